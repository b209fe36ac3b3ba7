/*
 * Copies the statistics settings from the configuration maps into Variable at startup; context and
 * preferenceService are not read.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 系统配置：启动时把配置里的开关和地址读进 Variable。
 */
public class SystemPropertyUtil {

    public static void initSystemProperties(Context context, SharedPreferenceService preferenceService) {
        // 统计上报：启用的平台（可写多个，如 "Jice,ZTTJ"），云统计和模块统计的地址，为空时不启用
        Variable.SEND_DATA_PLATFORM = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/sendDataPlatform", "");
        // The two statistics URLs come from api_map, while the platform list comes from
        // config_map.
        Variable.CLOUDSTATISTICURL = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "statistics/cloud_url", "");
        Variable.SOCKETSTATISTICURL = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "statistics/socket_url", "");
    }
}
