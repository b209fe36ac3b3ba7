/*
 * Picture url with its width and height in public fields, so code may read them directly or
 * through the accessors with the same result. content has no accessor. Unset sizes are 0, so a
 * ratio built from them must handle a zero divisor.
 */
package com.zenbefen.android.factory.bean;

/**
 * Picture url with its size in pixels.
 */
public class ImageData {
    public String url;
    public int width;
    public int height;
    public String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
