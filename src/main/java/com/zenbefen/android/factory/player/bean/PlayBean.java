/*
 * Plain holder for one playable item, filled through its setters; only m3u8 and title can be read
 * back from this class.
 */
package com.zenbefen.android.factory.player.bean;

/**
 * What the video player plays.
 */
public class PlayBean {
    private String m3u8;
    private String id;
    private boolean vertical;
    private String title;
    private String img;
    private String duration;

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }
}
