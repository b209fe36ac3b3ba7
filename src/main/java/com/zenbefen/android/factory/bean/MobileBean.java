/*
 * Phone entry with a number, a title, pictures, an id, a name and a string is_last flag, all with
 * both accessors. It also has a map, sort fields, a brief and network fields, which can only be
 * set here. Every accessor stores or returns its value unchanged.
 */
package com.zenbefen.android.factory.bean;

import java.util.Map;

/**
 * Phone number entry of the phone-number module.
 */
public class MobileBean {
    /**
     * Stored by reference and with no getter in this class, so later changes the caller makes to
     * the map are kept but cannot be read back here.
     */
    private Map<String,String> map;
    private String mobile;
    private String title;
    private String indexPic;
    private String id;
    private String icon;
    private String name;
    /**
     * The flag is text, not a boolean, so callers compare strings. Null until set.
     */
    private String is_last;
    private String sortId;
    private String sortName;
    private String brief;
    private String net;
    private String net_name;

    public void setMap(Map<String,String> map) {
        this.map = map;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * indexPic and icon are separate picture strings; each getter returns only its own field.
     */
    public String getIndexPic() {
        return indexPic;
    }

    public void setIndexPic(String indexPic) {
        this.indexPic = indexPic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_last() {
        return is_last;
    }

    public void setIs_last(String is_last) {
        this.is_last = is_last;
    }

    public void setSortId(String sortId) {
        this.sortId = sortId;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setNet_name(String net_name) {
        this.net_name = net_name;
    }
}
