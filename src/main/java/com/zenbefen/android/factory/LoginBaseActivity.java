/*
 * Drives a login screen that subclasses lay out: it wires the shared login views, reads
 * server-supplied login and register configuration into their hints, labels and visibility, and
 * hands password, area-code and third-party logins to a LoginPresenter. The presenter calls back
 * through the ILoginView methods to show progress, set up third-party options and report success.
 * After a successful login the code chooses between finishing at once, opening phone binding, or
 * asking the user. When LoginUtil reports that a caller is waiting, the outcome is posted as a
 * LoginEvent. The registration made in onCreate is undone in destory, which runs once from onPause
 * or onDestroy.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.ThirdBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.UserConfigBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.interfaces.DoNextListener;
import com.zenbefen.android.factory.login.LoginEvent;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.presenter.LoginPresenter;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.ThirdPlatUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.fusion.SubscribeActionUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.system.AntiHijackingUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.view.ILoginView;
import com.zenbefen.android.factory.views.LoginGridView;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ReflectUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录基类 ,具体登录框样式，ui等 根据实际需求，在子类中进行更改
 */

public abstract class LoginBaseActivity extends BaseSimpleActivity implements ThirdPlatUtil.IThirdPlat, ILoginView {

    public static String IS_FROM_FORGET = "flag";

    protected UserBean telBean;
    protected EditText mNameEt, mPwdEt;
    protected TextView forgot_psw, mobile_quick_login;
    protected Button mLoginBtn, mRegisterBtn;
    protected ThirdPlatUtil platUtil;
    protected LoginGridView mGridLayout;
    protected LinearLayout mLoginLayout, mEditLayout, mM2oLayout;
    protected TextView mLoginDecscription;
    protected View mLoginLine;
    /**
     * Set by initLoginPlat and read by changeThirdPlatState; an empty string means no description
     * text is shown.
     */
    protected String decscription;
    /**
     * Non-null only while the login progress dialog is showing, so the show and hide methods can
     * use it as a flag.
     */
    protected ProgressDialog mDialog;
    protected LoginPresenter loginPresenter;
    /**
     * The last name comes from shared preferences and is used by getPlatData; the placeholders
     * come from app configuration and serve as fallback hints in handlerPlatConfig.
     */
    protected String last_login_name, loginUserNamePlaceholder, loginPasswordPlaceholder;
    protected final int RIGHT_MENU = 11;

    @Override
    protected void onCreate(Bundle arg0) {
        // super.onCreate must run first because the presenter is built from fdb, mDataRequestUtil
        // and mContext set up by the base class.
        super.onCreate(arg0);
        mContext = this;
        // Every login screen is tracked here so that a successful login can close all of them
        // through clearLoginActivities.
        LoginConstant.login_activities.add(this);
        platUtil = ThirdPlatUtil.getInstance(mActivity, this);
        loginPresenter = new LoginPresenter(this, fdb, mDataRequestUtil, mContext);
        // Paired with the unregister in destory; skipping that call would keep this activity
        // registered after it closes.
        LoginUtil.getInstance(mContext).register(this);
        last_login_name = mSharedPreferenceService.get("last_login_name", "");
        loginUserNamePlaceholder = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginUserNamePlaceholder", "");
        loginPasswordPlaceholder = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/loginPasswordPlaceholder", "");
    }

    protected void initView() {
        initBaseViews();
    }

    @Override
    public void onMenuClick(int id, View v) {
        // An id of -2 is treated as the title bar's back action and takes the same cancel path as
        // the back key.
        if (id == -2)
            goBackFI_SR();
    }

