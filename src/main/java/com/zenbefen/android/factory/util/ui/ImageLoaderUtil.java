package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

/**
 * 图片加载，交给 HGLImageLoader；加载失败时保留占位图。
 */
public class ImageLoaderUtil {
    public static final String IMAGE_URL = "image_url";

    /**
     * 图片表（IMAGE_URL 为地址）按显示宽高取地址，同 Util.getImageUrlByWidthHeight
     */
    public static String getImageUrlByWidthHeight(java.util.HashMap<String, Object> map, int width, int height) {
        Object url = map == null ? null : map.get(IMAGE_URL);
        return com.zenbefen.android.factory.util.Util.getImageUrlByWidthHeight(url == null ? null : url.toString(), width, height);
    }

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        HGLImageLoader.loadingImg(context, url, listener);
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, 0, 0);
    }

    /**
     * 先显示占位图 defaultResId，再加载 url
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int defaultResId) {
        if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
        loadingImg(context, url, imageView, 0, 0);
    }

    /**
     * 按 width x height 缩小采样后显示
     */
    public static void loadingImg(Context context, String url, final ImageView imageView, int width, int height) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        HGLImageLoader.loadingImg(context, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                imageView.setImageBitmap((Bitmap) resource);
            }

            @Override
            public void onLoadFailed() {
            }
        }, width, height);
    }
}
