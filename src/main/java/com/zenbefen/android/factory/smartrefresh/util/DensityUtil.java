/*
 * Converts between dp and px using the system display density.
 */
package com.zenbefen.android.factory.smartrefresh.util;

import android.content.res.Resources;

/**
 * dp 与 px 换算。
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        // Rounds to nearest, for example 3dp at density 1.5 gives 4.5 + 0.5 = 5px.
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float px2dp(int pxValue) {
        return pxValue / Resources.getSystem().getDisplayMetrics().density;
    }
}
