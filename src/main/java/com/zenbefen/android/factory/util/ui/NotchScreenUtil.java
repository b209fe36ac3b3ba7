/*
 * Reports whether an Activity's window has a display cutout, by reading the decor view's root
 * window insets.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

/**
 * 刘海屏判断：窗口带有 DisplayCutout 即为刘海屏。
 */
public class NotchScreenUtil {

    public static boolean hasNotch(Context context) {
        // Cutout data exists only from Android P on, and only an Activity has a window to read.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || !(context instanceof Activity)) {
            return false;
        }
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        // Insets are null until the decor view is attached, so an early call returns false.
        if (insets == null) {
            return false;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        return cutout != null && !cutout.getBoundingRects().isEmpty();
    }
}
