/*
 * Static holders for third-party ids and keys; they stay empty until set elsewhere.
 */
package com.zenbefen.android.factory.variable;

/**
 * 第三方平台的账号（个推一键登录、TRS 统计），没有配置时为空，对应功能不启用。
 */
public class ThirdPlatVariable {
    public static String GEYAN_APPID = "";
    public static String GEYAN_APPKEY = "";
    public static String TRS_APPKEY = "";
    public static String TRS_APPID = "";
}
