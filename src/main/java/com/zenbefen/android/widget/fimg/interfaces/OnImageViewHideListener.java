/*
 * Callback that PhotoView fires on a tap that hides the surrounding UI.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * 单击图片：标题栏等显示着时要求隐藏
 */
public interface OnImageViewHideListener {
    void hide();
}
