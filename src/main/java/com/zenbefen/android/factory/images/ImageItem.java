/*
 * Holds four strings for one picked image, size included; only getters exist, and nothing in the
 * class assigns the fields.
 */
package com.zenbefen.android.factory.images;

/**
 * 选图页面选中的一张图片
 */
public class ImageItem {
    private String imagePath;
    private String imageName;
    private String imageSize;
    private String imageSType;

    public String getImagePath() {
        return imagePath;
    }

    public String getImageName() {
        return imageName;
    }

    public String getImageSize() {
        return imageSize;
    }

    public String getImageSType() {
        return imageSType;
    }
}
