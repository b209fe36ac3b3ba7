/*
 * Holds a privacy agreement's about, title and content strings; about has a setter but no getter,
 * so it cannot be read back through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Privacy agreement text.
 */
public class PrivacyBean {
    private String about;
    private String title;
    private String content;

    public void setAbout(String about) {
        this.about = about;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
