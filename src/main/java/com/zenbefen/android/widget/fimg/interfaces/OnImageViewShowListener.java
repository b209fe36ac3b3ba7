/*
 * Callback that PhotoView fires on a tap that brings the surrounding UI back.
 */
package com.zenbefen.android.widget.fimg.interfaces;

/**
 * 单击图片：标题栏等隐藏着时要求显示
 */
public interface OnImageViewShowListener {
    void show();
}
