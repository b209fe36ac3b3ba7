/*
 * Connects the app to a news-feed module that is reached by reflection through a class name, so
 * the app still builds and runs without that module present. checkNewsFeeds and initNewsFeeds
 * store the context in a static field, and the tracking methods later use that field to build a
 * device id. Detail responses are reshaped into the field names the app's detail pages read.
 * Device ids come from the Android id, serial or local IP address, depending on SDK level, and are
 * then SHA-hashed.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.rom.PermissionUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 信息流工具类
 *
 * */
public class HogeNewsFeedUtil {
    /**
     * Set by checkNewsFeeds and initNewsFeeds. The tracking methods read it, so one of those must
     * run first.
     */
    private static Context mContext;

    /**
     *
     * @return true信息流可用
     * */
    public static boolean checkNewsFeeds(Context context)throws Exception{
        // Returns true only when the module class can be loaded. Otherwise Class.forName throws
        // ClassNotFoundException to the caller instead of returning false.
        mContext = context;
        Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
        return true;
    }

    public static void initNewsFeeds(Context context,String cmsUrl,String appId){
        mContext = context;
        try {
            Class<?> clazz = Class.forName("com.zenbefen.android.factory.youliao.HGLYouLiaoRequest");
            // Calls the module's static init(Context, String, String), which is why null is passed
            // as the receiver. Any reflection failure, including a missing module, is swallowed.
            Method method = clazz.getMethod("init",Context.class,String.class,String.class);
            method.invoke(null,context,cmsUrl,appId);
        }catch (Exception e){

        }
    }

