/*
 * Runs the last step of several account flows: the user types a new password twice and the screen
 * either registers, binds an account, sets a password or changes it. Which flow runs is chosen by
 * the integer opration_type from the launching bundle, which also carries the mobile number, email
 * and verify code. onCreate reads the bundle, initView sets up the fields and button for the
 * chosen type, and setListener checks the input on click and dispatches to one action method. Each
 * network action fills a parameter map, turns it into a URL with ConfigureUtils.getUrl and sends
 * it through mDataRequestUtil with a success listener and an error listener. The shared progress
 * dialog mDialog is closed through dismissDialog. onResetAction chains to onLoginAction and then
 * getUserInfo.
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
import android.widget.Toast;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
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

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设置密码 忘记密码修改密码
 */
public class PasswordSettingDefaultActivity extends BaseSimpleActivity {
    /**
     * set_old_pwd_et is shown only for type 11. login_set_invitecode is read only after a
     * registration when the invite-code config flag is on.
     */
    private EditText set_old_pwd_et, set_pwd_et, set_pwd_again_et,login_set_invitecode;
    private View set_old_pwd_line;
    private Button set_pwd_login_btn;
    /**
     * Values from the launching bundle. code is sent as the mobile or email verify code, depending
     * on the action.
     */
    private String tel, code, email;
    private MobileLoginUtil loginUtil;
    /**
     * Flow selector: 1 registers by mobile, 2 by email, 4 and 5 bind with mobile or email, 8 sets
     * a password, and 11 changes it. Other values match no case in initView or the click handler.
     */
    private int opration_type;
    /**
     * Created only by onBindMobileAction. In the other flows it stays null unless a bind ran
     * first, so dismissDialog does nothing there.
     */
    private ProgressDialog mDialog;
    /**
     * Read from the "attrs/inviteCodeForRegistr" config attribute, with "0" as the fallback.
     */
    private boolean inviteCodeForRegistr;
    private LinearLayout login_set_invitecode_layout;
    private ProgressBar login_psw_progress;
    private TextView login_psw_level;

