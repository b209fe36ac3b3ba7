package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;

import com.zenbefen.android.factory.compbase.R;

import com.zenbefen.android.util.CustomToast;

import org.json.JSONObject;

/**
 * 接口返回数据的检查。
 */
public class ValidateHelper {

    /**
     * 请求失败时提示服务器的错误信息（ErrorText），没有时提示网络错误
     */
    public static void showFailureError(Activity activity, String message) {
        String errorText = "";
        try {
            errorText = new JSONObject(message).optString("ErrorText");
        } catch (Exception e) {
            // 不是 JSON 对象
        }
        if (Util.isEmpty(errorText)) {
            errorText = activity.getString(R.string.error_connection);
        }
        CustomToast.showToast(activity, errorText, 101);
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
}
