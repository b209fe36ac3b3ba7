/*
 * Three separate checks on current device state: whether this app's process is in the foreground,
 * whether a home-screen app's process is, and whether a presentation display is attached. Each
 * check queries system services fresh on every call and keeps no state, so callers can combine
 * them in any order.
 */
package com.zenbefen.android.factory.util.system;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.display.DisplayManager;

import java.util.List;

/**
 * 防界面劫持：判断应用被切到后台时是否是用户自己回到了桌面或在投屏。
 */
public class AntiHijackingUtil {

    /**
     * 本应用是否在前台
     */
    public static boolean checkActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // A null process list is handled as "not in the foreground".
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process counts only when its name equals the package name exactly, so a process
            // named with a ":suffix" never matches; the first match decides.
            if (process.processName.equals(context.getPackageName())) {
                // Only IMPORTANCE_FOREGROUND counts; visible or foreground-service importance
                // gives false.
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    /**
     * 前台是否是桌面
     */
    public static boolean isHome(Context context) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        PackageManager pm = context.getPackageManager();
        // Collects every activity that answers the home intent, so any installed launcher can
        // match.
        List<ResolveInfo> homes = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                continue;
            }
            for (ResolveInfo home : homes) {
                // True as soon as any foreground process name equals a home package name.
                if (home.activityInfo.packageName.equals(process.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否有投屏等外接显示
     */
    public static boolean isReflectScreen(Context context) {
        DisplayManager manager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        // The presentation category lists only displays suited to presentations, not the built-in
        // screen, so a length of 0 means none is attached.
        return manager != null && manager.getDisplays(DisplayManager.DISPLAY_CATEGORY_PRESENTATION).length > 0;
    }
}
