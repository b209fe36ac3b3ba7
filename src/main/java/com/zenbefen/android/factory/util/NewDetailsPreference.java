/*
 * Stores per-article state in the private SharedPreferences file "news_details": the last read
 * position under "pos_" + id and an update time under "time_" + id, so article "42" uses keys
 * "pos_42" and "time_42".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenbefen.android.factory.base.BaseApplication;

/**
 * 文稿详情的阅读位置和数据更新时间，按文稿 id 保存。
 */
public class NewDetailsPreference {

    private static SharedPreferences getSp() {
        return BaseApplication.getInstance().getSharedPreferences("news_details", Context.MODE_PRIVATE);
    }

    public static void addNewsDetailPos(String id, int pos) {
        // apply() writes in the background, but the new value can be read at once through the same
        // preferences.
        getSp().edit().putInt("pos_" + id, pos).apply();
    }

    /**
     * 上次阅读到的位置，没有时为 -1
     */
    public static int getNewDetailPos(String id) {
        return getSp().getInt("pos_" + id, -1);
    }

    public static long getUpdateTime(String id) {
        // 0 means no time has been stored for this id.
        return getSp().getLong("time_" + id, 0L);
    }

    public static void setUpdateTime(String id, long time) {
        getSp().edit().putLong("time_" + id, time).apply();
    }
}
