/*
 * Holds a weibo user's name, description and image link as strings, each null until the object is
 * filled.
 */
package com.zenbefen.android.factory.bean;

/**
 * Weibo user.
 */
public class WeiboUserBean {
    private String name;
    private String description;
    private String imgUrl;

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
