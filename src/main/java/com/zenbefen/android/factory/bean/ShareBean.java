/*
 * Holds two share values exposed only by getters; nothing here assigns them, so both stay null
 * unless outside code fills them.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Share settings of a content item.
 */
public class ShareBean implements Serializable {
    private String content_url;
    private String miniprogram_username;

    public String getContent_url() {
        return content_url;
    }

    public String getMiniprogram_username() {
        return miniprogram_username;
    }
}
