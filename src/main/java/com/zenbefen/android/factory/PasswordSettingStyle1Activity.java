/*
 * Collects a new password, typed twice, plus the old one when changing it, and sends it to a
 * register, bind, set or change-password call; which one is picked by the integer operation type
 * read from the launch bundle. onCreate reads the mobile, email, code and type, then initView sets
 * the button text, hints and input watchers for that type, and setListener checks the input on
 * click and dispatches. Replies come back through HGLNet success and error listeners, which close
 * the shared progress dialog and show toasts. Successful flows call LoginConstant.clearAll and may
 * post a LoginEvent through LoginUtil.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginstyle1.R;
import com.zenbefen.android.factory.interfaces.LoadUserInfoListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PasswordSettingStyle1Activity extends BaseSimpleActivity {
    private Button set_pwd_login_btn;
    private EditText set_pwd_again_et;
    private EditText set_pwd_et;
    private View set_old_pwd_line;

    private String tel;
    private String code;
    private String email;
    /**
     * Chosen in onCreate from the bundle; initView and the click handler act only on 1, 2, 4, 5, 8
     * and 11, so any other value gets no listenEditView hookup and a click does nothing.
     */
    private int opration_type;
    private MobileLoginUtil loginUtil;
    private LinearLayout login_set_invitecode_layout;
    private EditText login_set_invitecode;
    /**
     * Built lazily only in onBindMobileAction; every other path reaches it only through
     * dismissDialog, whose null check makes those calls harmless when no dialog exists.
     */
    private ProgressDialog mDialog;
    /**
     * Read once in onCreate from configuration; it decides both whether the invite field is shown
     * and whether the invite code is sent after registration.
     */
    private boolean inviteCodeForRegistr;

    private TextView login_psw_level;
    private ProgressBar login_psw_progress;
    private EditText set_old_pwd_et;

    /**
     * Must run after setContentView and before initView and setListener, since both dereference
     * these fields straight away.
     */
    private void assignViews() {
        set_old_pwd_et = (EditText) findViewById(R.id.set_old_pwd_et);
        set_old_pwd_line = (View) findViewById(R.id.set_old_pwd_line);
        set_pwd_et = (EditText) findViewById(R.id.set_pwd_et);
        set_pwd_again_et = (EditText) findViewById(R.id.set_pwd_again_et);
        set_pwd_login_btn = (Button) findViewById(R.id.set_pwd_login_btn);
        login_set_invitecode_layout = (LinearLayout) findViewById(R.id.login_set_invitecode_layout);
        login_set_invitecode = (EditText) findViewById(R.id.login_set_invitecode);
        login_psw_progress = (ProgressBar) findViewById(R.id.login_psw_progress);
        login_psw_level = (TextView) findViewById(R.id.login_psw_level);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login1_mobile_set_pwd_for_new);
        // Adds this activity to the shared list in LoginConstant; the bind and register success
        // paths later call LoginConstant.clearAll.
        LoginConstant.login_activities.add(this);
        actionBar.setTitle(mContext.getString(R.string.user_set_pwd));
        assignViews();
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        tel = bundle.getString("mobile");
        code = bundle.getString("code");
        email = bundle.getString("email");
        opration_type = bundle.getInt("opration_type");
        // The config value falls back to "0" when absent, which ConvertUtils.toBoolean is given to
        // turn into the flag.
        inviteCodeForRegistr = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/inviteCodeForRegistr", "0"));
        // The invite field is shown only for mobile registration (type 1) when the config flag is
        // on; for every other type it keeps its layout visibility.
        if (opration_type == 1 && inviteCodeForRegistr) {
            Util.setVisibility(login_set_invitecode_layout, View.VISIBLE);
        }
        initView();
        setListener();
    }


    private void initView() {
        // The button starts disabled; each handled case then passes it and its inputs to
        // loginUtil.listenEditView.
        loginUtil.enableButton(set_pwd_login_btn, false);
        switch (opration_type) {
            case 1://为手机注册
                // Only mobile registration depends on the invitation flag, and then only for the
                // button label; the registration call itself is the same either way.
                if (Variable.HAS_INVITATIONCODE) {
                    set_pwd_login_btn.setText(mContext.getString(R.string.user_next_step));
                }
                loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et, set_pwd_again_et);
                break;
            case 2:
                loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et, set_pwd_again_et);
                break;
            case 4:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et, set_pwd_again_et);
                break;
            case 5:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et, set_pwd_again_et);
                break;
            case 8:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, set_pwd_et, set_pwd_again_et);
                break;
            // Password change is the only case that shows the old-password field and its divider,
            // and the only one that passes three inputs to listenEditView instead of two.
            case 11:
                Util.setVisibility(set_old_pwd_et, View.VISIBLE);
                Util.setVisibility(set_old_pwd_line, View.VISIBLE);
                set_pwd_et.setHint(R.string.new_pwd_hint);
                set_pwd_again_et.setHint(R.string.new_pwd_again_hint);
                actionBar.setTitle(mContext.getString(R.string.user_update_pwd));
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, set_old_pwd_et, set_pwd_et, set_pwd_again_et);
                break;
        }

        set_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed input that is empty skips checkPswSecurity, so clearing the field leaves
                // the strength bar and label as they were last set.
                String inputstr = s.toString().trim();
                if (!TextUtils.isEmpty(inputstr)) {
                    LoginBaseUtil.checkPswSecurity(mContext, inputstr, login_psw_progress, login_psw_level);
                }
            }
        });
    }

    private void setListener() {
        set_pwd_login_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden and all three fields are read before the connection
                // check, so an offline click still hides the keyboard.
                Util.hideSoftInput(set_pwd_login_btn);
                String pwd = set_pwd_et.getText().toString().trim();
                // Read for every type, but only case 11 passes it on; onUpdatePasswordAction
                // rejects it when empty.
                String old_pwd = set_old_pwd_et.getText().toString().trim();
                String pwd_agin = set_pwd_again_et.getText().toString().trim();
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection),100);
                    return;
                }
                // The order matters: the connection check runs first, then the empty check, then
                // the match check, so for example "abc" and "abd" while offline only show the
                // no-connection toast.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_agin)) {
                    showToast(R.string.pwd_empty,0);
                } else if (!pwd.equals(pwd_agin)) {
                    showToast(R.string.pwd_again,100);
                    // On a mismatch the confirmation field is cleared and the first field keeps
                    // its text, so only the second entry has to be typed again.
                    set_pwd_again_et.setText("");
                    set_pwd_again_et.setText("");
                } else {
                    // Types 1 and 2 register and types 4 and 5 bind, each pair differing only in
                    // whether the mobile or the email is sent with type "shouji" or "email"; type
                    // 8 sets a password and type 11 changes it.
                    switch (opration_type) {
                        case 1:
                            onRegistAction(tel, pwd, "shouji", getResources().getString(R.string.user_mobile));
                            break;
                        case 2:
                            onRegistAction(email, pwd, "email", getResources().getString(R.string.user_email));
                            break;
                        case 8:
                            onSetPasswordAction(pwd);
                            break;
                        case 4:
                            onBindMobileAction(tel, pwd, "shouji", getResources().getString(R.string.user_mobile));
                            break;
                        case 5:
                            onBindMobileAction(email, pwd, "email", getResources().getString(R.string.user_email));
                            break;
                        case 11:
                            onUpdatePasswordAction(pwd, old_pwd);
                            break;
                        default:
                            break;
                    }
                }
            }
        });

        set_old_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Turns the window's secure setting on while the old-password field holds any text
                // and off again once it is emptied.
                LoginBaseUtil.setWindowSecure(getWindow(), s != null && s.length() > 0);
            }
        });


    }

    /**
     * All of the request and result handling for type 8 lives in MobileLoginUtil.setPassword.
     */
    private void onSetPasswordAction(String pwd) {
        loginUtil.setPassword(pwd);
    }

    /**
     * For type 5 the tel parameter carries the email address; it is sent as both platform_id and
     * nick_name next to the verification code taken from the launch bundle.
     */
    private void onBindMobileAction(final String tel, final String pwd, String type, String type_name) {
        // Created once and reused; dismissDialog never nulls the field, so a second click reuses
        // the same dialog instance.
        if (mDialog == null)
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_pwd_setting,
                    false, true, null);

        HashMap<String, Object> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("mobile_verifycode", code);
        params.put("platform_id", tel);
        params.put("nick_name", tel);
        params.put("password", pwd);
        params.put("type", type);
        params.put("type_name", type_name);
        String bind_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind");

        mDataRequestUtil.post(bind_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                dismissDialog();
                // Success and failure are decided by ValidateHelper.isHogeValidData on the raw
                // reply; on success clearAll runs before the slide transition is set.
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    showToast(R.string.user_set_success,102);
                    LoginConstant.clearAll();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    showToast(R.string.user_set_fail,101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                dismissDialog();
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection,100);
                } else {
                    showToast(R.string.error_connection,100);
                }
            }
        }, params);
    }


    /**
     * Sends the reset as a request whose URL getUrl builds with the parameter map; a valid reply
     * chains straight into onLoginAction with the same password, which then closes the dialog,
     * while an invalid reply only closes it and shows no toast.
     */
    private void onResetAction(final String pwd) {
        Map<String, String> params = new HashMap<>();
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        params.put("verifycode", code);
        params.put("member_name", tel);
        params.put("password", pwd);
        String reusl_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_reset_password", params);
        mDataRequestUtil.request(reusl_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    onLoginAction(pwd);
                } else {
                    dismissDialog();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                dismissDialog();
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection,100);
                } else {
                    showToast(R.string.error_connection,100);
                }
            }
        });

    }

    /**
     * The new password was already checked against its confirmation by the click handler, so only
     * the old password is checked here; the three null arguments to changeUserInfo are passed
     * unchanged.
     */
    public void onUpdatePasswordAction(String newpwd, String oldPwd) {
        if (TextUtils.isEmpty(oldPwd)) {
            showToast(getResources().getString(R.string.old_pwd_hint));
            return;
        }

        loginUtil.changeUserInfo(null, null, null, oldPwd, newpwd, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object obj) {
                // The callback finishes the activity whatever object it receives, then sets the
                // slide-out transition.
                PasswordSettingStyle1Activity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }

    /**
     * Stores the token from the login reply on the bean that Util.getUserInfo returns; a null bean
     * or an error leaves the screen unchanged.
     */
    private void getUserInfo(final String access_token) {
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean bean) {
                if (bean != null) {
                    bean.setAccess_token(access_token);
                    LoginConstant.clearAll();
                    // When LoginUtil reports that a callback is wanted, a login-success event is
                    // posted; otherwise only the exit transition is set and this method does not
                    // finish the activity.
                    if (LoginUtil.getInstance(mContext).needCallback()) {
                        LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                    } else {
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }

            @Override
            public void error() {

            }
        });
    }

    /**
     * Logs in by mobile, always with type "shouji", using tel as member name, platform id and
     * nickname, and the bundle's code as mobile_verifycode.
     */
    private void onLoginAction(final String pwd) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_name", tel);
        params.put("password", pwd);
        params.put("type", "shouji");
        params.put("type_name", getResources().getString(R.string.user_mobile));
        params.put("mobile_verifycode", code);
        params.put("avatar_url", "");
        params.put("platform_id", tel);
        params.put("nick_name", tel);
        String login_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        mDataRequestUtil.post(login_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                dismissDialog();
                // The last login name is saved before parsing, so it is kept even if the parsing
                // below throws.
                if (ValidateHelper.isHogeValidData(mActivity, response)) {
                    mSharedPreferenceService.put("last_login_name", tel);
                    try {
                        // The first element of the parsed list is cast to UserBean; an empty list
                        // or a wrong type throws, and the catch below only prints the trace, so
                        // getUserInfo is then never called.
                        List<?> elements = JsonUtil.getSettingList(response);
                        UserBean b = (UserBean) elements.get(0);
                        getUserInfo(b.getAccess_token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                dismissDialog();
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection,100);
                } else {
                    showToast(R.string.error_connection,100);
                }
            }
        }, params);
    }

    /**
     * Posts only the name and password to the login URL; the type argument is not sent, and both
     * listeners ignore the reply.
     */
    private void goLoginAction(String name, String pwd, String type) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_name", name);
        params.put("password", pwd);

        String login_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login");
        mDataRequestUtil.post(login_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
            }
        }, params);
    }

    private void dismissDialog() {
        if (mDialog != null) {
            // Cancel runs before dismiss, so any cancel listener on the dialog also fires; the
            // field stays set afterwards.
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    /**
     * The bundle's code goes under mobile_verifycode for type 1 and email_verifycode for type 2;
     * any other type sends no code at all.
     */
    private void onRegistAction(final String name, final String pwd, final String type, String type_name) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("member_name", name);
        params.put("password", pwd);
        params.put("type", type);
        if (opration_type == 1) {
            params.put("mobile_verifycode", code);
        } else if (opration_type == 2) {
            params.put("email_verifycode", code);
        }

        String register_url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_register");
        mDataRequestUtil.post(register_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                dismissDialog();
                // The extra login request is sent before the registration reply is checked, so it
                // goes out even when registration failed.
                goLoginAction(name, pwd, type);
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, response)) {
                        mSharedPreferenceService.put("last_login_name", name);
                        List<?> beans = JsonUtil.getSettingList(response);
                        // As in onLoginAction, a wrong type or empty list throws here and the
                        // catch below swallows it, so no member update, event or clearAll happens.
                        UserBean bean = (UserBean) beans.get(0);
                        MemberManager.onUserInfoUpdate(mContext, bean);
                        // Marks in shared state that the account now has a password, right after
                        // MemberManager is given the new user bean.
                        Variable.IS_EXIST_PASSWORD = "1";
                        // The invite code is sent only when the config flag is on and the field's
                        // untrimmed text is not empty, so a field holding only spaces still goes
                        // out.
                        if (inviteCodeForRegistr) {
                            if (!TextUtils.isEmpty(login_set_invitecode.getText().toString())) {
                                sendInvitePersonAction();
                            }
                        }
                        LoginBaseUtil.sendStatisticsUserInfoToYichun(bean);
                        // Here the login-success event is always posted, unlike getUserInfo, which
                        // first asks LoginUtil whether a callback is needed.
                        LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success), LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                        LoginConstant.clearAll();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String ex) {
                dismissDialog();
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection,100);
                } else {
                    showToast(R.string.error_connection,100);
                }
            }
        }, params);
    }

    private void sendInvitePersonAction() {
        Map map = new HashMap();
        map.put("invite_code", login_set_invitecode.getText().toString());
        // The invite code goes in through getUrl's parameter map, and the fixed action pair is
        // appended afterwards as raw text.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", map) + "&a=commit_code";
        // No error listener is given, so a failed request shows nothing; a valid reply shows its
        // "copywriting" text only when that text is not empty.
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject object = new JSONObject(response);
                        String copywriting = JsonUtil.parseJsonBykey(object, "copywriting");
                        if (!TextUtils.isEmpty(copywriting)) {
                            showToast(copywriting,0);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }

    /**
     * Leaves the screen with the same slide animation that the success paths use.
     */
    @Override
    public void goBack() {
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

}
