/*
 * Builds view backgrounds in code instead of XML. myCustomShape returns a new rounded-rectangle
 * GradientDrawable on each call, so each view gets its own instance.
 */
package com.zenbefen.android.factory.util;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的控件背景。
 */
public class ViewBackGroundUtil {

    /**
     * 圆角矩形
     *
     * @param radius      圆角, px
     * @param fillColor   填充色 (0 为透明)
     * @param strokeWidth 描边宽度, px (0 为无描边)
     * @param strokeColor 描边色
     */
    public static Drawable myCustomShape(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        // The stroke is applied only when the width is positive. A width of 0 or less gives a
        // fill-only shape and ignores strokeColor.
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }
}
