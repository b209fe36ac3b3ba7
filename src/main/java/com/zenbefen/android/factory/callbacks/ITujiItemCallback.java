/*
 * Hands back each built photo-set page with its image and placeholder view.
 */
package com.zenbefen.android.factory.callbacks;

import android.view.View;

/**
 * 图集的一页建好时交回其图片视图和与图片同高的占位视图（退出缩放动画用）。
 */
public interface ITujiItemCallback {
    void callback(int position, View contentView, View emptyView);
}
