/*
 * Two callbacks: the slider height, and a Bitmap paired with its page index.
 */
package com.zenbefen.android.factory.interfaces;

import android.graphics.Bitmap;

/**
 * 轮播图卡片告诉列表轮播的高度和每页加载好的图片
 */
public interface SliderImageLoadListener {
    void setSliderHeight(int height);

    void putImageBitmap(int pos, Bitmap bitmap);
}
