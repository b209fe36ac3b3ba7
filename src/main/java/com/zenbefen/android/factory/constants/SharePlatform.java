/*
 * String identifiers for share targets and share-panel tool items; config lists and icon lookups
 * use them exactly as these values are spelled, including the camelCase pair weiXinFriend and
 * weiXinTimeline.
 */
package com.zenbefen.android.factory.constants;

/**
 * 分享平台与分享面板功能项的标识；配置 attrs/sharePlats 用逗号连接这些标识，
 * 分享面板按标识找图标（iconResMap）
 */
public class SharePlatform {
    public static final String SHARE_WEIXINFRIEND = "weiXinFriend";
    public static final String SHARE_WEIXINTIMELINE = "weiXinTimeline";
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qzone";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_DINGTALK = "dingtalk";
    public static final String SHARE_LINE = "line";
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";

    /**
     * From here the identifiers are panel tool items rather than share targets; the field
     * SHARE_NIGNTMODE holds the value nightmode.
     */
    public static final String SHARE_COPYLINK = "copylink";
    public static final String SHARE_COLLECTION = "collection";
    public static final String SHARE_NIGNTMODE = "nightmode";
    public static final String SHARE_FONT = "font";
    public static final String SHARE_BRIGHTNESS = "brightness";
    public static final String SHARE_NEW_REPORT = "newreport";
    public static final String SHARE_ID_CARD = "idcard";
}
