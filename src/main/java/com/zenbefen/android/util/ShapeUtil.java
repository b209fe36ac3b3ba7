/*
 * Builds a rectangular GradientDrawable with a uniform corner radius, solid fill and border. Each
 * call returns a new drawable, so no instance is shared between views.
 */
package com.zenbefen.android.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角背景。
 */
public class ShapeUtil {

    /**
     * @param radius      圆角, px
     * @param fillColor   填充色
     * @param strokeWidth 描边宽度, px (0 为无描边)
     * @param strokeColor 描边色
     */
    public static Drawable getDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
