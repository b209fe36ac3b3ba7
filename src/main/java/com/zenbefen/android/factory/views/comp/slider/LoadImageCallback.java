/*
 * Callback a slider calls to fill the image of one page, chosen by position.
 */
package com.zenbefen.android.factory.views.comp.slider;

/**
 * 轮播翻到某页时加载这一页的图
 */
public interface LoadImageCallback {
    void loadImage(int pos, SliderImageViewItem item);
}
