/*
 * Builds both indicator drawables from one 6 dp oval. Other pages get a 1 dp outline and the
 * current page gets a filled dot.
 */
package com.zenbefen.android.factory.views.comp.slider;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.zenbefen.android.factory.util.Util;

/**
 * 翻页指示点：未选中页是空心圆圈，当前页是实心圆点
 */
public class SliderIndicatorDrawable {

    public static Drawable getCircleDrawable(int color) {
        GradientDrawable drawable = getOval();
        drawable.setStroke(Util.dip2px(1), color);
        return drawable;
    }

    public static Drawable getDotDrawable(int color) {
        GradientDrawable drawable = getOval();
        drawable.setColor(color);
        return drawable;
    }

    /**
     * Each call returns a new drawable, so changing one indicator never affects the others.
     */
    private static GradientDrawable getOval() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setSize(Util.dip2px(6), Util.dip2px(6));
        return drawable;
    }
}
