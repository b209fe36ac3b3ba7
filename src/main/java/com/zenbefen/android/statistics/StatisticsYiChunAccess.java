/*
 * Sends statistics events to one of three HTTP endpoints, chosen by a paramsType value in the
 * extra data from StatisticsAccess. init loads a key and sign pair from shared preferences through
 * SpUtil. It builds and saves a new pair when none is stored or the stored one is over a day old.
 * onEvent merges the extra data with a few event fields. For two endpoints it appends a
 * URL-encoded query string and calls RequestUtil.request; for the new-version endpoint it posts
 * the map with the key and sign added. Request results are only logged.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.SpUtil;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StatisticsYiChunAccess extends StatisticsAccess {

    private static final String TAG = "StatisticsYiChunAccess";

    /**
     * Values of the paramsType extra; onEvent maps each one to the matching API_URL constant.
     */
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";

    private static final String API_URL_NEWS_ACTION = "http://portal.example/v4/index.php?c=App_Xinhuazhiyun&m=index";
    private static final String API_URL_USER_INFO = "http://portal.example/v4/index.php?c=App_Xinhuazhiyun&m=householdInformation";
    private static final String API_URL_NEW_VERSION = "https://analytics.example:2346/api/v1/userdata";

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String TOKEN = "YOUR_TOKEN";
    /**
     * Key lifetime in seconds, 60*60*24 = 86400, compared against timestamps that are also in
     * seconds.
     */
    private static final long PERIOD_UPDATE_KEY = 60 * 60 * 24; //1天
    private static final String SP_NAME = "yichun_config_info";

    /**
     * Set to true at the start of init, before any preference read, and never cleared in this
     * class.
     */
    private boolean isInit = false;
    private Context mContext;
    private ConfigInfo mConfigInfo;

    public StatisticsYiChunAccess() {
        super();
        platTag = "YiChun_statistics";
    }

    @Override
    public void onAppStart(HashMap<String, Object> attachInfo) {

    }

    @Override
    public void init(Context context) {
        // Only the application context is kept for the later requests and preference access.
        mContext = context.getApplicationContext();
        SpUtil spUtil = new SpUtil();
        isInit = true;

        String configStrFromSp = (String) spUtil.getConfigInfo(mContext, SP_NAME);
        // With no stored config, a fresh pair is built from APP_ID and TOKEN, saved, and used at
        // once.
        if (TextUtils.isEmpty(configStrFromSp)) {
            Log.i(TAG, "configStrFromSp is null");
            ConfigInfo configInfo = new ConfigInfo(APP_ID, TOKEN);
            //存储配置信息
            String storeString = configInfo.store();
            spUtil.saveConfigInfo(mContext, SP_NAME, storeString);
            mConfigInfo = configInfo;
            return;
        } else {
            ConfigInfo configInfoReturn = ConfigInfo.restore(configStrFromSp);
            long saveTime = configInfoReturn.getTimeStamp();
            // Both times are in seconds. Saved at 1000 and now 87401 gives differ 86401 > 86400,
            // so a new pair replaces the stored one; at exactly 86400 the stored pair is kept. A
            // missing stored timestamp restores as 0, which forces renewal.
            long currentTime = System.currentTimeMillis() / 1000;
            long differ = currentTime - saveTime;
            if (differ > PERIOD_UPDATE_KEY) {
                //更新key
                ConfigInfo configInfo = new ConfigInfo(APP_ID, TOKEN);
                //存储配置信息
                String storeString = configInfo.store();
                spUtil.saveConfigInfo(mContext, SP_NAME, storeString);
                mConfigInfo = configInfo;
            } else {
                mConfigInfo = configInfoReturn;
            }
        }
        Log.i(platTag, "init:" + isInit);
    }

    @Override
    public void onEvent(HashMap<String, Object> userActionInfo) {
        Log.i(platTag, "onEvent");
        if (!isInitSucc()) {
            return;
        }

        String addParams = "";
        String paramsType = null;
        StringBuilder stringBuilder = new StringBuilder();

        //添加附加参数
        HashMap dataParams = new HashMap<>();
        // Without extra data nothing is merged, paramsType stays null and the method returns below
        // without sending anything.
        if (extraDatas != null && extraDatas.size() > 0) {

            dataParams.putAll(extraDatas);
            if (userActionInfo != null && userActionInfo.size() > 0) {
                // Event fields are copied under the endpoints' parameter names, overwriting any
                // extra with the same key; this happens only when extra data exists.
                dataParams.put("siteid", userActionInfo.get("site_id"));
                dataParams.put("newsId", userActionInfo.get("data_content_id"));
                dataParams.put("newsUrl", userActionInfo.get("share_url"));
            }

            Set<Map.Entry> entrySet = dataParams.entrySet();
            for (Map.Entry item : entrySet) {
                String key = (String) item.getKey();
                // paramsType and op_type are kept out of the query string; every other key is
                // appended as "&key=value" with the value URL-encoded.
                if (!TextUtils.isEmpty(key) && !TextUtils.equals("paramsType", key)
                        && !TextUtils.equals("op_type", key)) {
                    stringBuilder.append("&").append(key).append("=").append(encodeParam(item.getValue()));
                }
                if (!TextUtils.isEmpty(key) && TextUtils.equals("paramsType", key)) {
                    paramsType = (String) item.getValue();
                }
            }
            addParams = stringBuilder.toString();
        }

        // An event whose extras carry no paramsType is dropped.
        if (TextUtils.isEmpty(paramsType)) {
            return;
        }

        // paramsType is removed only from the map used for the POST, because the query string was
        // already built without it. op_type, left out of the query string, stays in the map and
        // goes into the POST body.
        dataParams.remove("paramsType");
        String urlStr = "";
        if (TextUtils.equals(TYPE_YICHUN_NEWS_ACTION, paramsType)) {
            urlStr = API_URL_NEWS_ACTION;
        } else if (TextUtils.equals(TYPE_YICHUN_USER_INFO, paramsType)) {
            urlStr = API_URL_USER_INFO;
        } else if (TextUtils.equals(TYPE_YICHUN_NEW_VERSION, paramsType)) {
            urlStr = API_URL_NEW_VERSION;
        }

        //新版接口，单独处理
        if (TextUtils.equals(TYPE_YICHUN_NEW_VERSION, paramsType)) {
            // The new-version endpoint takes the current key and sign as body fields. mConfigInfo
            // is set only by init, so init must run before this.
            dataParams.put("key", mConfigInfo.getKey());
            dataParams.put("sign", mConfigInfo.getSign());
            RequestUtil.post(
                    mContext,
                    API_URL_NEW_VERSION,
                    new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String message) {
                            Log.i(TAG, "onEvent successResponse new version");
                        }
                    },
                    new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String message) {
                            Log.e(TAG, "onEvent errorResponse new version");
                        }
                    },
                    dataParams
            );
            return;
        }

        // Each of the two endpoint URLs already has a query part, so the "&key=value" pairs join
        // onto it directly.
        final String url = urlStr + addParams;
        RequestUtil.request(mContext, url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String requestStatus) {
                Log.i(TAG, "onEvent successResponse");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                Log.e(TAG, "onEvent errorResponse");
            }
        });
    }

    /**
     * Encodes the String.valueOf form of the value as UTF-8, so a null value is sent as "null". If
     * the charset is refused, the text is returned unencoded.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    public boolean isInitSucc() {
        return isInit;
    }

    @Override
    public void onModuleReset() {

    }


    /**
     * Holds one key and sign pair with the second it was made, and turns it into a JSON string for
     * the preferences and back.
     */
    static class ConfigInfo {
        private String key;
        private String sign;
        private long timeStamp;

        /**
         * The key is appId + "_" + current second, and the sign is the MD5 of key + "_" + token.
         * For appId "A", token "T" at second 100, the key is "A_100" and the sign is
         * md5("A_100_T").
         */
        public ConfigInfo(String appId, String token) {
            long currentTime = System.currentTimeMillis() / 1000;
            key = appId + "_" + currentTime;
            sign = md5(key + "_" + token);
            timeStamp = currentTime;
        }

        /**
         * Used only by restore to rebuild a saved pair without recomputing the key or sign.
         */
        private ConfigInfo(String key, String sign, long timeStamp) {
            this.key = key;
            this.sign = sign;
            this.timeStamp = timeStamp;
        }

        /**
         * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes; both checked exceptions
         * are rethrown as RuntimeException.
         */
        private String md5(String text) {
            byte[] hash;
            try {
                hash = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            } catch (NoSuchAlgorithmException e) {
                throw new RuntimeException("NoSuchAlgorithmException", e);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("UnsupportedEncodingException", e);
            }

            StringBuilder hex = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // Bytes below 0x10 get a leading zero so every byte takes two characters: 0x0a
                // becomes "0a", not "a".
                if ((b & 0xFF) < 0x10) {
                    hex.append("0");
                }
                hex.append(Integer.toHexString(b & 0xFF));
            }
            return hex.toString();
        }

        public String getKey() {
            return key;
        }

        public String getSign() {
            return sign;
        }

        public long getTimeStamp() {
            return timeStamp;
        }

        /**
         * All three fields are stored as strings, with the timestamp turned into text by
         * concatenation, so restore can read them back as a map of strings.
         */
        public String store() {
            Map<String, String> map = new HashMap<>(8);
            map.put("key", key);
            map.put("sign", sign);
            map.put("timeStamp", timeStamp + "");
            String string = JSON.toJSONString(map);
            return string;
        }

        public static ConfigInfo restore(String configInfo) {
            Map<String, String> map = JSON.parseObject(configInfo, new TypeReference<Map<String, String>>() {
            });
            String timeStampStr = map.get("timeStamp");
            long timeStamp;
            // A missing or empty timestamp becomes 0; a non-numeric one makes Long.parseLong throw
            // NumberFormatException.
            if (TextUtils.isEmpty(timeStampStr)) {
                timeStamp = 0;
            } else {
                timeStamp = Long.parseLong(timeStampStr);
            }
            ConfigInfo configInfo1 = new ConfigInfo(map.get("key"), map.get("sign"), timeStamp);
            return configInfo1;
        }
    }
}
