/*
 * Wraps the member API calls used by the phone login and binding screens, plus a helper that
 * enables a submit button only when its inputs are filled. Each instance is tied to one Activity,
 * which it uses for validation messages, toasts and finishing. Requests go through DataRequestUtil
 * with the stored access token, and responses are checked with ValidateHelper. Results reach the
 * caller through IMobileLogin. On failure, an error is shown on the activity; only getLoginPlat
 * also reports failure to its listener, as null.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.text.Editable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 手机号登录、绑定与密码的接口请求（userInfo/m_check_bind、m_set_password、m_update）。
 */
public class MobileLoginUtil {

    /**
     * The type of result depends on the call: a String for checkBind and changeUserInfo, and an
     * ArrayList of UserBean or null for getLoginPlat.
     */
    public interface IMobileLogin {
        void callBack(Object result);
    }

    private final Activity mActivity;
    private final DataRequestUtil mDataRequestUtil;

    private MobileLoginUtil(Activity activity) {
        this.mActivity = activity;
        this.mDataRequestUtil = DataRequestUtil.getInstance(activity);
    }

    /**
     * loginType 为配置的 attrs/userLoginType；这里的请求与库和登录方式无关
     */
    public static MobileLoginUtil getInstance(Activity activity, FinalDb fdb, int loginType) {
        // A new instance on every call; nothing is kept between screens.
        return new MobileLoginUtil(activity);
    }

    public static MobileLoginUtil getInstance(Activity activity, int loginType) {
        return new MobileLoginUtil(activity);
    }

    public void enableButton(Button button, boolean enabled) {
        button.setEnabled(enabled);
        // Disabled buttons are drawn at half opacity.
        button.setAlpha(enabled ? 1f : 0.5f);
    }

    /**
     * 输入框都有内容时按钮才可点
     */
    public void listenEditView(final Button button, final EditText... editTexts) {
        // One watcher is shared by all fields, so any edit rechecks every field.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean filled = true;
                for (EditText editText : editTexts) {
                    if (TextUtils.isEmpty(editText.getText().toString())) {
                        filled = false;
                    }
                }
                enableButton(button, filled);
            }
        };
        // The button is only updated after the first edit, so its state before any typing is left
        // to the caller.
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(watcher);
        }
    }

    /**
     * 查手机号已绑定的账号：回调服务器记录的该账号手机号，没有绑定账号时为空串
     */
    public void checkBind(String mobile, String type, final IMobileLogin listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("mobile", mobile);
        // type is sent only when given.
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_check_bind", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An invalid response ends here, and the listener is not called.
                if (!ValidateHelper.isHogeValidData(mActivity, response)) {
                    return;
                }
                String remoteMobile = "";
                try {
                    // Expects a JSON array whose first object holds mobile; an empty array, a
                    // non-object entry or a parse error all yield an empty string.
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.optJSONObject(0);
                    if (object != null) {
                        remoteMobile = object.optString("mobile");
                    }
                } catch (Exception e) {
                    remoteMobile = "";
                }
                listener.callBack(remoteMobile);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * 登录方式（userInfo/m_plat 的 plat 列表）：ArrayList<UserBean>（name、mark）交给 listener，
     * 取不到时为 null
     */
    public void getLoginPlat(final IMobileLogin listener) {
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_plat"), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                ArrayList<UserBean> list = new ArrayList<UserBean>();
                try {
                    // This reply is not passed through ValidateHelper; any parse failure, such as
                    // a missing plat key, discards entries already read and sends null.
                    JSONArray array = new JSONObject(response).getJSONArray("plat");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        UserBean bean = new UserBean();
                        bean.setName(object.optString("name"));
                        bean.setMark(object.optString("mark"));
                        list.add(bean);
                    }
                } catch (Exception e) {
                    list = null;
                }
                listener.callBack(list);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                listener.callBack(null);
            }
        });
    }

    /**
     * 已登录但没有密码的账号设置密码，成功后关闭设置页
     */
    public void setPassword(String pwd) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // The password is percent-encoded before ConfigureUtils builds the URL from the params.
        params.put("password", Uri.encode(pwd));
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_set_password", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    // Records in the shared Variable that the current user now has a password.
                    Variable.IS_EXIST_PASSWORD = "1";
                    CustomToast.showToast(mActivity, mActivity.getString(R.string.user_set_success), 102);
                    // The setting page is finished only on success; after a failure it stays open
                    // with the error shown.
                    mActivity.finish();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    /**
     * 修改会员信息（昵称、头像、邮箱、密码；为空的不改），成功后回调服务器的回复
     */
    public void changeUserInfo(String nickName, String avatar, String email, String oldPwd, String newPwd, final IMobileLogin listener) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        // Only non-empty values are sent, each percent-encoded by putNotEmpty.
        putNotEmpty(params, "nick_name", nickName);
        putNotEmpty(params, "avatar", avatar);
        putNotEmpty(params, "email", email);
        putNotEmpty(params, "old_password", oldPwd);
        putNotEmpty(params, "password", newPwd);
        mDataRequestUtil.request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_update", params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    CustomToast.showToast(mActivity, mActivity.getString(R.string.user_set_success), 102);
                    // The toast is shown before the listener runs, and the raw response is passed
                    // on unchanged.
                    listener.callBack(response);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                ValidateHelper.showFailureError(mActivity, errorMsg);
            }
        });
    }

    private static void putNotEmpty(Map<String, String> params, String key, String value) {
        // Both null and empty values are skipped.
        if (!TextUtils.isEmpty(value)) {
            params.put(key, Uri.encode(value));
        }
    }
}
