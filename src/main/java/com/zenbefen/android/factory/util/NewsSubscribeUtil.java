/*
 * Adds or removes a subscription for a content item and loads its subscribe info, sending the user
 * to login first when no user token is stored. Every request URL is built the same way from a
 * configured API path plus the data id, then passed through ConfigureUtils.getUrl. Server replies
 * go through getValidateData, which turns the error_code envelope into a plain string, a "repeat"
 * marker or null and shows toasts along the way. Outcomes reach callers through the two callback
 * interfaces declared at the end.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsSubscribeUtil {

    public static final String ACTION_REFRESH_SUBSCRIBE_DETAIL = "action_refresh_subscribe_list";//用户收藏相关的action

    /**
     * 加载详情页中新闻数据相关信息
     *
     * @param mContext
     * @param data_id
     * @param listener
     */
    public static void loadSubscribeInfo(final Context mContext, String data_id, final ISubscribeInfoCallBack listener) {
        String api_publish = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/list_subscribe", "");
        String url;
        // Adds a slash only when the configured path lacks one: "api/list/" or "api/list" with id
        // 42 both give "api/list/42", and an empty path gives "/42".
        if (!TextUtils.isEmpty(api_publish) && api_publish.endsWith("/")) {
            url = api_publish + data_id;
        } else {
            url = api_publish + "/" + data_id;
        }
        url = ConfigureUtils.getUrl(url);
        // No error listener is passed, so a network failure, like an invalid or empty reply, never
        // reaches the listener; next is called only with non-empty validated data.
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                String data = getValidateData(mContext, response);
                if (!TextUtils.isEmpty(data) && listener != null) {
                    listener.next(data);
                }
            }
        }, null);
    }

    public static void goSetSubscribe(final Context context, final String id, final String module_id, final ISubscribeLustener listener) {
        // An empty token means no logged-in user: the request waits until login succeeds, and
        // startSubscribe(true) tells the listener the login flow ran first.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin("harvest", module_id, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    // The context used here is the one handed to onLoginSuccess, which shadows the
                    // outer parameter.
                    setSubscribe(context, id, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            setSubscribe(context, id, listener);
        }
    }

    public static void goRemoveSubscribe(final Context context, final String id, final String module_id, final ISubscribeLustener listener) {
        // Same login gate as goSetSubscribe, but ending in removeSubscribe.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(context).goLogin("harvest", module_id, new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    if (listener != null) {
                        listener.startSubscribe(true);
                    }
                    removeSubscribe(context, id, listener);
                }
            });
        } else {
            if (listener != null) {
                listener.startSubscribe(false);
            }
            removeSubscribe(context, id, listener);
        }
    }

    /**
     * Posts to the har_to_subscribe endpoint with operation=sub; removeSubscribe uses the same
     * endpoint and differs only in the operation value and in showing the failure toast before the
     * callback.
     */
    public static void setSubscribe(final Context mContext, String data_id, final ISubscribeLustener listener) {
        String api_publish = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", "");
        String url;
        if (!TextUtils.isEmpty(api_publish) && api_publish.endsWith("/")) {
            url = api_publish + data_id;
        } else {
            url = api_publish + "/" + data_id;
        }
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "sub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty body counts as failure with a null error; otherwise an empty validated
                // result or "repeat" goes to error(data), and anything else, including "success",
                // goes to next().
                if (Util.isEmpty(response)) {
                    if (listener != null) {
                        listener.error(null);
                    }
                    CustomToast.showToast(mContext, "操作失败", 0);
                } else {
                    String data = getValidateData(mContext, response);
                    if (TextUtils.isEmpty(data) || "repeat".equals(data)) {
                        if (listener != null) {
                            listener.error(data);
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error(null);
                }
                // On transport errors the toast only tells no connectivity apart from a generic
                // connection error, going by Util.isConnected rather than by the error text.
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);
    }

    public static void removeSubscribe(final Context mContext, String data_id, final ISubscribeLustener listener) {
        String api_publish = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "publish/har_to_subscribe", "");
        String url;
        if (!TextUtils.isEmpty(api_publish) && api_publish.endsWith("/")) {
            url = api_publish + data_id;
        } else {
            url = api_publish + "/" + data_id;
        }
        url = ConfigureUtils.getUrl(url);
        HashMap<String, Object> params = new HashMap<>();
        params.put("operation", "unsub");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (Util.isEmpty(response)) {
                    CustomToast.showToast(mContext, "操作失败", 0);
                    if (listener != null) {
                        listener.error(null);
                    }
                } else {
                    String data = getValidateData(mContext, response);
                    if (TextUtils.isEmpty(data) || "repeat".equals(data)) {
                        if (listener != null) {
                            listener.error(data);
                        }
                        return;
                    }
                    if (listener != null) {
                        listener.next();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (listener != null) {
                    listener.error(null);
                }
                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.no_connection), 0);
                } else {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 0);
                }
            }
        }, params);
    }

    /**
     * Returns null for an empty reply, for a reply that is not a JSON object, or for any
     * error_code other than 0 and 10007, after toasting error_message in that last case.
     */
    public static String getValidateData(Context context, String response) {
        if (Util.isEmpty(response)) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(response);
            String error_code = JsonUtil.parseJsonBykey(jsonObject, "error_code");
            // 10007 is checked first and mapped to the fixed marker "repeat" without any toast;
            // setSubscribe and removeSubscribe pass it to error.
            if ("10007".equals(error_code)) {
                return "repeat";
            }
            if (TextUtils.equals("0", error_code)) {
                // The check is on the raw response text, so success_message anywhere in it, even
                // inside data, makes this return "success" instead of the data field;
                // {"error_code":"0","data":"x"} returns "x".
                if (response.contains("success_message")) {
                    CustomToast.showToast(context,
                            JsonUtil.parseJsonBykey(jsonObject, "success_message"), 0);
                    return "success";
                }
                return JsonUtil.parseJsonBykey(jsonObject, "data");
            } else {
                CustomToast.showToast(context, JsonUtil.parseJsonBykey(jsonObject, "error_message"), 0);
                return null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Receives the validated data string from loadSubscribeInfo.
     */
    public interface ISubscribeInfoCallBack {
        void next(String data);
    }

    /**
     * startSubscribe runs before the request, with true when it follows a login; then one of next
     * or error is called per reply, error getting "repeat", null or an empty string.
     */
    public interface ISubscribeLustener {
        void startSubscribe(boolean isLogin);

        void next();

        void error(String error);
    }

}
