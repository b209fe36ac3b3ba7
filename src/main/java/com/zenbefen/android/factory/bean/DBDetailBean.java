/*
 * Row holding one cached detail response. setUrl records the request url and setData the response
 * text, which getData returns unchanged; the url cannot be read back here.
 */
package com.zenbefen.android.factory.bean;

/**
 * Cached detail response, stored with FinalDb and keyed by its request url.
 */
public class DBDetailBean {
    private int id; // FinalDb primary key
    private String url;
    private String data;

    public void setUrl(String url) {
        this.url = url;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
