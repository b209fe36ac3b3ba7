/*
 * Plain holder for one login platform's settings, all kept as strings; with getters only, each
 * value stays null until the object is filled when it is built.
 */
package com.zenbefen.android.factory.bean;

/**
 * Login platform setting.
 */
public class UserConfigBean {
    private String type;
    private String opened;
    private String member_name_hint;
    private String password_hint;
    private String url;
    private String text;

    public String getType() {
        return type;
    }

    public String getOpened() {
        return opened;
    }

    public String getMember_name_hint() {
        return member_name_hint;
    }

    public String getPassword_hint() {
        return password_hint;
    }

    public String getUrl() {
        return url;
    }

    public String getText() {
        return text;
    }
}
