/*
 * Drives the verification-code step of the forced phone binding flow. It takes the phone number
 * passed in from the previous screen and lets the user request an SMS code and type it. It then
 * submits either a mandatory-bind or an ordinary bind request, depending on the incoming type.
 * Sending a code starts a 60-tick countdown on a scheduled task, which redraws the send button
 * through setCode on the UI thread; a failed send cancels the countdown early. A bind response
 * passes through parseResult and showFailure into showToast, which shows a result overlay for 1.5
 * seconds and then opens the set-password screen or closes every registered binding screen.
 */
package com.zenbefen.android.factory;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.callback.LoginOutListener;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.constants.LoginBaseApi;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.LoginBaseUtil;
import com.zenbefen.android.factory.util.LoginConstant;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.KeyboardUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.ShapeUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 强制绑定流程 手机验证码绑定
 */
public class MobileMandatoryBindingActivity extends BaseSimpleActivity {

    private TextView top_tip;
    private EditText user_name_et;
    private TextView user_send_code;
    private TextView bind_next;
    private LinearLayout bind_result_ll;
    private ImageView bind_result_iv;
    private TextView bind_result_tv;
    private Drawable mainColorDrawable;
    private Drawable grayColorDrawable;
    private String mobile;
    private String type;
    /**
     * Handle for the delayed task in showToast that hides the result overlay; it is released and
     * replaced on every new result, and released again in onPause.
     */
    private Future<String> scheduledExecutorService;//提示消息定时器
    /**
     * Handle for the countdown task started by countDown; it is released when the count reaches
     * zero, when sending the code fails, and in onDestroy.
     */
    private ScheduledExecutorService sendCodescheduled;
    /**
     * The code last typed and submitted, kept so that setPWD can forward it to the set-password
     * screen.
     */
    private String verifyCode;
    /**
     * True when the launching screen passes fromAuthorityActivity; bind() then leaves out the
     * type=shouji parameter.
     */
    private boolean fromAuthority;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        actionBar.setTitle(ResourceUtils.getString(R.string.user_bind_mobile));
        setContentView(R.layout.login0_bind_mandatory_binding);
        // bundle holds the inherited launch extras; mobile must be present and at least three
        // characters long, because sendCode masks it with substring.
        mobile = bundle.getString("mobile");
        // Only the value "1" makes the next button call mandatoryBind; any other value, including
        // null, calls bind. MobileMandatoryEnterActivity always passes "0".
        type = bundle.getString("type");
        fromAuthority = bundle.getBoolean("fromAuthorityActivity");
        initViews();
        setListener();
        // Adds this screen to the shared list that LoginConstant.clearBindActivities works on once
        // binding ends or the user is logged out.
        LoginConstant.binding_activities.add(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only the overlay task is released on pause; the send-code countdown keeps running until
        // onDestroy.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // showToast posts MANDATORY_BIND_SUCCESS after a successful bind; receiving that action
        // finishes this screen.
        if (eventBean != null && !TextUtils.isEmpty(eventBean.action)) {
            if (TextUtils.equals("MANDATORY_BIND_SUCCESS", eventBean.action)) {
                finish();
            }
        }
    }

