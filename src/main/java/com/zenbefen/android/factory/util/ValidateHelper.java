package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * 接口返回数据的检查。
 */
public class ValidateHelper {

    /**
     * 可用的数据为 "success"，否则为错误文字（ErrorText，没有时为 ErrorCode，空数据为 ""）
     */
    public static String getHogeValidData(Context context, String data) {
        if (Util.isEmpty(data)) {
            return "";
        }
        if (data.contains("ErrorCode")) {
            try {
                JSONObject obj = new JSONObject(data);
                String errorText = obj.optString("ErrorText");
                return Util.isEmpty(errorText) ? obj.optString("ErrorCode") : errorText;
            } catch (Exception e) {
                return "ErrorCode";
            }
        }
        return "success";
    }

    /**
     * 空数据和带 ErrorCode 的错误回复都不可用；错误回复有 ErrorText 时提示出来
     */
    public static boolean isHogeValidData(Context context, String data) {
        if (Util.isEmpty(data)) {
            return false;
        }
        if (data.contains("ErrorCode")) {
            try {
                String errorText = new JSONObject(data).optString("ErrorText");
                if (!Util.isEmpty(errorText)) {
                    CustomToast.showToast(context, errorText, 101);
                }
            } catch (Exception e) {
                // 不是 JSON 对象时不提示
            }
            return false;
        }
        return true;
    }

    /**
     * 同 isHogeValidData(context, data)；showToast 为 false 时不提示错误文字
     */
    public static boolean isHogeValidData(Context context, String data, boolean showToast) {
        if (showToast) {
            return isHogeValidData(context, data);
        }
        return "success".equals(getHogeValidData(context, data));
    }

    /**
     * 可用且不是空列表/空对象
     */
    public static boolean isValidData(Context context, String data) {
        if (!isHogeValidData(context, data)) {
            return false;
        }
        String trimmed = data.trim();
        return !"[]".equals(trimmed) && !"{}".equals(trimmed) && !"null".equals(trimmed);
    }
}
