/*
 * Share settings fixed once, when the class is first initialized: the static initializers pull
 * values from ConfigureUtils.config_map and Variable, so they reflect those sources as they stand
 * at that moment, while the screen fields are filled later by other code.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 分享用到的设置：取自配置（attrs/sharePlats 等），屏幕尺寸由 ShareCommonUtil.initScreenSize 填写
 */
public class ShareVariable {
    /**
     * 分享面板上的平台，逗号分隔（SharePlatform 的标识）
     */
    public static String SHARE_PLATS = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/sharePlats",
            SharePlatform.SHARE_WEIXINFRIEND + "," + SharePlatform.SHARE_WEIXINTIMELINE + "," + SharePlatform.SHARE_SINA + ","
                    + SharePlatform.SHARE_QQ + "," + SharePlatform.SHARE_QQZONE + "," + SharePlatform.SHARE_MESSAGE + "," + SharePlatform.SHARE_EMAIL);
    /**
     * 没有链接时分享的链接
     */
    public static String SHARE_URL_DEFAULT = Variable.SHARE_Default_Link;
    /**
     * Copied from Variable.APP_NAME at class initialization; a later reassignment of that field is
     * not seen here.
     */
    public static String APP_NAME = Variable.APP_NAME;
    /**
     * 分享内容是否带上“来自客户端”
     */
    public static boolean SHARE_PREIX_CONMENT = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/sharePreixConment", "1"));
    /**
     * 分享链接前缀：key=value;key=value（ShareUtils.getShareLink）
     */
    public static String share_url_prefix = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/share_url_prefix", "");

    /**
     * Until assigned these are 0, so any size math done earlier gets zero.
     */
    public static int WIDTH;
    public static int HEIGHT;
    public static float DENSITY;
}
