/*
 * Reminder entry with mark, total, title, url and totalsum, all strings; only mark and total can
 * be read back here. Counts are text, so showing or comparing them means parsing and handling
 * null. It is Serializable with only string fields.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Reminder count shown in the member center.
 */
public class MineRemindBean implements Serializable {
    private String mark;
    private String total;
    private String title;
    private String url;
    private String totalsum;

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalsum(String totalsum) {
        this.totalsum = totalsum;
    }
}
