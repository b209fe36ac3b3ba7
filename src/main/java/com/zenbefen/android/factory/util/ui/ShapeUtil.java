/*
 * Builds drawables and text colors in code instead of XML: a rounded filled rectangle and a
 * two-color state list for tab labels, next to the inherited getDrawable helpers.
 */
package com.zenbefen.android.factory.util.ui;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * 代码生成的圆角背景与选中态文字颜色；四个参数的 getDrawable 来自 com.zenbefen.android.util.ShapeUtil。
 */
public class ShapeUtil extends com.zenbefen.android.util.ShapeUtil {

    /**
     * 无描边的圆角矩形
     *
     * @param radius    圆角, px
     * @param fillColor 填充色
     */
    public static Drawable getDrawable(int radius, int fillColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        return drawable;
    }

    /**
     * 选中 (checked / selected) 时为 selectedColor，其余为 normalColor
     */
    public static ColorStateList getTabTextColor(int normalColor, int selectedColor) {
        // ColorStateList uses the first spec the view's state matches. The empty spec must
        // therefore stay last as the fallback; placed earlier, it would match every state and hide
        // the selected color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_checked},
                new int[]{android.R.attr.state_selected},
                new int[]{}
        };
        // Colors pair with states by index, so checked and selected both map to selectedColor.
        int[] colors = new int[]{selectedColor, selectedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
