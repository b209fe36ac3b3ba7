/*
 * Plain mutable holder for one ad's fields. The numeric fields are 0 and the strings are null
 * until set. Setters store values as given, without range or format checks.
 */
package com.zenbefen.android.factory.bean;

/**
 * One player ad (picture, video or text) with the values of its "param" object,
 * as read by ADJsonUtil; time is in milliseconds.
 */
public class AdBean {
    private String material;
    /**
     * As int milliseconds, the largest value is Integer.MAX_VALUE, 2147483647 ms, which is about
     * 24.8 days.
     */
    private int time;
    private int starttime;
    private int position;
    private String link;
    private String type;
    /**
     * Kept as the raw string, so callers compare text rather than a boolean.
     */
    private String is_over;
    private String title;
    private int num;
    private int interval;
    private String ad_style;
    private String brief;

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public int getTime() {
        return time;
    }

    /**
     * Zero and negative values are stored unchanged.
     */
    public void setTime(int time) {
        this.time = time;
    }

    public int getStarttime() {
        return starttime;
    }

    public void setStarttime(int starttime) {
        this.starttime = starttime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIs_over() {
        return is_over;
    }

    public void setIs_over(String is_over) {
        this.is_over = is_over;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public String getAd_style() {
        return ad_style;
    }

    public void setAd_style(String ad_style) {
        this.ad_style = ad_style;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