    public static void loadNewsDetails(final String newsId, final INewsFeedsCallBack callBack){
        HogeYouLiaoUtil.loadNewsDetails(newsId, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // With no callback, the response is not parsed at all.
                if (callBack != null){
                    parseNewsDetailJson(result,callBack);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorDes) {
                if (callBack != null){
                    callBack.onResponseError(errorDes);
                }
            }
        });
    }

    public static void trackNewsFeedback(String extraMap,String userId,String newsId,String[] feedbackIds){
        HogeYouLiaoUtil.trackNewsFeedback(extraMap,newsId,getUniqueIDImp(mContext),feedbackIds);
    }

    public static void trackNewsBrowse(String  extraMap,String userId,String newsId,String showtype,long showtime,double scroll){

    }

    public static void trackNewsExposure(String extraMap,String userId,String newsId){
        HogeYouLiaoUtil.trackNewsExposure(extraMap,newsId,getUniqueIDImp(mContext));
    }

    public static void trackNewsClick(String extraMap, String userId,String newsId){
        HogeYouLiaoUtil.trackNewsClick(extraMap,newsId,getUniqueIDImp(mContext));
    }

    public static void reportNews(String newsId,String reportId,String hint){
        HogeYouLiaoUtil.reportNews(newsId,reportId,hint);
    }

    private static void parseNewsDetailJson(String result,INewsFeedsCallBack callBack){
        try {
            JSONObject jsonObject = new JSONObject(result);

            // Builds a new object in the app's detail format instead of passing the module's
            // fields through, and fixes bundle_id and module_id to "youliao". The same id fills
            // content_id, id, infoId and recId.
            JSONObject data = new JSONObject();
            data.put("title",JsonUtil.parseJsonBykey(jsonObject,"title"));
            data.put("source",JsonUtil.parseJsonBykey(jsonObject,"source"));
            data.put("content",JsonUtil.parseJsonBykey(jsonObject,"content"));
            data.put("publishTime",JsonUtil.parseJsonBykey(jsonObject,"publishTime"));
            String brief = JsonUtil.parseJsonBykey(jsonObject,"summary");
            // A literal "null" summary string becomes an empty brief.
            data.put("brief",TextUtils.equals(brief,"null")?"":brief);
            data.put("content_url",JsonUtil.parseJsonBykey(jsonObject,"link"));
            data.put("bundle_id","youliao");
            data.put("module_id","youliao");
            String idStr = JsonUtil.parseJsonBykey(jsonObject,"id");
            data.put("content_id",idStr);
            data.put("id",idStr);
            data.put("infoId",idStr);
            data.put("iswangyi","1");
            data.put("infoType",JsonUtil.parseJsonBykey(jsonObject,"showType"));
            data.put("recId",JsonUtil.parseJsonBykey(jsonObject,"id"));
            data.put("category",JsonUtil.parseJsonBykey(jsonObject,"category"));

            JSONArray videoArray = jsonObject.optJSONArray("videos");
            if (videoArray != null && videoArray.length() != 0){
                // Only the first video is used, supplying both the video URL and the index picture
                // taken from its cover.
                JSONObject video = videoArray.optJSONObject(0);
                if (video != null){
                    data.put("video",JsonUtil.parseJsonBykey(video,"url"));
                    data.put("indexpic",JsonUtil.parseJsonBykey(video,"cover"));
                }
            }

            JSONArray coversArray = jsonObject.optJSONArray("covers");
            if (coversArray != null && coversArray.length() != 0){
                // The first cover must be a JSON string; any other type throws ClassCastException,
                // which the catch below reports as onResponseError.
                data.put("youliao_tuji",(String)coversArray.get(0));
            }
            if (callBack != null){
                callBack.onResponseSuccess(data.toString());
            }
        }catch (Exception e){
            e.printStackTrace();
            if (callBack != null){
                callBack.onResponseError(e.getMessage());
            }
        }
    }

    private static final String DEFAULT_ANDROID_ID = "0000000000000000";
    public static String getUniqueIDImp(Context context) {
        // A one-element array is used so the anonymous permission callback can assign to it,
        // because captured locals must be effectively final.
        final String[] uniqueId = {DEFAULT_ANDROID_ID};
        if (PermissionUtil.checkPermission(context, PermissionUtil.getPhonePermission())) {
            // Below Android 6.0 (API 23) the IP-or-Android-id route is used; from 6.0 on, the
            // Android id is combined with the serial.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                uniqueId[0] = getUniqueID23Below(context);
            } else {
                uniqueId[0] = getUniqueID23EqualOrUp(context);
            }
            uniqueId[0] = SHA(uniqueId[0]);
        } else {
            // Permission is requested with request code 3 only when the context is a
            // BaseSimpleActivity. With other contexts nothing is requested and the default id is
            // returned unhashed.
            if (context instanceof BaseSimpleActivity){
                ((BaseSimpleActivity)context).requestPermission(3, PermissionUtil.getPhonePermission(), new PermissionUtil.IPermissionCallBack() {
                    @Override
                    public void permissionsGranted() {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                            uniqueId[0] = getUniqueID23Below(context);
                        } else {
                            uniqueId[0] = getUniqueID23EqualOrUp(context);
                        }
                        uniqueId[0] = SHA(uniqueId[0]);
                    }

                    @Override
                    public void permissionsDenied() {

                    }
                });
            }
        }
        return uniqueId[0];
    }

    public static String getUniqueID23Below(Context context) {
        // The local IP address is tried first, then the Android id, then the default id, each
        // fallback used only when the previous value is an empty string.
        String deviceId = Util.getLocalIpAddress();
        if ("".equals(deviceId)) {
            deviceId = getAndroidId(context);
        }
        if ("".equals(deviceId)) {
            deviceId = DEFAULT_ANDROID_ID;
        }
        return deviceId;
    }

    public static String getUniqueID23EqualOrUp(Context context) {
        String androidId = getAndroidId(context);
        String serial = getSerial();
        // Caps the serial at 20 characters, so a 25-character serial keeps its first 20. The
        // result is androidId, a tab, then the serial.
        serial = serial.length() > 20 ? serial.substring(0, 20) : serial;
        return androidId + "\t" + serial;
    }

    private static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    private static String getSerial() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // From Android 8.0 on the serial needs phone-state permission. If that is refused,
                // the SecurityException falls through to the legacy Build.SERIAL field.
                return Build.getSerial();
            } catch (SecurityException e) {
                // Not readable here; use the legacy field below.
            }
        }
        return Build.SERIAL;
    }

    public static String SHA(final String str) {
        if (str == null) {
            return "";
        }

        try {
            // "SHA" is the standard JDK alias for SHA-1. The digest is printed as a positive hex
            // number without leading zeros, so the result can be shorter than 40 characters. A
            // null input returns "" without hashing.
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            byte[] digestData = messageDigest.digest(str.getBytes("UTF-8"));
            return new BigInteger(1, digestData).toString(16);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }
}
