/*
 * Decodes a file in two passes, bounds first and pixels second, shrinking by a power-of-two sample
 * size chosen against a 480x800 target.
 */
package com.zenbefen.android.util.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 读取压缩后的图片，用于上传与显示本地大图。
 */
public class BitmapCompressUtil {

    private static final int REQ_WIDTH = 480;
    private static final int REQ_HEIGHT = 800;

    /**
     * 按采样读 filePath 的图片，宽高缩到约 480x800 以内（不小于它的一半）；读不了时为 null。
     */
    public static Bitmap getSmallBitmap(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, REQ_WIDTH, REQ_HEIGHT);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // Doubles until both sides fit. A 3000x4000 photo tries 1, 2 and 4 (750 still exceeds 480)
        // and stops at 8, decoding about 375x500. An unreadable file sets outWidth to -1, so the
        // size stays 1 and decodeFile returns null.
        while (options.outWidth / inSampleSize > reqWidth || options.outHeight / inSampleSize > reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
