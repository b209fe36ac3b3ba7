package com.zenbefen.android.inter;

/**
 * 图片加载结果回调。
 */
public interface LoadingImageListener {

    <T> void onResourceReady(T resource);

    void onLoadFailed();
}
