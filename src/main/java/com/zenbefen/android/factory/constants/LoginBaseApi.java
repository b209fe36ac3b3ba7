/*
 * Each getter asks ConfigureUtils.getUrl for a group/name key in ConfigureUtils.api_map on every
 * call; nothing is cached here.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

/**
 * 登录模块的接口地址（config.json 中 api 下的 "组/名"）。
 */
public class LoginBaseApi {

    /**
     * 应用内绑定手机号
     */
    public static String getBind() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind");
    }

    /**
     * 强制绑定手机号
     */
    public static String getMandatoryBind() {
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mandatory_bind");
    }
}
