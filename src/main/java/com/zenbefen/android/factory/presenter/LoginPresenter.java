/*
 * Runs the login screen's network calls through the shared DataRequestUtil and reports each
 * outcome to ILoginView from the callbacks. getPlatDataToShow fetches the available login methods,
 * and goLogin sends the credentials and stores the returned user. The subscription and care
 * loaders fill SubscribeActionUtil's id-to-title maps and then call the given DoNextListener.
 * Every callback path, success or failure, ends in a view call or in doNext.
 */
package com.zenbefen.android.factory.presenter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 登录页的请求：登录方式配置（userInfo/m_plat）、登录（userInfo/m_login）、登录后的订阅与关注列表。
 */
public class LoginPresenter {
    private final ILoginView mView;
    private final DataRequestUtil mDataRequestUtil;
    private final Context mContext;

    /**
     * fdb 不用：登录的用户由 MemberManager 保存
     */
    public LoginPresenter(ILoginView view, FinalDb fdb, DataRequestUtil dataRequestUtil, Context context) {
        this.mView = view;
        this.mDataRequestUtil = dataRequestUtil;
        this.mContext = context;
    }

    /**
     * 取登录方式配置：原文交给 initLoginPlat，其中的 config 列表交给 handlerPlatConfig
     */
    public void getPlatDataToShow() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plat");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mView.hideRequestLayout();
                mView.initLoginPlat(response);
                // Stays null when the body is not a JSON object or its config text cannot be
                // parsed as a list, and the view gets that null. A missing config key gives an
                // empty list through the "[]" default.
                ArrayList<UserConfigBean> config = null;
                try {
                    JSONObject object = new JSONObject(response);
                    config = JSON.parseObject(object.optString("config", "[]"), new TypeReference<ArrayList<UserConfigBean>>() {
                    }.getType(), Feature.SupportNonPublicField);
                } catch (Exception e) {
                    config = null;
                }
                mView.handlerPlatConfig(config);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On a failed request the view gets empty response text, and handlerPlatConfig is
                // not called at all.
                mView.hideRequestLayout();
                mView.initLoginPlat("");
            }
        });
    }

    /**
     * 登录。userBean.mark 为登录方式：m2o 为账号密码（密码在 userBean 中），其余为第三方平台
     * （name 为平台用户 id，code 为平台授权码）。成功后保存为当前用户并交给 loginSuccessToView；
     * 服务器的错误信息（ErrorText）提示给用户。
     */
    public void goLogin(final String name, String pwd, UserBean userBean, String extra, ThirdBean thirdBean) {
        // Decides both which parameters are sent and whether the name is remembered after a
        // successful login.
        final boolean isM2o = TextUtils.equals("m2o", userBean.getMark());
        Map<String, String> params = new HashMap<String, String>();
        params.put("member_name", Uri.encode(name));
        // An empty pwd argument falls back to the password carried in userBean. Both are encoded
        // with Uri.encode before going into the query.
        params.put("password", Uri.encode(TextUtils.isEmpty(pwd) ? userBean.getPassword() : pwd));
        params.put("type", userBean.getMark());
        if (!TextUtils.isEmpty(userBean.getCode())) {
            // The same code value is sent as area_code for account logins and as code for platform
            // logins. It is left out when empty.
            params.put(isM2o ? "area_code" : "code", userBean.getCode());
        }
        if (!isM2o) {
            // The platform user id is sent twice: encoded as member_name and unencoded as
            // platform_id.
            params.put("platform_id", name);
            params.put("nick_name", Uri.encode(userBean.getNick_name()));
            params.put("avatar_url", Uri.encode(userBean.getAvatar()));
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", params);
        // The progress shown here is hidden first thing in both callbacks, before any check can
        // return early.
        mView.showLoginProgress();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mView.hideLoginProgress();
                // An invalid reply returns here, with no user stored and no loginSuccessToView
                // call.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    return;
                }
                UserBean bean = null;
                try {
                    // Only the first entry of the parsed list is used. An empty or unparsable list
                    // lands in the catch and counts as a failed login.
                    bean = JsonUtil.getSettingList(response).get(0);
                } catch (Exception e) {
                    bean = null;
                }
                // A user without an access token is treated the same as no user at all.
                if (bean == null || TextUtils.isEmpty(bean.getAccess_token())) {
                    CustomToast.showToast(mContext, mContext.getString(R.string.user_login_fail), 101);
                    return;
                }
                if (isM2o) {
                    // Only account-and-password logins remember the typed name, under the
                    // last_login_name preference key.
                    SharedPreferenceService.getInstance(mContext).put("last_login_name", name);
                }
                // The user is handed to MemberManager before loginSuccessToView is called.
                MemberManager.onUserInfoUpdate(mContext, bean);
                mView.loginSuccessToView(bean);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                mView.hideLoginProgress();
                CustomToast.showToast(mContext, mContext.getString(R.string.error_connection), 101);
            }
        });
    }

    /**
     * 取当前用户的订阅（userInfo/my_subscribe）记入 SubscribeActionUtil.subscribeMap，完成后继续
     */
    public void getMySubscribtion(Context context, DoNextListener listener) {
        loadIdMap("userInfo/my_subscribe", SubscribeActionUtil.subscribeMap, listener);
    }

    /**
     * 取当前用户的关注（userInfo/my_care）记入 SubscribeActionUtil.careMap，完成后继续
     */
    public void getMyCommunityCareList(Context context, DoNextListener listener) {
        loadIdMap("userInfo/my_care", SubscribeActionUtil.careMap, listener);
    }

    /**
     * 没有配置该接口或请求失败时直接继续
     */
    private void loadIdMap(String api, final Map<String, String> map, final DoNextListener listener) {
        Map<String, String> params = new HashMap<String, String>();
        // The token is read at call time, so whatever value Variable holds when the loader is
        // called is the one sent.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, api, params);
        // An empty url skips the request and calls doNext straight away.
        if (TextUtils.isEmpty(url)) {
            listener.doNext();
            return;
        }
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONArray array = new JSONArray(response);
                    // Each element adds its id as the key and its title as the value. Existing
                    // entries are not cleared, a repeated id keeps the last title, and missing
                    // fields become empty strings through optString.
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        map.put(object.optString("id"), object.optString("title"));
                    }
                } catch (Exception e) {
                    // 不是列表时不记
                }
                // doNext also runs when parsing stopped part way; the entries added before the
                // error stay in the map.
                listener.doNext();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.doNext();
            }
        });
    }
}
