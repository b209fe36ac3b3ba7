/*
 * Checks raw server replies before callers use them. Two formats are handled: the error_code/data
 * envelope, whose payload is unwrapped, and a format where any text containing "ErrorCode" counts
 * as an error. The three-argument isHogeValidData is the core check, and the other overloads and
 * isValidData delegate to it, adding a toast, a listener callback or extra empty cases.
 * showFailureError covers requests that never got a reply, choosing the toast text from
 * connectivity.
 */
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
     * 第三种回复格式 {"error_code":0,"error_message":..,"data":..}：error_code 为 0 时返回 data，
     * 否则返回 null，showError 为 true 时提示 error_message（没有时提示 errorMsg）
     */
    public static String getValidDataStyle3(Context context, String data, String errorMsg, boolean showError) {
        // message starts as the caller's fallback and is replaced only by a non-empty
        // error_message, so a reply without one still shows errorMsg.
        String message = errorMsg;
        try {
            JSONObject object = new JSONObject(data);
            // A missing error_code defaults to -1, so only an explicit 0 counts as success. For
            // example, {"error_code":0,"data":"[1]"} returns "[1]", while {"data":"[1]"} falls
            // through to the error toast.
            if (object.optInt("error_code", -1) == 0) {
                return object.optString("data");
            }
            if (!Util.isEmpty(object.optString("error_message"))) {
                message = object.optString("error_message");
            }
        } catch (Exception e) {
            // 不是 JSON 对象时按错误处理
        }
        // Reached both for non-zero codes and for text that is not a JSON object. With an empty
        // message nothing is shown, but null is still returned.
        if (showError && !Util.isEmpty(message)) {
            CustomToast.showToast(context, message, 0);
        }
        return null;
    }

    /**
     * 空数据和带 ErrorCode 的错误回复都不可用；错误回复有 ErrorText 时提示出来
     */
    public static boolean isHogeValidData(Context context, String data) {
        return isHogeValidData(context, data, true);
    }

    /**
     * @param showError false 时错误回复不提示
     */
    public static boolean isHogeValidData(Context context, String data, boolean showError) {
        if (Util.isEmpty(data)) {
            return false;
        }
        // The test is a substring match on the raw text, not a parse, so ErrorCode anywhere in the
        // reply marks it invalid. Only the toast depends on showError.
        if (data.contains("ErrorCode") && showError) {
            try {
                String errorText = new JSONObject(data).optString("ErrorText");
                if (!Util.isEmpty(errorText)) {
                    CustomToast.showToast(context, errorText, 101);
                }
            } catch (Exception e) {
                // 不是 JSON 对象时不提示
            }
        }
        return !data.contains("ErrorCode");
    }

    /**
     * Uses the two-argument form, so error replies are toasted.
     */
    public static boolean isValidData(Context context, String data) {
        return isHogeValidData(context, data);
    }

    /**
     * 请求失败的提示：无网络时提示网络未连接，否则提示失败原因
     */
    public static void showFailureError(Activity activity, String msg) {
        if (activity == null) {
            return;
        }
        // Connectivity is checked first, so offline the message is always no_connection even when
        // msg is set.
        if (!Util.isConnected()) {
            CustomToast.showToast(activity, R.string.no_connection, 0);
        } else {
            CustomToast.showToast(activity, Util.isEmpty(msg) ? activity.getString(R.string.error_connection) : msg, 0);
        }
    }

    /**
     * 数据不可用时的后续处理
     */
    public interface IValidateListener {
        void doNextAction();
    }

    /**
     * 同上，数据不可用时再交给 listener 处理
     */
    public static boolean isHogeValidData(Context context, String data, IValidateListener listener) {
        // The listener runs after the toast from the two-argument check, and only for an invalid
        // reply.
        boolean valid = isHogeValidData(context, data);
        if (!valid && listener != null) {
            listener.doNextAction();
        }
        return valid;
    }

    /**
     * 空数据、"null" 和错误回复都不可用（"[]" 可用，是空列表）；showError 为 true 时提示错误回复的 ErrorText
     */
    public static boolean isValidData(Context context, String data, boolean showError) {
        // "null" is compared after trimming, so " null\n" is rejected too. "[]" passes on to the
        // ErrorCode check and is valid.
        if (Util.isEmpty(data) || "null".equals(data.trim())) {
            return false;
        }
        if (showError) {
            // Gives the same result as the branch below; only the toast differs.
            return isHogeValidData(context, data);
        }
        return !data.contains("ErrorCode");
    }

    /**
     * 请求失败的提示：没联网时提示未连接，否则提示请求失败
     */
    public static void showFailureError(Context context, String error) {
        // When connected, the request itself failed, so error_connection is shown; otherwise
        // no_connection is shown.
        CustomToast.showToast(context, Util.isConnected() ? R.string.error_connection : R.string.no_connection, 0);
    }

    /**
     * 可用的数据为 "success"，否则为错误文字（ErrorText，没有时为 ErrorCode，空数据为 ""）
     */
    public static String getHogeValidData(Context context, String data) {
        if (Util.isEmpty(data)) {
            return "";
        }
        // For {"ErrorCode":"E1"} without ErrorText this returns "E1". Text that contains ErrorCode
        // but is not a JSON object returns the literal "ErrorCode".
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
    }}
