/*
 * Applies a close transition for a given type. Only 102 is handled, and any other type leaves the
 * default transition.
 */
package com.zenbefen.android.factory.animation.transfer;

import android.app.Activity;

/**
 * 界面关闭时的转场动画。type 102：从图集的相关图集页返回，上一页淡入、本页向右滑出。
 */
public class ActivityTransferUtil {

    public static void finishActivity(Activity activity, int type) {
        if (type == 102) {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
        }
    }
}
