package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.zenbefen.android.factory.compbase.R;

import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;

/**
 * 图片加载，交给 HGLImageLoader；加载失败时保留占位图。
 */
public class ImageLoaderUtil {
    /**
     * 小图（列表缩略图）和大图的占位图
     */
    public static int loading_50 = R.drawable.default_logo_50;
    public static int loading_400 = R.drawable.default_logo_400;

    /**
     * 圆角图：先显示占位图，再按 width x height 加载 url，以 radius 像素圆角显示
     */
    public static void loadingCircleImage(final Context context, String url, final ImageView imageView, int width, int height, final int radius, int defaultResId, final LoadingImageListener listener) {
        if (defaultResId != 0 && imageView != null) {
            imageView.setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        HGLImageLoader.loadingImg(context, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), (Bitmap) resource);
                drawable.setCornerRadius(radius);
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onResourceReady(drawable);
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
     * 先显示占位图 defaultResId，再按 width x height 加载 url
     */
    public static void loadingImg(Context context, String url, ImageView imageView, int defaultResId, int width, int height) {
        if (defaultResId != 0 && imageView != null) {
            imageView.setImageResource(defaultResId);
        }
        loadingImg(context, url, imageView, width, height);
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
     * 先显示占位图，再按 width x height 加载 url；成功时把 BitmapDrawable 交给 listener
     */
    public static void loadingImg(final Context context, String url, final ImageView imageView, int defaultResId, final LoadingImageListener listener, int width, int height) {
        if (defaultResId != 0 && imageView != null) {
            imageView.setImageResource(defaultResId);
        }
        if (TextUtils.isEmpty(url) || imageView == null) {
            return;
        }
        HGLImageLoader.loadingImg(context, url, new LoadingImageListener() {
            @Override
            public <T> void onResourceReady(T resource) {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), (Bitmap) resource);
                imageView.setImageDrawable(drawable);
                if (listener != null) {
                    listener.onResourceReady(drawable);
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
}
