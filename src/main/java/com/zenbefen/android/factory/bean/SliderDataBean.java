/*
 * Stores a slide's title, brief and is_live as text; only title has a getter, so brief and is_live
 * are set but not read back here.
 */
package com.zenbefen.android.factory.bean;

/**
 * Slide of the card slider.
 */
public class SliderDataBean {
    private String title;
    private String brief;
    private String is_live;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }
}
