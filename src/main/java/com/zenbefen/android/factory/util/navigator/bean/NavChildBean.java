/*
 * Plain data holder for one navigator entry: an id, a name, a url, a channel tag and a data mode
 * as strings, plus an ImageData picture. It has bare getters and setters with no checks, and every
 * field stays null until it is set.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import com.zenbefen.android.factory.bean.ImageData;

/**
 * One entry of a navigator.
 */
public class NavChildBean {
    private String id;
    private String name;
    private String url;
    private String channelTag;
    private String data_mode;
    /**
     * The only field that is not a string; the setter keeps the reference it is given, so the
     * picture object is shared with the caller.
     */
    private ImageData normal_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public String getData_mode() {
        return data_mode;
    }

    public void setData_mode(String data_mode) {
        this.data_mode = data_mode;
    }

    public ImageData getNormal_pic() {
        return normal_pic;
    }

    public void setNormal_pic(ImageData normal_pic) {
        this.normal_pic = normal_pic;
    }
}
