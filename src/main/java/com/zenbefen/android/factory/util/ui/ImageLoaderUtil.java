package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.inter.LoadingImageListener;
import com.zenbefen.android.util.HGLImageLoader;
import java.util.HashMap;
import java.util.Map;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.util.ConvertUtils;
import java.io.File;
import android.graphics.drawable.BitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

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

    /** 图片的占位图 */
    public static int loading_400 = R.drawable.loading_400;
    public static int loading_50 = R.drawable.default_logo_50;

    /** setImageLoadMap 中图片地址的键 */
    public static final String IMAGE_URL = "url";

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
     * 按 setImageLoadMap 给出的地址、占位图和显示大小加载；listener 可为 null
     */
    public static void loadingImg(Context context, ImageView imageView, Map<String, String> map, LoadingImageListener listener) {
        loadingImg(context, map.get(IMAGE_URL), imageView, ConvertUtils.toInt(map.get("default"), 0),
                ConvertUtils.toInt(map.get("width"), 0), ConvertUtils.toInt(map.get("height"), 0));
        if (listener != null) {
            loadingImg(context, map.get(IMAGE_URL), listener);
        }
    }

    /**
     * 加载参数：地址、占位图、显示宽高（图片原宽高 imgWidth x imgHeight 只在显示宽高为 0 时用）
     */
    public static HashMap<String, String> setImageLoadMap(String url, int defaultResId, int width, int height, int imgWidth, int imgHeight) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(IMAGE_URL, url);
        map.put("default", String.valueOf(defaultResId));
        map.put("width", String.valueOf(width > 0 ? width : imgWidth));
        map.put("height", String.valueOf(height > 0 ? height : imgHeight));
        return map;
    }

    /**
     * 先显示占位图 defaultResId，再按 width x height 加载 url（不带渐显动画）
     */
    public static void loadingImgWithOutAnim(Context context, String url, ImageView imageView, int defaultResId, int width, int height) {
        if (imageView != null && defaultResId != 0) {
            imageView.setImageResource(defaultResId);
        }
        loadingImg(context, url, imageView, width, height);
    }

    /**
     * 先显示占位图 defaultResId，再显示本地图片 file
     */
    public static void loadingImg(Context context, File file, ImageView imageView, int defaultResId) {
        loadingImg(context, file.getAbsolutePath(), imageView, defaultResId);
    }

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
    }}
