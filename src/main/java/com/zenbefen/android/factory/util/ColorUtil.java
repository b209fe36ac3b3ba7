package com.zenbefen.android.factory.util;

import android.graphics.Color;
import android.text.TextUtils;

/**
 * 颜色文字转为颜色值。
 */
public class ColorUtil {

    /**
     * "#RRGGBB" 或 "#AARRGGBB"；空或无法解析时为透明
     */
    public static int getColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(color.trim());
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }
}
