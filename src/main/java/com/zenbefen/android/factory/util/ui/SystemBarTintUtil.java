/*
 * Controls an Activity's status bar. Fullscreen is turned on or off through window flags, the tint
 * color through SystemBarTintManager, and light or dark icons through the decor view's system UI
 * flags. initBarFragmentForLollipop returns the manager it creates so the caller can keep it; the
 * other methods act on the window directly.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;

import com.zenbefen.android.factory.ui.views.SystemBarTintManager;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 状态栏颜色与图标深浅。
 */
public class SystemBarTintUtil {

    /**
     * 全屏时（enabled 为 false）隐藏状态栏，layout 顶格；退出全屏时恢复
     */
    public static void enabledSystemBarTintManager(SystemBarTintManager tintManager, Activity activity, View layout, boolean enabled) {
        if (activity == null) {
            return;
        }
        if (enabled) {
            activity.getWindow().clearFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * 状态栏着色：color 为 0 时取模块（没有时取全局）配置的导航栏背景色
     */
    public static SystemBarTintManager initBarFragmentForLollipop(Activity activity, int color, View layout, Map<String, String> module_data, View actionBar) {
        if (activity == null) {
            return null;
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        // Zero means no color was given, so a fully transparent color (value 0) cannot be
        // requested. The module's navBarBackground is tried first, falling back to the global
        // config value, which itself defaults to "#ffffff".
        if (color == 0) {
            color = ConfigureUtils.getMultiColor(module_data, "attrs/navBarBackground",
                    ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarBackground", "#ffffff"));
        }
        tintManager.setStatusBarTintColor(color);
        return tintManager;
    }

    /**
     * 状态栏图标为深色
     */
    public static void StatusBarDarkMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The OR keeps the other system UI flags already set; the light-status-bar flag is what
        // makes the icons dark.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /**
     * 状态栏图标为浅色
     */
    public static void StatusBarLightMode(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // AND NOT clears only that bit and leaves the other flags as they were.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
