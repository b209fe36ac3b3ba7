package com.zenbefen.android.factory.constants;

/**
 * 分享的设置：平台列表（逗号分隔）、默认链接、应用名、是否在内容后加上来源、分享链接前缀（分号分隔）、屏幕密度。
 */
public class ShareVariable {
    public static String SHARE_PLATS = "";
    public static String SHARE_URL_DEFAULT = "";
    public static String APP_NAME = "";
    public static boolean SHARE_PREIX_CONMENT = false;
    public static String share_url_prefix = "";
    public static float DENSITY = 0.0f;
}
