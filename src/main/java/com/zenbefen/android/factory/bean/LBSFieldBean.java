/*
 * Describes one field of a place: a type string, a display name, a field key, a selection flag and
 * a list of image urls. Accessors store and return values unchanged. id, batch and remark can only
 * be set here. Nothing in the class ties type to the other members, so a caller reading type
 * decides which of them to use.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * One field of an LBS place detail (text, number or pictures).
 */
public class LBSFieldBean {
    /**
     * A list of image url strings, kept by reference and null until set.
     */
    private ArrayList<String> imgs;
    private String type;
    private String zh_name;
    private String field;
    private String selected;
    private String id;
    private String batch;
    private String remark;

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        this.imgs = imgs;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getZh_name() {
        return zh_name;
    }

    public void setZh_name(String zh_name) {
        this.zh_name = zh_name;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    /**
     * Returned as the stored text; there is no conversion to a boolean.
     */
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
