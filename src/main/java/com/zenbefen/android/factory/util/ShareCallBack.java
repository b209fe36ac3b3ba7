/*
 * Shows the points earned for an action as a centred toast.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.util.CustomToast;

/**
 * 操作得到积分后的提示
 */
public class ShareCallBack {

    /**
     * 在屏幕中间提示得到的积分（+credit），有 text 时接在后面；showAnim 为 false 时不提示
     */
    public static void showScoreAnimofCenterText(Context context, String credit, String text, int duration, boolean showAnim) {
        // Nothing is shown when the animation is off or there is no credit.
        if (!showAnim || TextUtils.isEmpty(credit)) {
            return;
        }
        // For example, credit "5" with text "share" shows "+5 share", and with empty text just
        // "+5".
        CustomToast.showToast(context, "+" + credit + (TextUtils.isEmpty(text) ? "" : " " + text), duration);
    }
}
