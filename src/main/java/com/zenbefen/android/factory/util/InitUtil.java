/*
 * Runs the app's start-up sequence from one static entry point, init. It first reads saved
 * preferences into the shared Variable fields. It then starts each third-party SDK, restores the
 * saved user, uploads device info and sets up statistics reporting. Many SDKs are reached by
 * reflection through Class.forName, so a missing class only throws inside that step's own try
 * block, where there is one. Order matters: initAppUpdate sets the first-install and first-open
 * flags that initMobile_client later sends.
 */
package com.zenbefen.android.factory.util;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.monitorreport.MonitorReportService;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.StatisticsCloudAccess;
import com.zenbefen.android.statistics.StatisticsJiceAccess;
import com.zenbefen.android.statistics.StatisticsMiddlePlatformAccess;
import com.zenbefen.android.statistics.StatisticsModuleAcess;
import com.zenbefen.android.statistics.StatisticsTRSAnalyAccess;
import com.zenbefen.android.statistics.StatisticsTrafficAccess;
import com.zenbefen.android.statistics.StatisticsYiChunAccess;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static methods and no fields of its own; results go into Variable fields, preferences
 * or the SDKs being started.
 */
public class InitUtil {
    /**
     * 初始化程序
     */
    public static void init(final Context mContext) {
        // Steps run one after another on the caller's thread. Only initLocation is wrapped here.
        // Steps such as initAppUpdate, initPushConfig and initUser have no catch of their own, so
        // their exceptions reach the caller and stop the later steps.
        SharedPreferenceService preferenceService = SharedPreferenceService.getInstance(mContext);
        /*
            初始化系统配置
         */
        SystemPropertyUtil.initSystemProperties(mContext, preferenceService);
        if (Variable.DESITY == 1.0f) {
            ScreenUtil.initScreenProperties(mContext);
        }
        // Must run before initMobile_client, which reports the IS_FIRST_INSTAL and IS_FIRST_OPEN
        // flags set here as its insta field.
        initAppUpdate(mContext, preferenceService);

        initPushConfig();

        initBaiduMap(mContext);

        initYouZan(mContext.getApplicationContext());

        // If starting the location request throws, the error is printed and start-up goes on to
        // the remaining steps.
        try {
            initLocation(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Restores the first locally saved UserBean and, when a token is present, refreshes it
        // from the server through an asynchronous callback.
        initUser(mContext);

        /**
         * 上传设备信息
         */
        initMobile_client(mContext, preferenceService);

        initVariableParams(mContext, preferenceService);

        AudioService.reSetAudioSharedPreference();

        initNewsReport(mContext);

        initSinaWeiBo(mContext);

        initAdHub(mContext);

        initRongIM(mContext);
        initGeYan();
        initYouLiao();
        initIBGP2P(mContext);

        //启动监控上报
        startMonitorReport(mContext);
    }

    /**
     * initMonitorReport runs in every process that calls init. The report service is queued only
     * when the current process name equals the package name, that is, in the main process. An
     * empty process name also skips it.
     */
    private static void startMonitorReport(Context mContext) {
        DataRequestUtil.getInstance(mContext).initMonitorReport();
        String processName = Util.getProcessName(mContext);
        // 只在主进程中启动上报服务
        if (!TextUtils.isEmpty(processName) && TextUtils.equals(processName,
                Util.getPackageName(mContext))) {
            Intent intentTemp = new Intent();
            MonitorReportService.enqueueWork(mContext, intentTemp,
                    1002);
        }
    }

    /**
     * Calls RongIMClient.init(Context, String) reflectively with the configured app key. A missing
     * class or method, or an exception thrown by init, is dropped without any logging.
     */
    private static void initRongIM(Context mContext) {
        try {
            Class cls = Class.forName("io.rong.imlib.RongIMClient");
            Method method = cls.getMethod("init", Context.class, String.class);
            method.invoke(null, mContext, Variable.RONGIM_APPKEY);
        } catch (Exception e) {
        }
    }

    //初始化有聊New_feeds 信息流
    private static void initYouLiao() {
        // Both config values fall back to empty strings when the entries are missing, and they are
        // passed on to HogeNewsFeedUtil unchanged.
        String appKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appKey", "");
        String appSecret = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/CompNewsFeedsSDK/appSecret", "");
        HogeNewsFeedUtil.initNewsFeeds(BaseApplication.getInstance(), appKey, appSecret);
    }


    /**
     * 判断应用版本信息和是否第一次打开应用
     * 将版本信息保存至SharedPreference中
     */
    private static void initAppUpdate(Context mContext, SharedPreferenceService preferenceService) {
        // An empty stored version means none was ever saved, so this start counts as both first
        // install and first open. A stored version that differs from APP_VERSION_NAME means first
        // open after an upgrade. Example: stored "2.1" with current "2.2" gives IS_FIRST_INSTAL
        // false and IS_FIRST_OPEN true, and stores "2.2". The next start on "2.2" then gives both
        // flags false.
        String version = preferenceService.get("APP_VERSION_NAME", "");
        if (TextUtils.isEmpty(version)) {
            Variable.IS_FIRST_INSTAL = true;
            Variable.IS_FIRST_OPEN = true;
            preferenceService.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
        } else {
            Variable.IS_FIRST_INSTAL = false;
            if (!TextUtils.equals(Variable.APP_VERSION_NAME, version)) {
                Variable.IS_FIRST_OPEN = true;
                preferenceService.put("APP_VERSION_NAME", Variable.APP_VERSION_NAME);
            } else {
                Variable.IS_FIRST_OPEN = false;
            }
        }
    }

    /**
     * 初始化推送
     */
    private static void initPushConfig() {
        PushUtil.initPush();
    }

    /**
     * Calls CompYouZanUtil.init(String) reflectively with YOUZAN_APPID only. Any failure is
     * printed and start-up continues.
     */
    private static void initYouZan(Context mContext) {
        try {
            Class cls = Class.forName("com.zenbefen.android.factory.youzan.CompYouZanUtil");
            Method method = cls.getMethod("init", String.class);
            method.invoke(null, Variable.YOUZAN_APPID);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 极光推送的 tag/alias 是否有效：不能为空，只能含字母、数字、下划线和汉字
     */
    public static boolean isValidTagAndAlias(String s) {
        // \w matches ASCII letters, digits and underscore, and the range U+4E00 to U+9FA5 adds
        // common CJK ideographs. The anchors with + demand at least one character and no other
        // kind. Example: "user_01" passes, while "a-b" and "a b" fail. Null and "" fail before the
        // regex runs.
        return !TextUtils.isEmpty(s) && s.matches("^[\\u4E00-\\u9FA5\\w]+$");
    }

    /**
     * Calls SDKInitializer.initialize(Context) reflectively. Any exception, including an absent
     * class, is ignored without logging.
     */
    private static void initBaiduMap(Context mContext) {
        try {
            Class clazz = Class.forName("com.baidu.mapapi.SDKInitializer");
            Method method = clazz.getMethod("initialize", Context.class);
            method.invoke(null, mContext);
        } catch (Exception e) {
        }

    }

    /**
     * Requests the current location through LocationUtil. On success the local news column name is
     * refreshed; on failure nothing is done.
     */
    public static void initLocation(Context mContext) {
        LocationUtil.getLocation(mContext, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                //新闻列表本地化地址初始化
                NewsLocationTabUtil.getLocalColumnName();
            }

            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    private static void initIBGP2P(Context mContext) {
        // The service starts only when a user mobile number is set. It is started through
        // ReflectUtil calling SDKUtils.startP2PService(Context, String) with that number.
        if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE)) return;

        ReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SDKUtils", "startP2PService",
                new Class[]{Context.class, String.class},
                new Object[]{mContext, Variable.SETTING_USER_MOBILE});
        LogUtil.d("IBG_USER_ID_FIRST_INIT_SERVICE --> " + Variable.SETTING_USER_MOBILE);
    }

    private static void initGeYan() {
        try {
            // Both GEYAN_APPID and GEYAN_APPKEY must be non-empty, or the SDK is not touched at
            // all. The Application from BaseApplication is passed rather than the given context.
            if (!TextUtils.isEmpty(ThirdPlatVariable.GEYAN_APPID) && !TextUtils.isEmpty(ThirdPlatVariable.GEYAN_APPKEY)) {
                Class<?> cls = Class.forName("com.zenbefen.android.factory.geyan.GeYanUtil");

                Method initGeYan = cls.getMethod("initGeYan", Application.class, String.class, String.class);

                initGeYan.invoke(null, BaseApplication.getInstance(), ThirdPlatVariable.GEYAN_APPID, ThirdPlatVariable.GEYAN_APPKEY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void initUser(final Context context) {
        // Only the first UserBean in the local database is restored. With no saved user, the
        // method does nothing further.
        List<UserBean> userBeanList = Util.getFinalDb().findAll(UserBean.class);
        if (userBeanList != null && userBeanList.size() > 0) {
            Util.saveUserInfo(userBeanList.get(0));
        }
        // A server refresh is attempted only when a user was restored and a token is set.
        if (userBeanList != null && userBeanList.size() > 0 && !TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // If the config entry attrs/startAppLoginFirst equals "1", getXinHuaUserInfo is used,
            // and its failure signs the user out. Any other value, including a missing entry, uses
            // getUserInfo instead.
            if ("1".equals(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/startAppLoginFirst", ""))) {
                Util.getXinHuaUserInfo(context, new LoadUserInfoListener() {
                    @Override
                    public void success(UserBean bean) {
                        Util.saveUserInfo(bean);
                    }

                    @Override
                    public void error() {
                        // On error the local login is cleared first, and then MemberManager is
                        // told that user info is gone.
                        Util.loginOut(context);
                        MemberManager.onUserInfoClear();
                    }
                });
            } else {
                Util.getUserInfo(context, new LoadUserInfoListener() {
                    @Override
                    public void success(UserBean bean) {
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE
                                && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) || (TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND))) {

                        }
                    }

                    @Override
                    public void error() {
                        // Member info is cleared only when all of these hold: a token exists, the
                        // mobile is not bound, and IS_FORCE_MOBILE_BIND is non-empty and not "0".
                        // For example, "1" clears it, while "0" or "" leaves it.
                        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN) && !Variable.IS_BIND_MOBILE
                                && !TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND)) {
                            if (!TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                                MemberManager.onUserInfoClear();
                            }
                        }
                    }
                }, false);
            }
        }
    }

    /**
     * 上传设备信息
     */
    public static void initMobile_client(Context mContext, SharedPreferenceService preferenceService) {
        // Builds the posted fields of the device report. long and lati come from preferences and
        // are empty strings if they were never saved.
        Map<String, Object> map = new HashMap<>();
        map.put("device_token", Util.getDeviceToken(mContext));
        map.put("customer_id", Variable.CUSTOMER_ID);
        map.put("appid", Variable.ANDROID_ID);
        map.put("system", Util.getSystem());
        map.put("types", Util.getTypes());
        map.put("debug", Util.getDebug());
        map.put("program_type", "Android");
        map.put("program_version", Util.getVersionName(mContext));
        map.put("program_name", Util.getProgramName(mContext));
        map.put("ugps_type", "1");
        map.put("long", preferenceService.get("longitude", ""));
        map.put("lati", preferenceService.get("latitude", ""));
        // insta is the String "1" on first install, the Integer 2 on first open after an upgrade,
        // and Integer 0 otherwise. The map therefore mixes String and Integer values for this key.
        map.put("insta", Variable.IS_FIRST_INSTAL ? "1" : (Variable.IS_FIRST_OPEN ? 2 : 0));
        map.put("ip", Util.getPhoneIP(mContext));
        map.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        map.put("member_id", Variable.SETTING_USER_ID);
        String url = ConfigureUtils.getUrl(ConfigureUtils.config_map, "mobile_client_api");
        // Both the response and the error are only logged; nothing retries the request or stores
        // the result.
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String paramString) {
                LogUtil.i("上传设备信息：" + paramString);
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String paramString) {
                LogUtil.e("上传设备信息：" + paramString);
            }
        }, map);
    }

    private static void initNewsReport(Context context) {
        // onAppStart is called before any platform is registered, and initStatistics is called
        // only after every matching platform has been set.
        HGLNewsReport.onAppStart();
        if (!TextUtils.isEmpty(Variable.SOCKETSTATISTICURL)) {
            HGLNewsReport.setStatisticsPlat(new StatisticsModuleAcess(Variable.SOCKETSTATISTICURL, ""));
        }
        if (!TextUtils.isEmpty(Variable.CLOUDSTATISTICURL)) {
            HGLNewsReport.setStatisticsPlat(new StatisticsCloudAccess(Variable.CLOUDSTATISTICURL, ""));
        }

        // Platforms are chosen by substring match on SEND_DATA_PLATFORM, so one string can enable
        // several. For example, "Jice,ZTTJ" leads to setStatisticsPlat calls for both.
        final String sendDataPlatform = Variable.SEND_DATA_PLATFORM;
        if (sendDataPlatform.contains("Jice")) {//Jice上报配置
            HGLNewsReport.setStatisticsPlat(new StatisticsJiceAccess());
        }
        if (sendDataPlatform.contains("Jinshan")) {//金山上报配置
            HGLNewsReport.setStatisticsPlat(new StatisticsTrafficAccess("https://traffic.example/traffic.php", String.valueOf(193)));
        }
        if (sendDataPlatform.contains("Yichun")) {//宜春上报配置
            HGLNewsReport.setStatisticsPlat(new StatisticsYiChunAccess());
        }
        if (sendDataPlatform.contains("TianMuYun")) {//天目云上报配置
            try {
                // TianMuYun is registered only when both the TRS key and the TRS id are set.
                if (!TextUtils.isEmpty(ThirdPlatVariable.TRS_APPKEY) && !TextUtils.isEmpty(ThirdPlatVariable.TRS_APPID))
                    HGLNewsReport.setStatisticsPlat(new StatisticsTRSAnalyAccess("https://analytics.example/c", ThirdPlatVariable.TRS_APPKEY, ThirdPlatVariable.TRS_APPID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (sendDataPlatform.contains("ZTTJ")) {//ZTTJ上报配置
            // ZTTJ is registered even when its config entries are missing; empty strings take
            // their place.
            String appId = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_id", "");
            String appKey = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_key", "");
            String appUrl = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "thirdparty/zttjApiKey/app_url", "");
            HGLNewsReport.setStatisticsPlat(new StatisticsMiddlePlatformAccess(appUrl, appKey, appId));
        }
        HGLNewsReport.initStatistics(context);
    }

    private static void initVariableParams(Context mContext, SharedPreferenceService preferenceService) {
        // Defaults to false when the preference has never been written.
        Variable.NO_WIFI_NO_PIC = preferenceService.get("No_Wifi_No_Pic", false);
    }

    private static void initSinaWeiBo(Context mContext) {
        try {
            Class<?> authInfo = Class.forName("com.sina.weibo.sdk.auth.AuthInfo");
            Constructor<?> constructor = authInfo.getConstructor(Context.class, String.class, String.class, String.class);
            // AuthInfo is built from the consumer key, the redirect URL and a comma-separated
            // scope list, then handed to WbSdk.install. If either class is absent, the exception
            // is printed and logged.
            Object object = constructor.newInstance(mContext, Variable.SINA_SUNSUMER_KEY, Variable.SINA_REDIRECT_URL, "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo");

            Class<?> cls = Class.forName("com.sina.weibo.sdk.WbSdk");
            Method method = cls.getMethod("install", Context.class, authInfo);
            method.invoke(null, mContext, object);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.toString());
        }
    }

    /**
     * 初始化Adhub
     */
    private static void initAdHub(Context mContext) {
        // When the AdHub switch is off, the SDK is not touched.
        if (!Variable.IS_OPEN_ADHUB) {
            return;
        }
        try {
            Class cls = Class.forName("com.zenbefen.android.factory.AdHubUtils");
            Method method = cls.getMethod("initAdHub", Context.class, String.class);
            method.invoke(null, mContext, Variable.ADHUB_APPID);
        } catch (InvocationTargetException ite) {
            System.out.println("此处接收被调用方法内部未被捕获的异常");
            ite.getTargetException().printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
