/*
 * Checks and requests the overlay permission. From Android 6.0 it asks Settings.canDrawOverlays
 * and opens the app's own overlay settings page; on older versions it reports true and opens
 * nothing.
 */
package com.zenbefen.android.util.rom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * 悬浮窗权限（Android 6.0 起由用户在设置里打开，之前安装即有）。
 */
public class FloatPermissionUtil {

    public static boolean checkPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }

    /**
     * 打开本应用的悬浮窗权限设置页。
     */
    public static void applyPermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            // The context may not be an Activity, and starting an activity from any other context
            // requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
