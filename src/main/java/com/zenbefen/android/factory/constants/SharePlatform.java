package com.zenbefen.android.factory.constants;

/**
 * 分享平台的名称（配置 share_plat 与页面 goToShare 中使用）。
 */
public class SharePlatform {
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_MESSAGE = "sms";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qzone";
    public static final String SHARE_WEIXINFRIEND = "weiXinFriend";
    public static final String SHARE_WEIXINTIMELINE = "weiXinTimeline";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_DINGTALK = "dingtalk";
    public static final String SHARE_LINE = "line";
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";
}
