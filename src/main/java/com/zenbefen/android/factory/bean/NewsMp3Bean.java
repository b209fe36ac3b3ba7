/*
 * Holds one downloaded audio row: cid, title, image path and audio file path, each with a getter
 * and a setter.
 */
package com.zenbefen.android.factory.bean;

/**
 * Downloaded news audio, stored with FinalDb; rows are found by cid.
 */
public class NewsMp3Bean {
    /**
     * No getter or setter touches this key, so objects built in code keep the int default of 0.
     */
    private int id; // FinalDb primary key
    private String cid;
    private String news_title;
    private String image_path;
    private String news_mp3_path;

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getNews_title() {
        return news_title;
    }

    public void setNews_title(String news_title) {
        this.news_title = news_title;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getNews_mp3_path() {
        return news_mp3_path;
    }

    public void setNews_mp3_path(String news_mp3_path) {
        this.news_mp3_path = news_mp3_path;
    }
}
