/*
 * Thin wrappers over android.util.Log. The one-argument forms log under a fixed tag, and log(tag,
 * msg) is simply the debug level.
 */
package com.zenbefen.android.util;

import android.util.Log;

/**
 * 日志工具，交给 android.util.Log。Log 不收 null，所以消息先转成字符串。
 */
public class LogUtil {

    /**
     * Default tag for every overload that takes no tag argument.
     */
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}
