/*
 * Returns the app's external files directory when storage is mounted and that directory is
 * available, otherwise its internal files directory.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 应用的存储目录（拍照、截图、分享图片、缓存图片），以 "/" 结尾。
 * 外部存储挂载时用应用的外部文件目录，否则用内部文件目录。
 */
public class StorageUtils {

    public static String getPath(Context context) {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir can return null even when storage is mounted, so this check covers
        // both cases.
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
