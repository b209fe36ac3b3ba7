/*
 * Shows a toast for a message or a string resource. Every overload ends in the String-and-duration
 * form, so none of them change what appears.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示信息，交给 android.widget.Toast。
 * type 是调用方给的提示类别（0 普通，100 提醒，101 失败，102 成功）；这里都显示为普通文字提示。
 * duration 为 Toast.LENGTH_LONG 时长显示，其他为短显示。
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT, 0);
    }

    public static void showToast(Context context, String msg, int type) {
        showToast(context, msg, Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int type) {
        // The resource id is resolved through the given context first, so an unknown id fails here
        // rather than inside Toast.
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT, type);
    }

    public static void showToast(Context context, int resId, int duration, int type) {
        showToast(context, context.getString(resId), duration, type);
    }

    public static void showToast(Context context, String msg, int duration, int type) {
        // Any duration other than Toast.LENGTH_LONG, including a raw millisecond count, becomes
        // LENGTH_SHORT, so makeText only ever receives one of those two constants.
        Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
