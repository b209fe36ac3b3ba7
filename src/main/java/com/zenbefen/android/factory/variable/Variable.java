/*
 * Process-wide mutable state held as public static fields with no synchronization; any code may
 * read or overwrite them. Values return to these defaults whenever the process restarts. The share
 * classes read the WeChat and Weibo credentials from here, so those must be filled before a share
 * is sent. Empty strings and false are the unset defaults.
 */
package com.zenbefen.android.factory.variable;

import android.content.Intent;
import android.graphics.Color;
import android.media.projection.MediaProjectionManager;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.YoudaoAdBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局变量：屏幕尺寸、应用信息、当前用户与定位，以及配置中读出的开关。
 * 由 BaseApplication 在启动时填入，登录、定位等流程运行中改写。
 */
public class Variable {
    // 屏幕
    public static int WIDTH;
    public static int HEIGHT;
    /**
     * Defaults to 1, so density math gives unscaled values before the real value is set.
     */
    public static float DESITY = 1;

    // 应用
    public static String APP_NAME = "";
    public static String APP_VERSION_NAME = "";
    public static String PACKAGE_NAME = "";
    public static String APP_LANGUAGE = "";
    public static String FILE_PATH = "";
    public static String ANDROID_ID = "";
    public static String CUSTOMER_ID = "";
    public static String MULTI_APP_ID = "";
    /**
     * Parsed once at class load. Color.parseColor throws on a malformed string, which would fail
     * class initialization.
     */
    public static int MAIN_COLOR = Color.parseColor("#e83e3e");
    public static int DividerColor = Color.parseColor("#e5e5e5");
    /**
     * 255 is fully opaque on the 0 to 255 alpha scale.
     */
    public static int ACTIONBAR_ALPHA = 255;
    public static boolean IS_DEBUG = false;
    public static boolean IS_APK_CONFIG = false;
    public static boolean APP_AUTO_KILL = false;
    public static boolean initSuccess = false;
    public static boolean IS_FIRST_OPEN = false;
    public static boolean IS_FIRST_INSTAL = false;
    public static boolean IS_RECEIVE_NOTIFY = true;
    public static boolean NO_WIFI_NO_PIC = false;
    public static boolean VIDEOCACHE = false;
    public static boolean VIDEO_CAN_GESTURE = true;
    public static boolean HAS_INVITATIONCODE = false;
    public static boolean EMU_MAC = false;
    public static boolean EMU_SIZE = false;
    public static int DEFAULT_COUNT = 20;
    public static String DEFAULT_VIDEO_RATIO = "16:9";
    public static int HGRefreshStyle = 0;
    public static int openTranslationAnimation = 0;
    public static String SHARE_Default_Link = "";
    public static String ShareTitleReplacementSuffix = "";
    public static String SEND_DATA_PLATFORM = "";
    public static String CLOUDSTATISTICURL = "";
    public static String SOCKETSTATISTICURL = "";
    public static String AVOS_INSTALLATIONID = "";

    // 模块与首页
    public static String MainModuleSign = "";
    public static int MODULE_FIXED = 0;
    public static int CURRENT_MAIN_TAB_INDEX = 0;
    /**
     * Starts at -1, which is outside any 0-based position.
     */
    public static int selectedPosition = -1;
    public static int currentHomePosition = -1;
    /**
     * These shared lists are created at class load, so they are never null at start. ArrayList is
     * not thread-safe, so concurrent writers need their own locking.
     */
    public static List<String> NAV_IDS = new ArrayList<String>();
    public static List<String> READED_ITEM_IDS = new ArrayList<String>();
    public static List<String> mFixedAppIconList = new ArrayList<String>();
    /**
     * Keyed by string; a duplicate key replaces the earlier ModuleBean.
     */
    public static Map<String, ModuleBean> mCusAppMap = new HashMap<String, ModuleBean>();

    // 当前用户
    public static String SETTING_USER_TOKEN = "";
    /**
     * The user fields default to empty strings until login code fills them.
     */
    public static String SETTING_USER_ID = "";
    public static String SETTING_USER_NAME = "";
    public static String SETTING_USER_MOBILE = "";
    public static String SETTING_USER_AVATAR = "";
    public static String USER_REAL_NAME = "";
    public static String USER_IDENTIFICATION = "";
    public static String IDENTITY_VERIFICATION_ISVERIFY = "";
    public static String IS_FORCE_MOBILE_BIND = "";
    /**
     * A boolean, unlike the neighbouring flags, which keep their values as text.
     */
    public static boolean IS_BIND_MOBILE = false;
    public static String IS_EXIST_PASSWORD = "";
    public static String GID = "";

    // 定位
    public static String LAT = "";
    /**
     * LAT and LNG are strings, so callers must parse them before any numeric use; empty means no
     * location yet.
     */
    public static String LNG = "";
    public static String CITY_NAME = "";
    public static String MIX8_CITY_NAME = "";
    public static String LOCATION_CITY_NAME = "";
    public static String LOCATION_PROVINCE_NAME = "";
    public static String LOCATION_DISTRICT_NAME = "";
    public static String LOCATION_STREET = "";

    // 第三方平台
    public static String WEIXIN_APP_ID = "";
    public static String WEIXIN_SECRET = "";
    /**
     * SinaWeibo.send reads this together with SINA_REDIRECT_URL, and WeiXin.send reads
     * WEIXIN_APP_ID. If left empty, those SDK calls receive empty values.
     */
    public static String SINA_SUNSUMER_KEY = "";
    public static String SINA_REDIRECT_URL = "";
    public static String RONGIM_APPKEY = "";
    public static String YOUZAN_APPID = "";

    // 广告
    public static boolean IS_OPEN_ADHUB = false;
    public static boolean ADHUB_SHOW_CONTENT = false;
    public static String ADHUB_APPID = "";
    public static String ADHUB_AD_ID_SETS = "";
    public static boolean HAS_REFRESH_AD = false;
    public static String PULL_DOWN_AD = "";
    public static String ADCDSP_CARD_POSTID = "";
    public static String ADCDSP_Banner_CARD_POSTID = "";
    public static int ADCDSP_CARD_LIST_POSITION = 0;
    /**
     * Null until assigned, unlike most fields here, which default to empty strings.
     */
    public static YoudaoAdBean YD_AD_BEAN;

    // 截屏
    public static final int REQUEST_MEDIA_PROJECTION = 18001;
    /**
     * The projection manager, the result intent and the result int are stored here for later use;
     * the intent is null until set.
     */
    public static MediaProjectionManager mMediaProjectionManager;
    public static Intent CAPTUREINTENT;
    public static int CAPTURERESULT;
}
