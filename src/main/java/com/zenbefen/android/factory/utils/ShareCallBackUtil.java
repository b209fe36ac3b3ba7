/*
 * Runs after a share succeeds. onEventMAgent reports a share event with its sign to HGLNewsReport,
 * and goShareBack posts share_back on the event bus under that sign so the module that opened the
 * share can react.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;

import java.util.HashMap;

/**
 * 分享成功后的回调：统计一次分享，并通知发起分享的模块
 */
public class ShareCallBackUtil {

    public static void onEventMAgent(Context context, String sign) {
        HashMap<String, Object> params = new HashMap<>();
        // op_type "share" together with sign identifies the reported event.
        params.put("op_type", "share");
        params.put("sign", sign);
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    public static void goShareBack(Activity activity, String sign) {
        EventUtil.getInstance().post(sign, "share_back", null);
    }
}
