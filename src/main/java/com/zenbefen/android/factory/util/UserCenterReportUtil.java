/*
 * Reports member-center menu clicks to HGLNewsReport as a dictionary event.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsConstants;

import java.util.HashMap;

/**
 * 会员中心的点击上报。
 */
public class UserCenterReportUtil {

    /**
     * 设置页某一项被点击，name 为该项名称
     */
    public static void reportSettingMenu(Context context, String name) {
        HashMap<String, Object> params = new HashMap<>();
        // The event and action types are sent in their string form. The title is the clicked
        // item's name, and the user id is the logged-in id kept in Variable.SETTING_USER_ID.
        params.put(StatsConstants.KEY_OP_TYPE, String.valueOf(StatsEventType.click));
        params.put(StatsConstants.KEY_ACTION_TYPE, String.valueOf(StatsActionType.menu_click));
        params.put(StatsConstants.KEY_DATA_TITLE, name);
        params.put(StatsConstants.KEY_DATA_USER_ID, Variable.SETTING_USER_ID);
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
