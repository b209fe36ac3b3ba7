/*
 * Reads the screen size in pixels from the resources' DisplayMetrics. initScreenProperties copies
 * width, height and density into Variable; those fields keep the values from the moment of the
 * call until it is called again.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.variable.Variable;

/**
 * 屏幕尺寸。
 */
public class ScreenUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 状态栏高度（系统资源 status_bar_height）
     */
    public static int getStatusBarHeight(Activity activity) {
        // Looks up the framework dimension by name; if the resource is missing, the id is 0 and
        // the method returns 0.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 把屏幕宽高和密度写入 Variable
     */
    public static void initScreenProperties(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.DESITY = metrics.density;
    }
}
