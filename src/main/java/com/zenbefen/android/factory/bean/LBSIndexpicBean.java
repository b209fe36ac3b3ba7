/*
 * Row pairing a sort id with a picture url. Both values are written through setters, and no getter
 * exists in this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Picture of an LBS sort, stored with FinalDb; rows are found by sort_id.
 */
public class LBSIndexpicBean {
    private int id; // FinalDb primary key
    private String sort_id;
    private String img_url;

    public void setSort_id(String sort_id) {
        this.sort_id = sort_id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }
}
