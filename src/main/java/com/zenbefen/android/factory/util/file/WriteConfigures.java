/*
 * Gives the path of the config folder in internal app storage, ready for file names to be appended
 * to it.
 */
package com.zenbefen.android.factory.util.file;

import android.content.Context;

/**
 * 下载到本地的应用配置文件。
 */
public class WriteConfigures {

    /**
     * 配置文件目录，以 "/" 结尾
     */
    public static String getConfigDir(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/config/";
    }
}
