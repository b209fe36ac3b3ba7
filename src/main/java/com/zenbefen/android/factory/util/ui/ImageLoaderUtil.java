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

    /**
     * 显示图片资源（动图按静态图显示）
     */
    public static void loadingApngImage(Context context, ImageView imageView, int resId) {
        if (imageView != null && resId != 0) {
            imageView.setImageResource(resId);
        }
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

    /**
     * 先显示占位图 defaultResId，按 width x height 加载 url，结果交给 listener
     */
    public static void loadingImg(Context context, String url, final ImageView imageView, int defaultResId,
                                  final LoadingImageListener listener, int width, int height) {
        if (imageView == null) {
            return;
        }
        if (defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onLoadFailed();
            }
            return;
        }
        HGLImageLoader.loadingImg(context, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                imageView.setImageBitmap((Bitmap) resource);
                if (listener != null) {
                    listener.onResourceReady(resource);
                }
            }

            @Override
            public void onLoadFailed() {
                if (listener != null) {
                    listener.onLoadFailed();
                }
            }
        }, width, height);
    }

    /**
     * 按 width x height 加载，不带渐显动画
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int width, int height) {
        loadingImg(context, url, imageView, width, height);
    }
}
