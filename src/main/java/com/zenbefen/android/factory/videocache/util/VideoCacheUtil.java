package com.zenbefen.android.factory.videocache.util;

import android.content.Context;

import com.zenbefen.android.util.StorageUtils;

/**
 * 视频/音频缓存目录。
 */
public class VideoCacheUtil {

    /**
     * 应用存储目录下的 videocache/{packageName}/，以 "/" 结尾
     */
    public static String getPath(Context context, String packageName) {
        return StorageUtils.getPath(context) + "videocache/" + packageName + "/";
    }
}