    private void initViews() {
        // The button colour comes from the module's button_backgroundcolor, falling back to the
        // global colorScheme and then to white; the same colour fills the next button and the idle
        // send-code button.
        int color = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"));

        top_tip = (TextView) findViewById(R.id.top_tip);
        user_name_et = (EditText) findViewById(R.id.user_name_et);
        user_send_code = (TextView) findViewById(R.id.user_send_code);
        bind_next = (TextView) findViewById(R.id.binding_next);
        bind_result_ll = (LinearLayout) findViewById(R.id.bind_result_ll);
        bind_result_iv = (ImageView) findViewById(R.id.bind_result_iv);
        bind_result_tv = (TextView) findViewById(R.id.bind_result_tv);
        bind_result_ll.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3),0x66000000,0, color));
        bind_next.setBackgroundDrawable(ShapeUtil.getDrawable(SizeUtils.dp2px(3), color, 0, color));
        // The next button starts dimmed and disabled; the text watcher enables it once the code
        // field is non-empty.
        bind_next.setAlpha(0.5f);
        bind_next.setEnabled(false);
        mainColorDrawable = ShapeUtil.getDrawable(SizeUtils.dp2px(3), color, 0, color);
        // These are the two backgrounds that setCode swaps between: the main colour while a code
        // can be requested, and grey while the countdown runs.
        grayColorDrawable = ShapeUtil.getDrawable(SizeUtils.dp2px(3), 0xffb5b5b5, 0, 0);
        // Puts the send-code button into its idle, clickable state with the send label.
        setCode(0);
    }

    private void setListener() {

        bind_next.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                KeyboardUtils.hideSoftInput(user_name_et);
                // A type of "1" submits to the mandatory-bind API; every other value goes to the
                // ordinary bind API.
                if (TextUtils.equals("1", type)) {
                    mandatoryBind();
                } else {
                    bind();
                }
            }
        });

        user_send_code.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                sendCode();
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

    /**
     * 倒计时验证码
     */
    private void sendCode() {
        // Masks the middle of the number for display, so 12345678901 becomes 123*****901.
        String mobileStr = mobile.substring(0, 3) + "*****" + mobile.substring(mobile.length() - 3, mobile.length());
        top_tip.setTextColor(ResourceUtils.getColor(R.color.grey_99));
        top_tip.setText(String.format(getString(R.string.login0_regist_next_notice), mobileStr));
        // Fades the tip in over two seconds only while it is fully transparent; once it is
        // visible, later calls just replace its text and colour.
        if (top_tip.getAlpha() == 0) {
            ResourceUtils.setVisibility(top_tip, View.VISIBLE);
            top_tip.animate().alpha(1f).setDuration(2000).setListener(null);
        }
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_mobile_sendcode") + "&action=bind&mobile="
                + mobile;

        // The countdown starts before the request returns, so the button locks at once; both
        // callbacks below undo it if the send fails.
        countDown();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // When ValidateHelper.isHogeValidData rejects the response, the send counts as
                // failed: the countdown is released and setCode(0) makes the button clickable
                // again.
                if (!ValidateHelper.isHogeValidData(mContext, response)) {
                    if (sendCodescheduled != null) {
                        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                    }
                    setCode(0);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (sendCodescheduled != null) {
                    ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                }
                setCode(0);
            }
        });
    }

    /**
     * Seconds left on the countdown; only the timer task writes it, passing each new value to
     * setCode.
     */
    private int TIME = 60;

    /**
     * 开启定时器
     */
    public void countDown() {
        try {
            TIME = 60;

            // The task runs with delay 0 and period 1000, so its first tick already lowers TIME
            // from 60 to 59, the value at which setCode greys and disables the button. After 59
            // more ticks TIME reaches 0, the task releases its own executor, and setCode(0)
            // restores the button.
            sendCodescheduled = ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    TIME--;
                    if (TIME <= 0) {
                        TIME = 0;
                        ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                    }
                    setCode(TIME);
                }
            }, 0, 1000);

        } catch (Exception e) {
            // If scheduling throws, the executor is released and dropped, and the button is
            // restored so the user can try again.
            e.printStackTrace();
            if (sendCodescheduled != null) {
                ThreadPoolUtil.releaseThreadPool(sendCodescheduled);
                sendCodescheduled = null;
            }
            setCode(0);
        }
    }

    private void setCode(final int code) {
        // Posted to the UI thread because countDown calls this from its timer task.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (code == 0) {
                    user_send_code.setText(ResourceUtils.getString(R.string.login4_regist_code_send));
                    user_send_code.setBackgroundDrawable(mainColorDrawable);
                    user_send_code.setEnabled(true);
                } else {
                    // Only the first tick (59) changes the background and enabled state; later
                    // ticks just rewrite the label, which then ends with a count such as (42).
                    if (code == 59) {
                        user_send_code.setBackgroundDrawable(grayColorDrawable);
                        user_send_code.setEnabled(false);
                    }
                    user_send_code.setText(ResourceUtils.getString(R.string.user_get_validate_code) + "(" + code + ")");
                }
            }
        });
    }

    /**
     * Accepts any non-empty code; no length or format check is made before the bind request.
     */
    private boolean checkVerifyCode(String verifyCode) {
        if (TextUtils.isEmpty(verifyCode)) {
            return false;
        }
        return true;
    }

    /**
     * 应用内绑定
     */
    private void bind() {
        verifyCode = user_name_et.getText().toString();
        if (!checkVerifyCode(verifyCode)) {
            top_tip.setTextColor(ColorUtil.getColor("#FF5151"));
            top_tip.setText(ResourceUtils.getString(R.string.login0_mobile_bind_code_tip));
            return;
        }
        // This local type shadows the field; only the ordinary bind path adds type=shouji, and
        // only when the screen was not opened from the authority step.
        String type = fromAuthority ? "" : "&type=shouji";
        // The same code is sent under both mobile_verifycode and verifycode, and the phone number
        // also serves as platform_id.
        String url = ConfigureUtils.getUrl(LoginBaseApi.getBind()) +
                "&mobile=" + mobile +
                "&mobile_verifycode=" + verifyCode +
                "&verifycode=" + verifyCode +
                "&platform_id=" + mobile + type;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                parseResult(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Network errors pass an empty string, so showFailure always falls back to the
                // generic failed overlay.
                showFailure("");
            }
        });
    }

    /**
     * 强制绑定
     */
    private void mandatoryBind() {
        verifyCode = user_name_et.getText().toString();
        if (!checkVerifyCode(verifyCode)) {
            top_tip.setTextColor(ColorUtil.getColor("#FF5151"));
            top_tip.setText(ResourceUtils.getString(R.string.login0_mobile_bind_code_tip));
            return;
        }

        String mandatoryUrl = ConfigureUtils.getUrl(LoginBaseApi.getMandatoryBind()) +
                "&mobile=" + mobile +
                "&verifycode=" + verifyCode +
                "&mobile_verifycode=" + verifyCode;
        mDataRequestUtil.request(mandatoryUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                parseResult(response);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                LogUtil.e("error");
                showFailure("");
            }
        });
    }

    /**
     * A JSON array whose first element is an object counts as success in both branches; the
     * branches differ only in which key decides the password step. With status "1", successSetPWD
     * is true when pwd is "0" or absent, and setPWD follows; otherwise the same rule applies to
     * is_exist_password. Text that is not an array, an empty array, or a first element that is not
     * an object all fall through to showFailure.
     */
    private void parseResult(String response) {
        LogUtil.e(response);
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONArray jsonArray = new JSONArray(response);
                JSONObject jsonObject = jsonArray.optJSONObject(0);
                if (jsonObject != null) {
                    if (jsonObject.optString("status") != null && TextUtils.equals("1", jsonObject.optString("status"))) {
                        showToast(true, jsonObject.has("pwd") ? TextUtils.equals(jsonObject.optString("pwd"), "0") : true);
                    } else {
                        showToast(true, jsonObject.has("is_exist_password") ? TextUtils.equals(jsonObject.optString("is_exist_password"), "0") : true);
                    }
                    return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        showFailure(response);

    }

    /**
     * Responses without ErrorText or ErrorCode, and any parse error, give the generic failed
     * overlay. A JSON object with a usable ErrorText (non-empty and not the literal string "null")
     * opens a dialog instead. Its single button logs the user out and, once that succeeds, clears
     * the registered binding screens.
     */
    private void showFailure(String response) {
        // 适应传统绑定返回错误信息
        if (Util.isEmpty(response) || !(response.contains("ErrorText") || response.contains("ErrorCode"))) {
            showToast(false, false);
        } else {
            String errorMsg = "";
            try {
                JSONObject jo = new JSONObject(response);
                errorMsg = JsonUtil.parseJsonBykey(jo, "ErrorText");
                if (!TextUtils.isEmpty(errorMsg) && !TextUtils.equals(errorMsg, "null")) {
                    final CustomDialog customDialog = new CustomDialog(mContext);
                    customDialog.setTitle(mContext.getString(R.string.app_tip), 17);
                    customDialog.setMessage(errorMsg, 15);
                    customDialog.addButton("我知道了", new OnClickEffectiveListener() {
                        @Override
                        public void onClickEffective(View view) {
                            LoginBaseUtil.loginOut(mContext, false, new LoginOutListener() {
                                @Override
                                public void loginOutSuccess() {
                                    LoginConstant.clearBindActivities();
                                }
                            });

                        }
                    });
                    customDialog.show();
                } else {
                    showToast(false, false);
                }
            } catch (Exception e) {
                showToast(false, false);
            }
        }
    }

    /**
     * success selects the success overlay and events; successSetPWD matters only on success and
     * decides whether the set-password screen follows.
     */
    private void showToast(final boolean success, final boolean successSetPWD) {
        // The next button stays disabled until the delayed task below runs, so the user cannot
        // resubmit while the overlay is shown.
        bind_next.setEnabled(false);
        if (success) {
            // On success the bound number is stored in Variable and two events are posted:
            // MANDATORY_BIND_SUCCESS under this screen's sign, which the binding screens handle by
            // finishing, and mandbind_action under mandbind_sign.
            Variable.SETTING_USER_MOBILE = mobile;
            EventUtil.getInstance().post(sign, "MANDATORY_BIND_SUCCESS", null);
            bind_result_tv.setText(ResourceUtils.getString(R.string.user_bind_success));
            ThemeUtil.setImageResource(bind_result_iv, R.drawable.user_bind_icon_success);
            EventUtil.getInstance().post("mandbind_sign", "mandbind_action", null);
        } else {
            bind_result_tv.setText(ResourceUtils.getString(R.string.user_bind_failed));
            ThemeUtil.setImageResource(bind_result_iv, R.drawable.user_bind_icon_failed);
        }
        ResourceUtils.setVisibility(bind_result_ll, View.VISIBLE);
        // Any earlier overlay task is released before a new one is scheduled, so only the latest
        // result acts after the 1.5-second delay.
        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
        scheduledExecutorService = ThreadPoolUtil.executeScheduledThread(new Runnable() {
            @Override
            public void run() {
                // Back on the UI thread, this re-enables next and hides the overlay. On success it
                // then opens the set-password screen or clears the binding flow; on failure the
                // user simply stays here to retry.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        bind_next.setEnabled(true);
                        ThreadPoolUtil.releaseThreadPool(scheduledExecutorService);
                        ResourceUtils.setVisibility(bind_result_ll, View.GONE);
                        if (success) {
                            if (successSetPWD) {
                                setPWD();
                            } else {
                                LoginConstant.clearBindActivities();
                            }
                        }
                    }
                });
            }
        }, 1500l);
    }

    /**
     * 跳转设置密码界面
     */
    private void setPWD() {
        // Passes the set-password screen the user name, the submitted code and the phone number,
        // with opration_type 4.
        Bundle bundle = new Bundle();
        bundle.putString("name", Variable.SETTING_USER_NAME);
        bundle.putString("code", verifyCode);
        bundle.putString("mobile", mobile);
        bundle.putInt("opration_type", 4);
        Go2Util.goTo(mContext, Go2Util.join("userInfo", "MobileMandatorySetPwd", null), null, null, bundle);
    }
}
