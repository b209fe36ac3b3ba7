package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;

/**
 * 换肤：当前主题名存在偏好 theme_name 中，主题资源在应用文件目录的 theme/主题名 下。
 */
public class ThemeUtil {
    private static final String SP_THEME_NAME = "theme_name";
    private static String themeName = "";
    private static String themeDir = "";

    /**
     * 启动时读入当前主题；主题目录已不存在时恢复默认主题
     */
    public static void checkTheme(Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        String name = preferences.get(SP_THEME_NAME, "");
        File dir = new File(context.getFilesDir(), "theme/" + name);
        if (TextUtils.isEmpty(name) || !dir.isDirectory()) {
            preferences.put(SP_THEME_NAME, "");
            themeName = "";
            themeDir = "";
            return;
        }
        themeName = name;
        themeDir = dir.getAbsolutePath() + "/";
    }

    public static String getThemeName() {
        return themeName;
    }

    public static String getThemeDir() {
        return themeDir;
    }
}
