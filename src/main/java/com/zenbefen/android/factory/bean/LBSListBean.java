/*
 * One sort with a name, an id, an image url and a list of TagBean sub sorts. The is_last flag, a
 * string, can only be set here. Accessors store and return values unchanged, and the sub-sort list
 * is kept by reference.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * LBS sort with its sub sorts.
 */
public class LBSListBean {
    private String image;
    /**
     * Null until set, so a check for sub sorts must handle null as well as an empty list.
     */
    private ArrayList<TagBean> subset;
    private String name;
    private String id;
    private String is_last;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<TagBean> getSubset() {
        return subset;
    }

    public void setSubset(ArrayList<TagBean> subset) {
        this.subset = subset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }
}
