/*
 * Loads an image off the main thread and reports the result back on the main thread. loadingImg
 * queues a task on ThreadPoolUtil's cached pool. The task reads the whole source into a byte array
 * with read, decodes it with decode, and posts either the Bitmap or a failure to the listener
 * through a main-looper Handler. Any exception during read or decode is logged and becomes a null
 * result, so callers see onLoadFailed rather than an exception.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.zenbefen.android.inter.LoadingImageListener;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 把图片读成 Bitmap，交给 listener（主线程）。
 * path 可以是 http(s) 地址、content:// 或 file:// 地址、本地文件路径。
 */
public class HGLImageLoader {

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever pool thread
     * posts them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void loadingImg(Context context, String path, LoadingImageListener listener) {
        loadingImg(context, path, listener, 0, 0);
    }

    /**
     * width、height 大于 0 时按它们缩小采样，读出的图不小于这个尺寸。
     */
    public static void loadingImg(final Context context, final String path, final LoadingImageListener listener,
                                  final int width, final int height) {
        ThreadPoolUtil.executeCachedThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    bitmap = decode(read(context, path), width, height);
                } catch (Exception e) {
                    LogUtil.e("HGLImageLoader", "load " + path + ": " + e);
                }
                // Copied into a final local so the posted Runnable can capture it.
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is checked only here, so the image is still read and
                        // decoded even when nobody receives it.
                        if (listener == null) {
                            return;
                        }
                        if (result == null) {
                            listener.onLoadFailed();
                        } else {
                            listener.onResourceReady(result);
                        }
                    }
                });
            }
        });
    }

    private static byte[] read(Context context, String path) throws Exception {
        InputStream in;
        HttpURLConnection connection = null;
        if (path.startsWith("http://") || path.startsWith("https://")) {
            connection = (HttpURLConnection) new URL(path).openConnection();
            in = connection.getInputStream();
        } else if (path.startsWith("content://") || path.startsWith("file://")) {
            in = context.getContentResolver().openInputStream(Uri.parse(path));
        } else {
            in = new FileInputStream(path);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed, and any HTTP connection released, whether copying succeeds or
            // throws.
            in.close();
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        if (width > 0 && height > 0) {
            options.inJustDecodeBounds = true;
            // The bounds-only pass fills outWidth and outHeight without allocating pixels.
            // Undecodable bytes set them to -1, so the loop never runs and the final decode
            // returns null.
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int sampleSize = 1;
            // Doubles the sample size while halving once more would still leave both sides at or
            // above the request. For a 4000x3000 image and a 1000x750 request, 2 and 4 pass but 8
            // would give 500x375, so the size stays 4 and the result is about 1000x750.
            while (options.outWidth / (sampleSize * 2) >= width && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
            options.inSampleSize = sampleSize;
            options.inJustDecodeBounds = false;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
