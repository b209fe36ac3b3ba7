/*
 * Dialog-styled activity that takes a code, verifies it with the server and moves on to the
 * validate page. Confirming without a token sends the user through login first and resumes the
 * check once login succeeds. An error_code of "0" stores the returned data in the bundle,
 * refreshes member info, closes this screen and opens ModUserCenterHarvestValidate. Any other
 * outcome shows the error text and outlines the input in the scheme colour. getUserInfo passes the
 * first parsed UserBean to MemberManager.
 */
package com.zenbefen.android.factory;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ViewBackGroundUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class ModUserCenterHarvestDialogActivity extends BaseActivity {
    private View harvest_dialog_layout;
    private TextView mHarvestBtn;
    private EditText mHarvestCode;
    private TextView mHarvestErrorText;
    private ImageView mHarvestClose;
    /**
     * Taken from attrs/colorScheme with a "#ff0000" default. It tints the error text and the
     * button fill, and outlines the input on failure.
     */
    private int main_color;

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_harvest_input_dialog);
        assignViews();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void assignViews() {
        harvest_dialog_layout = findViewById(R.id.harvest_dialog_layout);
        // Sets the width to 90% of the screen in place before the first layout pass, so a
        // 1080-pixel screen gives 972.
        if (harvest_dialog_layout.getLayoutParams() != null) {
            ViewGroup.LayoutParams layoutParams = harvest_dialog_layout.getLayoutParams();
            layoutParams.width = (int) (Variable.WIDTH * 0.9);
        }
        mHarvestClose = (ImageView) findViewById(R.id.harvest_close);
        mHarvestErrorText = (TextView) findViewById(R.id.harvest_error_text);
        mHarvestCode = (EditText) findViewById(R.id.harvest_code);
        mHarvestBtn = (TextView) findViewById(R.id.harvest_btn);
        main_color = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ff0000");
        mHarvestErrorText.setTextColor(main_color);
        mHarvestBtn.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5f), main_color, 0, 0));

        mHarvestBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user is not logged in, verification runs only from the login-success
                // callback. If login is not completed, nothing is sent.
                if (TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
                    LoginUtil.getInstance(mContext).goLogin(sign, new ILoginListener() {
                        @Override
                        public void onLoginSuccess(Context context) {
                            onConfirmAction();
                        }
                    });
                } else {
                    onConfirmAction();
                }
            }
        });

        mHarvestClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    private void onConfirmAction() {

        // Trimmed, so input made only of spaces is rejected like an empty field.
        final String code = mHarvestCode.getText().toString().trim();
        if (Util.isEmpty(code)) {
            CustomToast.showToast(mContext, "请输入授权码", 0);
            return;
        }
        final ProgressDialog dialog = CustomDialog.showProgressDlg(mContext, "", "请稍后...", false, true, null);
        // The code is appended after "&code=" to the verify endpoint URL.
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_harves_verify") + "&code=" + code;

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void successResponse(String result) {
                // Closed first so that the progress dialog goes away on every success path,
                // including the failure branches below.
                if (dialog != null) {
                    dialog.cancel();
                    dialog.dismiss();
                }
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject Jobject = new JSONObject(result);
                        // error_code is compared as the string "0".
                        if ("0".equals(JsonUtil.parseJsonBykey(Jobject, "error_code"))) {
                            String data = JsonUtil.parseJsonBykey(Jobject, "data");
                            // The inherited bundle may be null here, so one is created before the
                            // data is stored in it.
                            if (bundle == null) {
                                bundle = new Bundle();
                            }
                            bundle.putString("data", data);
                            // Started before finish, so the member refresh is requested while the
                            // validate page opens.
                            getUserInfo();
                            finish();
                            Go2Util.goTo(mContext, Go2Util.join(sign, "ModUserCenterHarvestValidate", null), null, null, bundle);
                        } else {
                            // An error code, unparseable JSON and an empty body all produce the
                            // same error text and red input outline.
                            Util.setVisibility(mHarvestErrorText, View.VISIBLE);
                            mHarvestCode.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5f), 0, 1, main_color));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Util.setVisibility(mHarvestErrorText, View.VISIBLE);
                        mHarvestCode.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5f), 0, 1, main_color));
                    }

                } else {
                    Util.setVisibility(mHarvestErrorText, View.VISIBLE);
                    mHarvestCode.setBackground(ViewBackGroundUtil.myCustomShape(Util.toDip(5f), 0, 1, main_color));
                }

            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorInfo) {
                // A network failure only closes the progress dialog and shows no error text.
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }


    /**
     * Takes only the first UserBean parsed from the response. An empty or unparseable result
     * throws, is caught, and leaves member info unchanged.
     */
    public void getUserInfo() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/m_member");

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {

            @SuppressWarnings("unchecked")
            @Override
            public void successResponse(String result) {
                try {
                    List<UserBean> list;
                    list = JsonUtil.getSettingList(result);
                    MemberManager.onUserInfoUpdate(ModUserCenterHarvestDialogActivity.this.mContext, (UserBean) list.get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

}
