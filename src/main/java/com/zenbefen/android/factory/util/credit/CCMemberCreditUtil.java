/*
 * Reports member credit operations to userInfo/credit_operation. All three methods return without
 * a request when no user token is set. Each builds the operation and access_token parameters and
 * sends the request through the shared DataRequestUtil with the application context, so any caller
 * can use them. They differ in how content_id is handled and whether a success listener is passed;
 * failures are never reported back.
 */
package com.zenbefen.android.factory.util.credit;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

/**
 * 会员积分：把用户的操作（使用时长、分享、点赞等）报给会员服务器加积分，需已登录。
 */
public class CCMemberCreditUtil {

    /**
     * 报一次积分操作，接口 userInfo/credit_operation，参数 operation 和 access_token
     */
    public static void creditOpration(String operation, HGLNet.SuccessResponseListener listener) {
        // With no token, no request is made, so a listener passed here is never called.
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", operation);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/credit_operation", params);
        // The error listener is null, so a failed request goes unnoticed by the caller.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, listener, null);
    }

    /**
     * 报一次分享的积分操作，带上分享内容的 content_id
     */
    public static void creditShareOpration(String operation, String contentId) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", operation);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // content_id is left out entirely when empty, whereas creditOprationWithParam sends it as
        // an empty value.
        if (!TextUtils.isEmpty(contentId)) {
            params.put("content_id", contentId);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/credit_operation", params);
        // Neither listener is set, so the reply is not read.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, null, null);
    }

    /**
     * 对某条内容的积分操作（分享、点赞），参数多带 content_id
     */
    public static void creditOprationWithParam(String operation, String contentId, HGLNet.SuccessResponseListener listener) {
        if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("operation", operation);
        // null becomes "", so content_id is always among the parameters.
        params.put("content_id", contentId == null ? "" : contentId);
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/credit_operation", params);
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, listener, null);
    }}
