/*
 * Toggles the subscription for one item: the current state and the id come from a bundle, a
 * request asks for the opposite state, and the three stages are reported through
 * ISubscribeCallback. The URL is built from the bundle's baseUrl plus the id, the type and the
 * user token.
 */
package com.zenbefen.android.factory.util.fusion;

import java.util.HashMap;
import java.util.Map;
import android.content.Context;
import android.os.Bundle;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;
import org.json.JSONObject;

/**
 * 当前用户的订阅与关注记录（以 id 为键），登录后取一次。
 */
public class SubscribeActionUtil {

    public static Map<String, String> subscribeMap = new HashMap<String, String>();

    public static Map<String, String> careMap = new HashMap<String, String>();

    public static void goSubscribe(final Context context, Bundle bundle, final ISubscribeCallback callback) {
        // The flag is read under the key "isSubsbried" exactly as spelled, so callers must use
        // that key; a missing key reads as false, which means a subscribe request.
        final boolean isSubscribed = bundle.getBoolean("isSubsbried");
        Map<String, String> params = new HashMap<>();
        params.put("id", bundle.getString("id"));
        // "0" asks to unsubscribe when the item is currently subscribed, "1" asks to subscribe.
        params.put("type", isSubscribed ? "0" : "1");
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // Reports the intended new state before the request goes out, so the UI can change at
        // once.
        callback.startSubscribe(!isSubscribed);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(bundle.getString("baseUrl"), params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(context, response)) {
                    // Success passes the new state; invalid data and network errors pass the old
                    // state back, so a UI that changed early can roll back.
                    callback.subscribeSuccess(!isSubscribed, message(response));
                } else {
                    callback.subscribeError(isSubscribed, message(response));
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The network path passes the raw error text, not a server msg.
                callback.subscribeError(isSubscribed, error);
            }
        });
    }

    /**
     * Reads "msg" from the response JSON; any parse failure gives an empty string instead of an
     * exception.
     */
    private static String message(String response) {
        try {
            return JsonUtil.parseJsonBykey(new JSONObject(response), "msg");
        } catch (Exception e) {
            return "";
        }
    }}