    @Override
    public void goBackFI_SR() {
        // A cancel event is posted only when LoginUtil reports a waiting callback; the ACTION from
        // the launch bundle is attached so the receiver can tell which request was cancelled.
        if (LoginUtil.getInstance(mContext).needCallback()) {
            LoginEvent event = new LoginEvent(mContext.getString(R.string.user_login_cancel));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_CANCEL);
            event.setAction(bundle != null ? bundle.getString(Constants.ACTION) : null);
            LoginUtil.getInstance(mContext).post(event);
        }
        super.goBackFI_SR();
    }

    @Override
    protected void left2Right() {
        super.left2Right();
        goBackFI_SR();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through goBackFI_SR so the cancel event is sent; both branches return
        // false, so no key is reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBackFI_SR();
            return false;
        }
        return false;
    }

    protected void setListener() {
        // Each view is null-checked because a subclass layout may leave any of them out.
        if (mLoginBtn != null) {
            mLoginBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // handlerPlatConfig stores a URL in this tag when login is not the normal
                    // password form, so a tap opens that page instead of sending credentials.
                    if (mLoginBtn.getTag() != null) {
                        String url = mLoginBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", url, "", null);
                    } else {
                        Util.hideSoftInput(mLoginBtn);
                        final String name = mNameEt.getText().toString();
                        final String pwd = mPwdEt.getText().toString();
                        // The name is checked before the password, so with both empty only the
                        // name toast appears.
                        if (TextUtils.isEmpty(name)) {
                            showToast(R.string.user_name_empty, 100);
                        } else if (TextUtils.isEmpty(pwd)) {
                            showToast(R.string.user_pwd_empty, 100);
                        } else {
                            loginOfM2o(name, pwd);
                        }
                    }

                }
            });
        }

        if (mRegisterBtn != null) {
            mRegisterBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Util.hideSoftInput(mRegisterBtn);
                    if (mRegisterBtn.getTag() != null) {
                        String url = mRegisterBtn.getTag().toString();
                        Go2Util.goTo(mContext, "", url, "", null);
                    } else {
                        registerAction();
                    }
                }
            });
        }

        if (forgot_psw != null) {
            forgot_psw.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    forgetPwdAction();
                }
            });
        }

        if (mobile_quick_login != null) {
            mobile_quick_login.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mobileLoginQiuck();
                }
            });
        }

        if (mPwdEt != null) {
            mPwdEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The secure window flag follows the password field: it is turned on once the
                    // field has any text and off again when the field is cleared.
                    LoginBaseUtil.setWindowSecure(getWindow(), s != null && s.length() > 0);
                }
            });
        }
    }

    @Override
    public void showLoginProgress() {
        // Posted to the UI thread so the presenter can call this from any thread; the null check
        // stops repeated calls from stacking dialogs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog == null) {
                        mDialog = MMProgress.showProgressDlg(mContext, null, getString(R.string.logining), false, true, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void hideLoginProgress() {
        // Clearing mDialog lets the next showLoginProgress create a new dialog.
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog.cancel();
            mDialog = null;
        }
    }

    protected void changeThirdPlatState(boolean isThirdLogin) {
        // With third-party login, the grid and divider are shown and the description is hidden.
        // Without it, the grid is hidden and the description and divider appear only if a
        // description was configured.
        if (isThirdLogin) {
            Util.setVisibility(mLoginLine, View.VISIBLE);
            Util.setVisibility(mGridLayout, View.VISIBLE);
            Util.setVisibility(mLoginDecscription, View.GONE);
        } else {
            //无第三方属性，首先先检查是否配置了文字描述，再隐藏
            Util.setVisibility(mGridLayout, View.GONE);
            if (!Util.isEmpty(decscription)) {
                Util.setText(mLoginDecscription, decscription);
                Util.setVisibility(mLoginDecscription, View.VISIBLE);
                Util.setVisibility(mLoginLine, View.VISIBLE);
            } else {
                Util.setVisibility(mLoginDecscription, View.GONE);
                Util.setVisibility(mLoginLine, View.GONE);
            }
        }
    }

    @Override
    public void initLoginPlat(String config) {
        // Any config, even empty, hides the request layout. An empty config also hides the divider
        // above the third-party area.
        if (mRequestLayout != null) {
            mRequestLayout.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(config)) {
            //隐藏第三方登录背景线条
            if (mLoginLine != null) {
                mLoginLine.setVisibility(View.GONE);
            }
        }

        // Reset on every call so a description from an earlier config cannot remain. Only a string
        // starting with "{" that contains both "decscription" and "config" is parsed. For example,
        // a config starting with "[" is skipped and leaves "", and a parse failure also leaves "".
        decscription = "";
        if (!TextUtils.isEmpty(config) && config.contains("decscription") && config.contains("config") && config.startsWith("{")) {
            JSONObject jobj = null;
            try {
                jobj = new JSONObject(config);
                decscription = JsonUtil.parseJsonBykey(jobj, "decscription");
            } catch (JSONException e) {
                e.printStackTrace();
                decscription = "";
            }

        }
    }

    @Override
    public void handlerPlatConfig(ArrayList<UserConfigBean> config) {
        // All five views must exist or nothing is changed; mRegisterBtn is optional and is checked
        // separately below.
        if (mEditLayout == null || mLoginBtn == null || mNameEt == null || mPwdEt == null || mM2oLayout == null) {
            return;
        }
        if (config != null) {
            for (UserConfigBean bean : config) {
                if (TextUtils.equals("login", bean.getType())) {
                    // opened "0" keeps the normal name/password form and uses the bean's hints, or
                    // the configured placeholders when those are empty. Any other value hides the
                    // input fields and either hides the login button when no URL is given or tags
                    // it with the URL for the click handler.
                    if (TextUtils.equals("0", bean.getOpened())) {
                        // 普通登录
                        mNameEt.setHint(TextUtils.isEmpty(bean.getMember_name_hint()) ? loginUserNamePlaceholder : bean.getMember_name_hint());
                        mPwdEt.setHint(TextUtils.isEmpty(bean.getPassword_hint()) ? loginPasswordPlaceholder : bean.getPassword_hint());
                    } else {
                        // 非普通登录
                        mEditLayout.setVisibility(View.GONE);
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            mLoginBtn.setVisibility(View.GONE);
                        } else {
                            mLoginBtn.setTag(bean.getUrl());
                        }
                    }
                    mLoginBtn.setText(TextUtils.isEmpty(bean.getText()) ? mContext.getString(R.string.user_login) : bean.getText());
                }

                // Register text is always taken from the bean or the default string. When opened
                // is not "0", a missing URL hides the button; otherwise the URL is stored as its
                // tag, and a URL containing "shouji_login" also reveals the forgot-password link.
                if (mRegisterBtn != null && TextUtils.equals("register", bean.getType()) && mRegisterBtn != null) {
                    mRegisterBtn.setText(TextUtils.isEmpty(bean.getText()) ? mContext.getString(R.string.user_register) : bean.getText());
                    if (!TextUtils.equals("0", bean.getOpened())) {
                        if (TextUtils.isEmpty(bean.getUrl())) {
                            mRegisterBtn.setVisibility(View.GONE);
                        } else {
                            if (bean.getUrl().contains("shouji_login")) {
                                addForgetMenu();
                            }
                            mRegisterBtn.setTag(bean.getUrl());
                        }
                    }
                }
            }
            // The whole button area is hidden once neither button can be seen. For example, login
            // with opened "1" and no URL plus no register button hides mM2oLayout.
            if ((mRegisterBtn == null || mRegisterBtn.getVisibility() == View.GONE) && mLoginBtn.getVisibility() == View.GONE) {
                mM2oLayout.setVisibility(View.GONE);
            }
        }

    }

    abstract void forgetPwdAction();

    protected void mobileLoginQiuck() {

    }

    abstract void registerAction();

    public void getPlatData() {
        // 读取最后一次登录的用户名，自动填充
        if (mNameEt != null && !TextUtils.isEmpty(last_login_name)) {
            mNameEt.setText(last_login_name);
            mNameEt.setSelection(last_login_name.length());
        }

        loginPresenter.getPlatDataToShow();
    }

    public void loginOfM2o(final String name, final String password) {
        // Repeats the empty check from the click handler because this method is public and can be
        // called directly. The password travels inside the bean marked "m2o", and goLogin gets an
        // empty second argument.
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showToast(R.string.ucenter_name_empty, 100);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setMark("m2o");
        userBean.setPassword(password);

        loginPresenter.goLogin(name, "", userBean, "", null);
    }

    public void loginOfM2oWithAreaCode(String name, String password, String areaCode) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(password)) {
            showToast(R.string.ucenter_name_empty, 100);
            return;
        }
        UserBean userBean = new UserBean();
        userBean.setMark("m2o");
        userBean.setPassword(password);
        // Same as loginOfM2o, with the area code added to the bean.
        userBean.setCode(areaCode);

        loginPresenter.goLogin(name, "", userBean, "", null);
    }

    public void loginOfSina(UserBean userBean) {
        // The bean must be stored in platUtil before the data request, which runs through the
        // IThirdPlat callBack that ends in goLogin.
        platUtil.setUserBean(userBean);
        platUtil.getSinaData();
    }

    /**
     * 第三方qq登录
     */
    public void loginOfQQ(UserBean userBean) {
        platUtil.setUserBean(userBean);
        platUtil.getQQData();
    }

    /**
     * 第三方weixin登录
     */
    public void loginOfWeixin(UserBean userBean) {
        platUtil.setUserBean(userBean);
        platUtil.bindOfWeixin();
    }

    protected void loginOfShouji(UserBean userBean) {
        Bundle tempBundle = new Bundle();
        tempBundle.putSerializable("telBean", userBean);
    }

    @Override
    public void hideRequestLayout() {
        Util.setVisibility(mRequestLayout, View.GONE);
    }

    @Override
    public void loginSuccessToView(UserBean userBean) {
        // 判断是否绑定手机号逻辑
        if (!TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            // Login finishes at once when there is no token, when the phone is already bound, or
            // when the user chose not to be reminded. Otherwise IS_FORCE_MOBILE_BIND decides what
            // happens.
            if (Variable.IS_BIND_MOBILE || !mSharedPreferenceService.get("goBindAfterLogin", true)) {
                loginSuccessBack();
            } else {
                // When IS_FORCE_MOBILE_BIND is empty, binding is skipped and login finishes at
                // once.
                if (!TextUtils.isEmpty(Variable.IS_FORCE_MOBILE_BIND)) {
                    // The lower-casing makes "FALSE" or "False" count the same as "0". For
                    // example, "2" matches neither this nor "1" and falls through to
                    // showBindChoice.
                    if (TextUtils.equals("0", Variable.IS_FORCE_MOBILE_BIND) || TextUtils.equals("false", Variable.IS_FORCE_MOBILE_BIND.toLowerCase())) {
                        // 该应用不需要强制绑定手机号
                        loginSuccessBack();
                    } else if (TextUtils.equals("1", Variable.IS_FORCE_MOBILE_BIND)) {
                        // 强制绑定手机号，直接跳转绑定页面
                        Go2Util.goBindActivity(this, "user", null, true);
                        // The bind screen is opened and login is completed at once, so binding
                        // happens after the login result has already been delivered.
                        loginSuccessBack();
                    } else {
                        showBindChoice();
                    }
                } else {
                    loginSuccessBack();
                }
            }
        } else {
            loginSuccessBack();
        }

        // Runs after every branch above, including the dialog case, where the user has not chosen
        // yet.
        LoginBaseUtil.sendStatisticsUserInfoToYichun(userBean);

    }

    protected void loginSuccessBack() {
        // The P2P start runs before either branch, so it happens whether or not a callback is
        // waiting.
        startIBGP2P();
        // With a waiting callback, every tracked login screen is closed and the success event goes
        // out through the two helpers below; without one, only this activity finishes.
        if (LoginUtil.getInstance(mContext).needCallback()) {
            // 登录成功，统一清空LoginActivity
            LoginConstant.clearLoginActivities();

            LoginEvent event = new LoginEvent(mContext.getString(R.string.user_login_success));
            event.setState(LoginEvent.LOGIN_STATE.LOGIN_SUCCESS);
            event.setAction(bundle != null ? bundle.getString(Constants.ACTION) : null);
            getMySubscribtion(event);
            getCommunityCare(event);


        } else {
            this.finish();
        }
    }

    // 通过反射启动P2P服务
    private void startIBGP2P() {
        // Skipped when no mobile number is known. The static method is looked up by class name and
        // parameter types (Context, String), so this class has no compile-time link to SDKUtils.
        if (TextUtils.isEmpty(Variable.SETTING_USER_MOBILE))
            return;
        String packageName = "com.zenbefen.android.factory.SDKUtils";
        String methodName = "startP2PService";
        Class[] types = new Class[]{Context.class, String.class};
        Object[] parameters = new Object[]{mContext, Variable.SETTING_USER_MOBILE};
        ReflectUtil.invokeByStaticMethod(packageName, methodName, types, parameters);
        LogUtil.d("IBG_USER_ID_LOGIN_START_SERVICE --> " + Variable.SETTING_USER_MOBILE);
    }


    private void getMySubscribtion(final LoginEvent event) {
        try {
            // If subscriptions are already cached, the event is posted right away; otherwise it is
            // posted after the presenter fetches them. An exception still posts the event so a
            // waiting caller gets an answer.
            if (SubscribeActionUtil.subscribeMap.size() != 0) {
                LoginUtil.getInstance(mContext).post(event);
                return;
            }
            loginPresenter.getMySubscribtion(mContext, new DoNextListener() {
                @Override
                public void doNext() {
                    LoginUtil.getInstance(mContext).post(event);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoginUtil.getInstance(mContext).post(event);
        }

    }

    private void getCommunityCare(final LoginEvent event) {
        try {
            // A non-empty care map posts the login event here as well. After a fetch, only the
            // "community_care_success" event is sent on EventUtil under this screen's sign.
            if (SubscribeActionUtil.careMap.size() != 0) {
                LoginUtil.getInstance(mContext).post(event);
                return;
            }
            loginPresenter.getMyCommunityCareList(mContext, new DoNextListener() {
                @Override
                public void doNext() {
                    EventUtil.getInstance().post(sign, "community_care_success", "");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LoginUtil.getInstance(mContext).post(event);
        }
    }

    @Override
    public void callBack(String name, String pwd, UserBean userBean, String extra, ThirdBean thirdBean) {
        // ThirdPlatUtil calls this once it has the third-party user details, and the login goes
        // through the same presenter path as a password login.
        loginPresenter.goLogin(name, pwd, userBean, extra, thirdBean);
    }


    @Override
    public void callBack(String name, String pwd, String extra1, String extra2, ThirdBean thirdBean) {
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
        // The Weixin entry screen sends its result as an event, and its object is the code string
        // that platUtil uses to finish the Weixin login.
        if (EventUtil.isEvent(event, "weixin", "weixin_entry_action")) {
            platUtil.getCode((String) event.object);
        }
    }

    /**
     * Empty so that this class still has a LoginEvent subscriber; subclasses can override it.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginEvent loginEvent) {

    }

    /**
     * 添加忘记密码菜单，在登录方式为手机号登录的情况下显示
     */
    protected void addForgetMenu() {
        if (forgot_psw != null) {
            forgot_psw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes results on to platUtil so that third-party login screens can deliver their
        // results.
        platUtil.onActivityResultAction(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleanup runs as soon as a finishing activity pauses, and the flag stops onDestroy from
        // running it a second time.
        if (mActivity.isFinishing()) {
            isDestory = true;
            destory();
        }
    }

    /**
     * Set only by onPause so that destory runs at most once.
     */
    private boolean isDestory = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isDestory) {
            destory();
        }
    }

    private void destory() {
        // Undoes the registration from onCreate and releases the third-party helper.
        LoginUtil.getInstance(mContext).unregister(this);
        if (platUtil != null) {
            platUtil.destory();
        }
    }

    protected void showBindChoice() {
        // Each button also calls loginSuccessBack, so login completes whichever button is chosen.
        CustomDialog customDialog = new CustomDialog(mContext);
        customDialog.setTitle(getString(R.string.user_bind_phonenum_ornot));
        customDialog.addButton(getString(R.string.user_goto_bind), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Go2Util.goBindActivity(mContext, "user");
                loginSuccessBack();
            }
        });
        customDialog.addButton(getString(R.string.user_bind_later), 13, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginSuccessBack();
            }
        });
        // The "don't remind" button is added only for the value "3". It stores goBindAfterLogin as
        // false, which the check in loginSuccessToView then uses to skip the bind prompt on later
        // logins.
        if (TextUtils.equals("3", Variable.IS_FORCE_MOBILE_BIND)) {
            customDialog.addButton(getString(R.string.user_nomore_remind), 13, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSharedPreferenceService.put("goBindAfterLogin", false);
                    loginSuccessBack();
                }
            });
        }
        customDialog.show();
    }

    /**
     * 劫持检测
     */
    @Override
    protected void onStop() {
        super.onStop();
        // The three checks run on a new thread started on each onStop. The toast is shown only
        // when all three return false, and it is posted back to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isHijack = AntiHijackingUtil.checkActivity(getApplicationContext());
                boolean isHome = AntiHijackingUtil.isHome(getApplicationContext());
                boolean isReflectScreen = AntiHijackingUtil.isReflectScreen(getApplicationContext());
                if (!isHijack && !isHome && !isReflectScreen) {
                    // A worker thread has no Looper, so the toast is shown on the main thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CustomToast.showToast(mContext, String.format(getString(R.string.hijack_toast), Variable.APP_NAME), 100);
                        }
                    });
                }
            }
        }).start();
    }


}
