/*
 * Shared string constants for bundles, events, preferences and ad slots; most values equal their
 * field names, so lookups depend on these exact spellings.
 */
package com.zenbefen.android.factory.constants;

/**
 * 公共常量：Bundle 键、事件名、偏好键和配置里的广告位名。
 */
public class Constants {
    public static final String ACTION = "action";
    public static final String Type = "type";
    public static final String ITEM_PHP_HOST = "item_php_host";
    public static final String RefreshData = "RefreshData";
    // 已同意隐私政策的版本号
    public static final String SP_VERSION_FOR_PRIVACY = "sp_version_for_privacy";

    // 外链中的功能标识
    public static final String guanzhu = "guanzhu";
    public static final String songli = "songli";
    public static final String xxFecharge = "xxFecharge";

    // 谷歌广告位
    public static final String CompGoogleAdBannerStyle = "CompGoogleAdBannerStyle1";
    public static final String indexTopUnitId = "indexTopUnitId";
    public static final String indexBottomUnitId = "indexBottomUnitId";
    public static final String indexArticleTopUnitId = "indexArticleTopUnitId";
    public static final String indexArticleBottomUnitId = "indexArticleBottomUnitId";
    public static final String allAnchorUnitId = "allAnchorUnitId";
}
