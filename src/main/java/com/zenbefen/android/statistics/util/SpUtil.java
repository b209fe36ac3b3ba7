/*
 * Reads and writes one statistics setting per name in the shared preferences. Values are saved as
 * strings and read back as Object.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 统计平台自己的配置信息，以 name 为键存在应用的 SharedPreferenceService 里
 */
public class SpUtil {

    /**
     * 没有存过时返回 ""
     */
    public Object getConfigInfo(Context context, String name) {
        // The declared return type is Object, so callers must cast the value themselves.
        return SharedPreferenceService.getInstance(context).get(name, "");
    }

    public void saveConfigInfo(Context context, String name, String configInfo) {
        SharedPreferenceService.getInstance(context).put(name, configInfo);
    }
}
