package com.zenbefen.android.factory.bean;

/**
 * Downloaded news audio, stored with FinalDb; rows are found by cid.
 */
public class NewsMp3Bean {
    private int id; // FinalDb primary key
    private String cid;
    private String news_title;
    private String image_path;
    private String news_mp3_path;

    public String getCid() {
        return cid;
    }

    public String getNews_title() {
        return news_title;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getNews_mp3_path() {
        return news_mp3_path;
    }
}
