/*
 * Account login screen built on LoginBaseActivity. onCreate inflates the layout, binds the
 * inherited view fields, attaches listeners and requests the login-method config. initLoginPlat
 * turns that config into one button per third-party platform, and each button maps its mark to the
 * matching base login call. Forgot-password and register both open the MobileRegister page; only
 * the IS_FROM_FORGET extra tells them apart.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.views.LoginGridView;

import java.util.List;

/**
 * 登录页（模块页面名 Login，LoginUtil.goLogin 打开）：账号密码登录，下方为登录方式配置中的第三方平台按钮。
 */
public class LoginActivity extends LoginBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls look inside it.
        setContentView(R.layout.login_activity);
        actionBar.setTitle(getString(R.string.user_login));
        initView();
        setListener();
        getPlatData();
    }

    @Override
    protected void initView() {
        super.initView();
        mNameEt = (EditText) findViewById(R.id.login_name_et);
        mPwdEt = (EditText) findViewById(R.id.login_pwd_et);
        mLoginBtn = (Button) findViewById(R.id.login_btn);
        mRegisterBtn = (Button) findViewById(R.id.login_register_btn);
        forgot_psw = (TextView) findViewById(R.id.login_forgot_psw);
        mGridLayout = (LoginGridView) findViewById(R.id.login_grid);
        mLoginLayout = (LinearLayout) findViewById(R.id.login_layout);
        mEditLayout = (LinearLayout) findViewById(R.id.login_edit_layout);
        mM2oLayout = (LinearLayout) findViewById(R.id.login_m2o_layout);
        mLoginDecscription = (TextView) findViewById(R.id.login_decscription);
        mLoginLine = findViewById(R.id.login_line);
    }

    /**
     * 登录方式配置的 plat 列表（name、mark）排成第三方登录按钮
     */
    @Override
    public void initLoginPlat(String config) {
        super.initLoginPlat(config);
        // Clearing first keeps repeated config deliveries from stacking duplicate buttons.
        mGridLayout.removeAllViews();
        List<UserBean> plats = null;
        try {
            plats = JsonUtil.getSettingList(config);
        } catch (Exception e) {
            // Malformed config yields no buttons instead of an exception.
            plats = null;
        }
        if (plats != null) {
            for (final UserBean plat : plats) {
                TextView button = Util.getNewTextView(mContext);
                button.setText(plat.getName());
                button.setGravity(Gravity.CENTER);
                button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loginOfPlat(plat.getMark());
                    }
                });
                // Width 0 with weight 1 gives every button an equal share, so with three platforms
                // each gets a third of the row.
                mGridLayout.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            }
        }
        // Reports whether any third-party button exists, so an empty or broken config passes
        // false.
        changeThirdPlatState(mGridLayout.getChildCount() > 0);
    }

    private void loginOfPlat(String mark) {
        // Only the marks sina, qq and weixin do anything, and any other mark is ignored. Each call
        // gets a fresh UserBean.
        if ("sina".equals(mark)) {
            loginOfSina(new UserBean());
        } else if ("qq".equals(mark)) {
            loginOfQQ(new UserBean());
        } else if ("weixin".equals(mark)) {
            loginOfWeixin(new UserBean());
        }
    }

    /**
     * 找回密码：手机号注册页（MobileRegister）以找回模式打开
     */
    @Override
    void forgetPwdAction() {
        Bundle extras = new Bundle();
        // This flag is the only difference from registerAction.
        extras.putBoolean(IS_FROM_FORGET, true);
        Go2Util.startDetailActivity(mContext, sign, "MobileRegister", null, extras);
    }

    @Override
    void registerAction() {
        Go2Util.startDetailActivity(mContext, sign, "MobileRegister", null, null);
    }
}
