/*
 * Handles action-bar right-button actions that need no page navigation.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

/**
 * 不走页面跳转的特殊动作。
 */
public class SpecialGo2Util {

    /**
     * 导航栏右侧按钮的特殊动作："goSign" 为模块签到。已处理时返回 true
     */
    public static boolean actionBarRightAction(Context context, String sign, String action) {
        // Only "goSign" is handled; any other action returns false and is left to the caller.
        if ("goSign".equals(action)) {
            ConfigureUtils.checkInBase(context, sign);
            return true;
        }
        return false;
    }
}
