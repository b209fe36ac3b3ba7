package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

import java.io.File;

/**
 * 图片加载，交给 HGLImageLoader；加载失败时保留占位图。
 */
public class ImageLoaderUtil {

    /**
     * 大图的占位图
     */
    public static final int loading_400 = R.drawable.loading_400;

    public static void loadingImg(Context context, String url, LoadingImageListener listener) {
        HGLImageLoader.loadingImg(context, url, listener);
    }

    public static void loadingImg(Context context, String url, ImageView imageView) {
        loadingImg(context, url, imageView, 0, 0);
    }

    /**
     * 先显示占位图 defaultResId，再显示本地图片 file
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int defaultResId) {
        loadingImg(context, file.getAbsolutePath(), imageView, defaultResId);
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