    /**
     * Must run after setContentView, because findViewById searches the layout that has been
     * inflated.
     */
    private void assignViews() {
        set_old_pwd_et=(EditText) findViewById(R.id.set_old_pwd_et);
        set_old_pwd_line=findViewById(R.id.set_old_pwd_line);
        set_pwd_et = (EditText) findViewById(R.id.set_pwd_et);
        set_pwd_again_et = (EditText) findViewById(R.id.set_pwd_again_et);
        set_pwd_login_btn = (Button) findViewById(R.id.set_pwd_login_btn);
        login_set_invitecode_layout=(LinearLayout)findViewById(R.id.login_set_invitecode_layout);
        login_set_invitecode=(EditText)findViewById(R.id.login_set_invitecode);
        login_psw_progress = (ProgressBar) findViewById(R.id.login_psw_progress);
        login_psw_level = (TextView) findViewById(R.id.login_psw_level);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.login0_mobile_set_pwd_for_new);
        // Registers this screen with LoginConstant.login_activities. Each successful flow calls
        // LoginConstant.clearAll, which acts on that group of login screens together.
        LoginConstant.login_activities.add(this);
        actionBar.setTitle(mContext.getString(R.string.user_set_pwd));
        assignViews();
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, 1);
        tel = bundle.getString("mobile");
        code = bundle.getString("code");
        email = bundle.getString("email");
        opration_type = bundle.getInt("opration_type");
        // The invite-code row is shown only for mobile registration (type 1), and only when the
        // config flag converts to true.
        inviteCodeForRegistr= ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/inviteCodeForRegistr","0"));
        if(opration_type== 1&&inviteCodeForRegistr){
            Util.setVisibility(login_set_invitecode_layout, View.VISIBLE);
        }
        initView();
        setListener();
    }

    private void initView() {
        // The button starts disabled. listenEditView is given the button and the fields that must
        // be filled for each type.
        loginUtil.enableButton(set_pwd_login_btn, false);
        switch (opration_type) {
            case 1:
                // For type 1 the label becomes "next step" only when HAS_INVITATIONCODE is set;
                // otherwise it keeps the text from the layout.
                if(Variable.HAS_INVITATIONCODE)
                    set_pwd_login_btn.setText(mContext.getString(R.string.user_next_step));
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_pwd_et, set_pwd_again_et});
                break;

            case 2:
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_pwd_et, set_pwd_again_et});
                break;
            case 4:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_pwd_et, set_pwd_again_et});
                break;
            case 5:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_pwd_et, set_pwd_again_et});
                break;
            case 8:
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_pwd_et, set_pwd_again_et});
                break;
            // Type 11 shows the old-password field and its divider and switches the hints and
            // title to "new password". It adds the old field to the watched set, so all three
            // fields must be filled.
            case 11:
                Util.setVisibility(set_old_pwd_et,View.VISIBLE);
                Util.setVisibility(set_old_pwd_line,View.VISIBLE);
                set_pwd_et.setHint(R.string.new_pwd_hint);
                set_pwd_again_et.setHint(R.string.new_pwd_again_hint);
                actionBar.setTitle(mContext.getString(R.string.user_update_pwd));
                set_pwd_login_btn.setText(mContext.getString(R.string.user_confirm_submit));
                loginUtil.listenEditView(set_pwd_login_btn, new EditText[]{set_old_pwd_et,set_pwd_et, set_pwd_again_et});
                break;
        }
        // Updates the strength meter after every edit of the first password field, using the
        // trimmed text. Empty text skips the check, so the meter keeps its last state.
        set_pwd_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String pwd = s.toString().trim();
                if (!TextUtils.isEmpty(pwd))
                    LoginBaseUtil.checkPswSecurity(mContext, pwd, login_psw_progress, login_psw_level);
            }
        });
    }

    private void setListener() {
        set_pwd_login_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before any toast or dialog appears.
                Util.hideSoftInput(set_pwd_login_btn);
                String pwd = set_pwd_et.getText().toString().trim();
                // Read for every type even when the field is hidden; only type 11 passes it on.
                String old_pwd=set_old_pwd_et.getText().toString().trim();
                String pwd_again = set_pwd_again_et.getText().toString().trim();
                // Connectivity is checked before the password checks, so an offline user sees the
                // no-connection toast even when the two fields differ.
                if (!Util.isConnected()) {
                    showToast(getResources().getString(R.string.no_connection), 100);
                    return;
                }
                // Both fields are compared after trimming, so "abc " and "abc" count as equal. A
                // mismatch clears only the confirmation field and sends nothing.
                if (TextUtils.isEmpty(pwd) || TextUtils.isEmpty(pwd_again)) {
                    showToast(R.string.pwd_empty, Toast.LENGTH_SHORT);
                    return;
                } else if (!pwd.equals(pwd_again)) {
                    showToast(R.string.pwd_again, 100);
                    set_pwd_again_et.setText("");
                    set_pwd_again_et.setText("");
                    return;
                }
                // Types 1 and 4 pass tel with type "shouji", and types 2 and 5 pass email with
                // type "email". Each also passes a localized label used as type_name.
                switch (opration_type) {
                    case 1:
                        //注册
                        onRegistAction(tel, pwd, "shouji", getResources().getString(R.string.user_mobile));
                        break;
                    case 2:
                        onRegistAction(email, pwd, "email", getResources().getString(R.string.user_email));
                        break;
                    case 4:
                        onBindMobileAction(tel, pwd, "shouji", getResources().getString(R.string.user_mobile));
                        break;
                    case 5:
                        onBindMobileAction(email, pwd, "email", getResources().getString(R.string.user_email));
                        break;
                    case 8:
                        onSetPasswordAction(pwd);
                        break;
                    case 11:
                        onUpdatePasswordAction(pwd, old_pwd);
                        break;
                }

            }
        });
    }

    /*********************************
     * 设置密码
     **********************************/
    private void onSetPasswordAction(String pwd) {
        // Delegates entirely to MobileLoginUtil.setPassword with the new password; this screen
        // shows no dialog and adds no callback.
        loginUtil.setPassword(pwd);
    }



    /*******************************
     * 绑定手机号
     *********************************/
    private void onBindMobileAction(String name, String pwd, String type, String typeName) {
        // The dialog is created once and reused on repeated taps, so taps do not stack dialogs.
        if (mDialog == null)
            mDialog = MMProgress.showProgressDlg(mContext, null, R.string.user_pwd_setting, false, true, null);

        String url;
        Map<String, String> map = new HashMap<>();
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("mobile_verifycode", code);
        // The same mobile number or email is sent as both platform_id and nick_name.
        map.put("platform_id", name);
        map.put("nick_name", name);
        map.put("password", pwd);
        map.put("type", type);
        try {
            // The localized label is UTF-8 encoded before going into the URL. If encoding throws,
            // type_name is left out and the request is still sent.
            map.put("type_name", Util.enCodeUtf8(typeName));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_bind", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                // The dialog closes before the response is checked, so it goes away for both valid
                // and rejected responses.
                dismissDialog();
                // ValidateHelper.isHogeValidData decides the outcome. A valid response shows the
                // success toast and clears the login screens; any other response shows the failure
                // toast.
                if (ValidateHelper.isHogeValidData(mActivity, s)) {
                    showToast(R.string.user_set_success,102);
                    LoginConstant.clearAll();
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                } else {
                    showToast(R.string.user_set_fail,101);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissDialog();
                // Connectivity is checked again when the request fails, to tell no connection
                // apart from a server or transport error.
                if (!Util.isConnected())
                    showToast(R.string.no_connection, 100);
                else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }

    /********************************
     * 重置密码 --> 密码重置成功后登陆
     **************************/
    private void onResetAction(final String pwd) {
        // Resets the password of tel using the verify code. A valid response logs in at once with
        // the new password through onLoginAction, which then owns closing the dialog; a rejected
        // response only closes the dialog here.
        Map<String, String> map = new HashMap<>();
        String url;
        map.put("access_token", Variable.SETTING_USER_TOKEN);
        map.put("verifycode", code);
        map.put("member_name", tel);
        map.put("password", pwd);
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_reset_password", map);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (ValidateHelper.isHogeValidData(mActivity, s))
                    onLoginAction(pwd);
                else
                    dismissDialog();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissDialog();
                if (!Util.isConnected())
                    showToast(R.string.no_connection, 100);
                else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });
    }

    /****************** 修改密码 **************************/

    public void onUpdatePasswordAction(String newPwd,String oldPwd) {
        // The new password was already checked as non-empty and matching in the click handler.
        // Only the old password is checked here, and if it is empty no request is made.
        if(TextUtils.isEmpty(oldPwd)){
            showToast(getResources().getString(R.string.old_pwd_hint));
            return;
        }
        // The first three arguments are passed as null and only the old and new passwords are
        // given. The callback closes the screen with the slide-out animation.
        loginUtil.changeUserInfo(null,null,null,oldPwd,newPwd, new MobileLoginUtil.IMobileLogin() {
            @Override
            public void callBack(Object object) {
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });

    }
    /**
     * Loads the profile and attaches the access_token taken from the login response to it. A null
     * profile, or the error branch, does nothing further.
     */
    private void getUserInfo(final String access_token){
        Util.getUserInfo(mContext, new LoadUserInfoListener() {
            @Override
            public void success(UserBean info) {
                if(info!=null){
                    info.setAccess_token(access_token);
                    LoginConstant.clearAll();
                    // After clearing the login screens, a LOGIN_SUCCESS event is posted only if
                    // LoginUtil reports a waiting callback; otherwise only the exit animation is
                    // applied.
                    if (LoginUtil.getInstance(mContext).needCallback()) {
                        LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success),
                                LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                    }else{
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                }
            }
            @Override
            public void error() {

            }
        });
    }
    /********************************
     * 用手机号和新密码登陆
     **************************/
    private void onLoginAction(String pwd) {
        // Logs in by mobile: tel is sent as member_name, platform_id and nick_name, with type
        // "shouji", the verify code and an empty avatar_url.
        Map<String, String> map = new HashMap<>();
        String url;
        // Only enCodeUtf8 can throw here. If it did, the puts after it (mobile_verifycode,
        // avatar_url, platform_id, nick_name) would be skipped and the request sent without them.
        try {
            map.put("member_name", tel);
            map.put("password", pwd);
            map.put("type", "shouji");
            map.put("type_name", Util.enCodeUtf8(getResources().getString(R.string.user_mobile)));
            map.put("mobile_verifycode", code);
            map.put("avatar_url", "");
            map.put("platform_id", tel);
            map.put("nick_name", tel);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_login", map);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                dismissDialog();
                if (ValidateHelper.isHogeValidData(mActivity, s)) {
                    // The login name is saved before the response body is parsed, so it is kept
                    // even if parsing fails below.
                    mSharedPreferenceService.put("last_login_name", tel);
                    try {
                        // The first parsed entry is cast to UserBean. An empty list or a wrong
                        // type is caught and printed, and then no profile is loaded.
                        UserBean info = (UserBean) JsonUtil.getSettingList(s).get(0);
                        getUserInfo(info.getAccess_token());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissDialog();
                if (!Util.isConnected())
                    showToast(R.string.no_connection, 100);
                else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }

    /**
     * Both cancel and dismiss are called on the dialog. The null check is needed because only the
     * bind flow creates it.
     */
    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.cancel();
            mDialog.dismiss();
        }
    }

    private void onRegistAction(final String name, final String pwd, String type, String typeName) {
        String url;
        Map<String, String> map = new HashMap<>();
        map.put("member_name", name);
        map.put("password", pwd);
        map.put("type", type);
        // The verify-code key follows the type: mobile_verifycode for 1 and email_verifycode for
        // 2. Unlike bind, no access_token is sent.
        if (opration_type == 1)
            map.put("mobile_verifycode", code);
        else if (opration_type == 2) {
            map.put("email_verifycode", code);
        }
        url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_register", map);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                dismissDialog();
                // One try covers the whole success path. An exception at any step skips the later
                // ones, including the login event and clearAll.
                try {
                    if (ValidateHelper.isHogeValidData(mActivity, s)) {

                        // Order on success: save the name, parse the user, notify MemberManager,
                        // mark that a password exists, optionally commit the invite code, post
                        // LOGIN_SUCCESS, then clear the login screens.
                        mSharedPreferenceService.put("last_login_name", name);
                        UserBean info = (UserBean) JsonUtil.getSettingList(s).get(0);
                        MemberManager.onUserRegister(mContext,info);
                        Variable.IS_EXIST_PASSWORD = "1";
                        // The invite commit needs both the config flag and a non-empty field. The
                        // field is not trimmed, so a code of only spaces is still sent.
                        if(inviteCodeForRegistr&&!TextUtils.isEmpty(login_set_invitecode.getText().toString())){
                            sendInvitePersonAction();
                        }
                        LoginUtil.getInstance(mContext).post(new LoginEvent(getResources().getString(R.string.user_login_success),
                                LoginEvent.LOGIN_STATE.LOGIN_SUCCESS));
                        LoginConstant.clearAll();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                dismissDialog();
                if (!Util.isConnected())
                    showToast(R.string.no_connection, 100);
                else {
                    showToast(R.string.error_connection, 100);
                }
            }
        });

    }
    /**
     * Sends the invite code as a separate request, with "&a=commit_code" appended to the built
     * URL. The error listener is null, so failures are not reported to the user.
     */
    private void sendInvitePersonAction() {
        Map map = new HashMap<>();
        map.put("invite_code",login_set_invitecode.getText().toString());
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", map)+ "&a=commit_code";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        // On a valid response, the "copywriting" text from the JSON is shown as a
                        // toast when it is non-empty.
                        String str=JsonUtil.parseJsonBykey(new JSONObject(response), "copywriting");
                        if(!TextUtils.isEmpty(str))
                            showToast(str,Toast.LENGTH_SHORT);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, null);
    }
    @Override
    public void goBack() {
        // Back closes the screen with the same slide-out animation the other flows use.
        finish();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }
}
