/*
 * Holds string constants with no behaviour: one action name, a set of KEY_ names and a set of
 * PLAT_ names. They are compile-time constants, so other classes get the values inlined when they
 * are compiled. Changing a value therefore takes effect there only after those classes are
 * rebuilt.
 */
package com.zenbefen.android.statistics.util;

public class StatsConstants {

    public static final String ACTION_MODULE_SHOW = "action_module_show";//访问模块事件
    public static final String KEY_DATA_TITLE = "data_title";
    public static final String KEY_DATA_MODULE_PATH = "data_module_path";
    public static final String KEY_DATA_PUBLISH_TIME = "data_publish_time";
    public static final String KEY_DATA_COLUMN_ID = "data_column_id";
    public static final String KEY_DATA_COLUMN_NAME = "data_column_name";
    public static final String KEY_DATA_CONTENT_ID = "data_content_id";
    public static final String KEY_DATA_CONTENT_PUSH_ID = "data_content_push_id";
    public static final String KEY_DATA_CONTENT_FROMID = "data_content_fromid";
    public static final String KEY_DATA_COMMENT = "data_comment_content";
    public static final String KEY_DATA_CONTENT = "data_content";
    public static final String KEY_DATA_TAB_NAME = "data_tab_name";
    /**
     * From here on, some KEY_DATA_ values drop the data_ prefix, so the string sent is the value,
     * such as "share_type", not the constant's name.
     */
    public static final String KEY_DATA_SHARE_TYPE = "share_type";
    public static final String KEY_DATA_SITE_ID = "site_id";
    public static final String KEY_DATA_SHARE_URL = "share_url";
    public static final String KEY_DATA_USER_ID = "user_id";
    public static final String KEY_DATA_UUID = "uuid";
    public static final String KEY_DATA_BUNDLE_ID = "data_bundle_id";
    public static final String KEY_DATA_WEB_URL = "web_url";
    public static final String KEY_DATA_VERSION_NAME = "version_name";
    public static final String KEY_TRS_THIRD_ID = "trs_third_id";
    /**
     * The KEY_ACTION values say event, not action: KEY_ACTION_TYPE is "event_type".
     */
    public static final String KEY_ACTION_TYPE = "event_type";
    public static final String KEY_ACTION_CODE = "event_code";
    public static final String KEY_OP_TYPE = "op_type";                    //操作类型
    public static final String KEY_CONTENT_TYPE = "content_type";

    /**
     * PLAT_ values do not follow their constant names; for example, PLAT_M2O_MODULE is
     * "mxu_module_statistics". Compare against the value, not the name.
     */
    public static final String PLAT_M2O_MODULE = "mxu_module_statistics";
    public static final String PLAT_M2O_CLOUD = "mxu_cloud_statistics";
    public static final String PLAT_JICE = "jice_statistics";
    public static final String PLAT_TRAFFIC = "traffic_statistics";           //交通数据
    public static final String PLAT_MIDDLE_PLATFORM = "ZTTJ_statistics";    //中台
    public static final String PLAT_TRS = "TRS_statistics";
    public static final String PLAT_YICHUN = "YiChun_statistics";
}
