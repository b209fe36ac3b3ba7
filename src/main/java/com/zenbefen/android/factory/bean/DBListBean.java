/*
 * Row holding one cached list response together with the time it was saved. Data and save_time are
 * read back unchanged, while the url is set only. save_time is a string, so any age check must
 * parse it first.
 */
package com.zenbefen.android.factory.bean;

/**
 * Cached list response, stored with FinalDb and keyed by its request url.
 */
public class DBListBean {
    private int id; // FinalDb primary key
    private String url;
    private String data;
    private String save_time;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }
}
