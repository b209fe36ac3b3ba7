/*
 * Converts dp to pixels using the system display density and rounds to the nearest pixel: 10 dp at
 * density 2.75 gives 27.5 + 0.5, truncated to 28.
 */
package com.zenbefen.android.util;

import android.content.res.Resources;

/**
 * 尺寸换算，按屏幕密度。
 */
public class SizeUtils {

    public static int dp2px(float dpValue) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
