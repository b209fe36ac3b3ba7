package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.util.ThirdStatisticsReflectUtil;
import com.zenbefen.android.library.EventUtil;

/**
 * 分享成功后的处理：统计事件，并通知发起分享的模块。
 */
public class ShareCallBackUtil {

    public static void onEventMAgent(Context context, String sign) {
        ThirdStatisticsReflectUtil.onEventMAgent(context, "share", sign);
    }

    public static void goShareBack(Activity activity, String sign) {
        EventUtil.getInstance().post(sign, "share_back", null);
    }
}
