/*
 * First screen of the forced phone binding flow: the user types a phone number, CheckUtil checks
 * its format, and MobileLoginUtil.checkBind is asked about it before the flow moves on. If the
 * number checkBind returns equals the one entered, the flow goes to the authority screen, or
 * straight to MobileMandatoryBindingActivity when shouldNoReplacement is set. Any other result
 * goes straight to MobileMandatoryBindingActivity. Leaving while binding is compulsory for login
 * logs the user out first, and a MANDATORY_BIND_SUCCESS event closes the screen.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.MobileLoginUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;

/**
 * 强制绑定流程 手机输入界面
 */
public class MobileMandatoryEnterActivity extends BaseSimpleActivity {

    private boolean shouldNoReplacement;//为真时不弹出替换窗，直接进入验证码绑定
    private EditText user_name_et;
    private TextView bind_next;
    private MobileLoginUtil loginUtil;
    private boolean mustBindPhoneToLogin; //强制绑定流程下是否必须绑定手机号才可登录应用
    /**
     * Read from the launch extras; together with mustBindPhoneToLogin it decides whether going
     * back logs the user out.
     */
    private boolean loginNeedBind = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        // Registered here and unregistered in onDestroy, so onEventMainThread receives
        // MANDATORY_BIND_SUCCESS from the binding screen.
        EventUtil.getInstance().register(this);
        setContentView(R.layout.login0_bind_mandatory_enter);

        loginNeedBind = bundle.getBoolean("loginNeedBind", false);
        // The login helper is configured with attrs/userLoginType, which defaults to 1 when it is
        // not set.
        loginUtil = MobileLoginUtil.getInstance(mActivity, fdb, ConvertUtils.toInt(ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"attrs/userLoginType", "1")));
        // Defaults to true, because a missing setting reads as 1.
        mustBindPhoneToLogin = ConfigureUtils.getMultiNum(ConfigureUtils.config_map,"attrs/mustBindPhoneToLogin", 1) == 1;
        // Defaults to false, because a missing setting reads as the string "0".
        shouldNoReplacement = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/shouldNoReplacement","0"));
        initViews();
        setListener();
        LoginConstant.binding_activities.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * An empty override, so the base class behaviour for this hook does not run on this screen.
     */
    @Override
    protected void left2Right() {
    }

    @Override
    public void onMenuClick(int id, View v) {
        switch (id) {
            // Menu id -2 is routed through onBackPressed, so the action-bar back button follows
            // the same logout rule as the system back key.
            case -2:
                onBackPressed();
                break;
            default:
                super.onMenuClick(id, v);
        }
    }

    @Override
    public void onBackPressed() {
        // When binding is required for this login, the user is told and logged out, and the screen
        // closes only after the logout succeeds; otherwise it closes at once.
        if (loginNeedBind && mustBindPhoneToLogin) {
            showToast(ResourceUtils.getString(R.string.login0_mobile_bind_quit_by_login));
            LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                @Override
                public void loginOutSuccess() {
                    goBack();
                }
            });
        } else {
            goBack();
        }
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action)) {
            if (TextUtils.equals("MANDATORY_BIND_SUCCESS", eventBean.action)) {
                finish();
            }
        }
    }

    private void initViews() {
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        bind_next = (TextView) findViewById(R.id.bind_next);
        bind_next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), color,0, color));
        // Next starts dimmed and disabled; the watcher below enables it while the field is
        // non-empty.
        bind_next.setAlpha(0.5f);
        bind_next.setEnabled(false);
    }

    private void setListener() {

        bind_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                checkMobile();

            }
        });


        //检测是否输入
        user_name_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(user_name_et.getText().toString())) {
                    bind_next.setAlpha(0.5f);
                    bind_next.setEnabled(false);
                } else {
                    bind_next.setAlpha(1);
                    bind_next.setEnabled(true);
                }
            }
        });
    }

    private void checkMobile() {
        final String mobile = user_name_et.getText().toString();
        // The format is checked locally before any request; an invalid number only shows a toast.
        if (!CheckUtil.checkPHONE(mobile)) {
            showToast(ResourceUtils.getString(R.string.user_mobile_error));
        } else {
            loginUtil.checkBind(mobile, "", new MobileLoginUtil.IMobileLogin() {
                @Override
                public void callBack(Object result) {
                    String remoteMobile = (String) result;
                    if (TextUtils.equals(mobile, remoteMobile)) {
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", user_name_et.getText().toString());
                        // A type of "0" makes the binding screen use its ordinary bind request
                        // rather than mandatoryBind.
                        bundle.putString("type", "0");
                        bundle.putBoolean("fromAuthorityActivity", false);
                        // For a matching number the authority screen comes first unless
                        // shouldNoReplacement is set; passing fromAuthorityActivity as false keeps
                        // type=shouji in the later bind request.
                        String name = shouldNoReplacement ? "MobileMandatoryBinding" : "MobileMandatoryAuthority";
                        Go2Util.startDetailActivity(mContext, sign, name, null, bundle);
                    } else {
                        // A number that differs from checkBind's result goes straight to code
                        // binding without fromAuthorityActivity, which the binding screen then
                        // reads as false.
                        Bundle bundle = new Bundle();
                        bundle.putString("mobile", user_name_et.getText().toString());
                        bundle.putString("type", "0");
                        Go2Util.startDetailActivity(mContext, sign, "MobileMandatoryBinding", null, bundle);
                    }
                }
            });

        }
    }
}
