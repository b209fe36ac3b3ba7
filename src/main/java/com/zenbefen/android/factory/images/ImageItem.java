package com.zenbefen.android.factory.images;

import java.io.Serializable;

/**
 * 选图页面选中的一张图片
 */
public class ImageItem implements Serializable {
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
