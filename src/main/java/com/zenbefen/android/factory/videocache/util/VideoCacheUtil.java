/*
 * Builds the cache path, using internal storage when the external files dir is unavailable. For
 * example, base /x and package p give /x/p/videocache/; the folder itself is not created.
 */
package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

import java.io.File;

/**
 * 视频缓存目录。
 */
public class VideoCacheUtil {

    /**
     * 应用外部文件目录（没有时内部文件目录）下的 {packageName}/videocache/
     */
    public static String getPath(Context context, String packageName) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return base.getAbsolutePath() + "/" + packageName + "/videocache/";
    }
}
