/*
 * Skinning support. checkTheme reads the saved theme name once and caches the name and its
 * directory in static fields. Every lookup afterwards checks that directory for a themed PNG
 * before falling back to the app's own drawable. A themed file is found by the resource's entry
 * name plus the theme name, so callers may pass either a name or a resource id. checkTheme must
 * run before any lookup; otherwise the fields stay empty and only app resources are used.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.util.SharedPreferenceService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import android.graphics.Color;
import com.zenbefen.android.factory.util.Util;

/**
 * 换肤：当前主题名存在偏好 theme_name 中，主题资源在应用文件目录的 theme/主题名 下。
 */
public class ThemeUtil {
    private static final String SP_THEME_NAME = "theme_name";
    /**
     * Empty means no theme is active, and getThemeDrawable checks this before it uses themeDir.
     */
    private static String themeName = "";
    /**
     * An absolute path ending in a slash, so file names can be appended directly.
     */
    private static String themeDir = "";

    /**
     * 启动时读入当前主题；主题目录已不存在时恢复默认主题
     */
    public static void checkTheme(Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
        String name = preferences.get(SP_THEME_NAME, "");
        // For an empty name this is the theme root itself, which is why the empty check comes
        // first in the condition below.
        File dir = new File(context.getFilesDir(), "theme/" + name);
        if (TextUtils.isEmpty(name) || !dir.isDirectory()) {
            // The stale name is cleared in preferences as well, so the next start does not look
            // for the missing directory again.
            preferences.put(SP_THEME_NAME, "");
            themeName = "";
            themeDir = "";
            return;
        }
        themeName = name;
        // For example, the name "blue" gives a themeDir of the files directory plus theme/blue/.
        themeDir = dir.getAbsolutePath() + "/";
    }

    /**
     * 按钮背景：按下时 pressed，平时 normal
     */
    public static StateListDrawable getButtonSelector(Drawable pressed, Drawable normal) {
        StateListDrawable drawable = new StateListDrawable();
        // The pressed state is added before the empty spec, because StateListDrawable uses the
        // first match and the empty spec matches every state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{}, normal);
        return drawable;
    }

    /**
     * 按名字取图：主题中的同名图片、应用的同名 drawable 资源、assets 中的同名 png，都没有时为 null
     */
    public static Drawable getDrawable(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        // Uses the application instance, so no caller context is needed.
        Context context = BaseApplication.getInstance();
        Drawable drawable = getThemeDrawable(context, name);
        if (drawable != null) {
            return drawable;
        }
        // getIdentifier returns 0 when the app has no drawable with that name, which sends the
        // lookup on to assets.
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            return context.getResources().getDrawable(resId);
        }
        return getDrawableFromAssets(name);
    }

    /**
     * 按资源取图，当前主题有同名图片时用主题的；0 为 null
     */
    public static Drawable getDrawable(int resId) {
        if (resId == 0) {
            return null;
        }
        Context context = BaseApplication.getInstance();
        // The resource's entry name, such as "ic_back" for a drawable declared as ic_back, is the
        // key used to find the themed file.
        Drawable themed = getThemeDrawable(context, context.getResources().getResourceEntryName(resId));
        return themed != null ? themed : context.getResources().getDrawable(resId);
    }

    /**
     * assets 中的 {name}.png，没有时为 null
     */
    public static Drawable getDrawableFromAssets(String name) {
        Context context = BaseApplication.getInstance();
        try {
            // The .png extension is added here, so name is given without it.
            InputStream in = context.getAssets().open(name + ".png");
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                // decodeStream returns null for data it cannot decode, and that null is passed
                // back rather than an empty drawable.
                return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
            } finally {
                // The stream is closed even when decoding fails, and an IOException from open or
                // close gives null.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * 当前主题目录中的 android/images/{name}_{主题名}.png，没有主题或没有该图时为 null
     */
    private static Drawable getThemeDrawable(Context context, String name) {
        if (TextUtils.isEmpty(themeName)) {
            return null;
        }
        // For example, theme "blue" and name "ic_back" look for android/images/ic_back_blue.png
        // under themeDir.
        File file = new File(themeDir + "android/images/" + name + "_" + themeName + ".png");
        // A missing file is skipped without decoding, and a file that cannot be decoded also gives
        // null.
        Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }

    public static String getThemeName() {
        return themeName;
    }

    public static String getThemeDir() {
        return themeDir;
    }

    /**
     * 设置背景图，当前主题有同名图片时用主题的
     */
    public static void setBackground(Context context, View view, int resId) {
        // A zero id skips the lookup, since getResourceEntryName cannot resolve 0, and goes to
        // setBackgroundResource(0), which removes the background.
        Drawable themed = resId == 0 ? null : getThemeDrawable(context, context.getResources().getResourceEntryName(resId));
        if (themed != null) {
            view.setBackground(themed);
        } else {
            view.setBackgroundResource(resId);
        }
    }

    public static void setImageResource(ImageView view, int resId) {
        setImageResource(view.getContext(), view, resId);
    }

    /**
     * 设置图片，当前主题有同名图片时用主题的
     */
    public static void setImageResource(Context context, ImageView view, int resId) {
        // Same lookup as setBackground, applied to the image instead of the background.
        Drawable themed = resId == 0 ? null : getThemeDrawable(context, context.getResources().getResourceEntryName(resId));
        if (themed != null) {
            view.setImageDrawable(themed);
        } else {
            view.setImageResource(resId);
        }
    }

    /**
     * 纯色圆角背景
     */
    public static void setSolideBgWithoutPush(View view, int color, int radius) {
        // No stroke is set, so only the fill shows.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * 1px 描边的圆角背景
     */
    public static void setStrokeBg(View view, int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        // The stroke is 1 pixel wide, and with no fill color set the inside is not painted.
        drawable.setStroke(1, color);
        drawable.setCornerRadius(radius);
        view.setBackground(drawable);
    }

    /**
     * 纯色圆角背景
     */
    public static void setSolideBg(View view, int color, int radius) {
        setSolideBgWithoutPush(view, color, radius);
    }}
