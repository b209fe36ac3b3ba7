package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;

import org.json.JSONObject;

/**
 * 接口返回数据的检查。
 */
public class ValidateHelper {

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
     * 可用的接口数据：不为空、不是错误回复（错误回复有 ErrorText 时提示出来）
     */
    public static boolean isValidData(Context context, String data) {
        return isHogeValidData(context, data);
    }


    /**
     * 请求失败时提示网络错误（error 是网络层的原始信息，只记日志）
     */
    public static void showFailureError(Context context, String error) {
        if (context == null) {
            return;
        }
        LogUtil.e(error);
        CustomToast.showToast(context, context.getString(R.string.net_error), 0);
    }
}
