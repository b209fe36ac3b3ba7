/*
 * Pairs a video url with an int list position. The position defaults to 0, the same as the first
 * row, so an unset position cannot be told apart from the first row.
 */
package com.zenbefen.android.factory.bean;

/**
 * Video played inline in a list.
 */
public class ListVideoBean {
    private int position;
    private String url;

    public int getPosition() {
        return position;
    }

    public String getUrl() {
        return url;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
