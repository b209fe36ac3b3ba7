/*
 * Lets a user see their own invite code or enter the code of the person who invited them, next to
 * an HTML description of the invitation plan. onCreate starts two independent requests. One
 * fetches any code the user already has: if it finds one, it shows it in the disabled input field;
 * otherwise it reveals the confirm button. The other loads the plan text into a WebView. The
 * confirm button copies the field into content and sends it, and the screen closes after an
 * accepted answer or any network error.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
public class InvitePersonActivity extends BaseSimpleActivity {

    private EditText userTel;
    private Button okBtn;
    private ProgressDialog mDialog;
    private WebView invate_plan;
    /**
     * Text read from the field when confirm was pressed; sendInvitePersonAction sends this value.
     * Local variables of the same name in the success callbacks do not change it.
     */
    private String content = "";
    /**
     * Field hint, read from the module configuration attrs/inviterText, with a string resource as
     * fallback.
     */
    String hintTel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        setContentView(R.layout.usercenter0_setting_invite_person);
        hintTel = ConfigureUtils.getMultiValue(module_data, "attrs/inviterText", getResources().getString(R.string.user_input_invitation));
        userTel = (EditText) findViewById(R.id.user_tel);

        okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
        // The button drawable combines a fixed grey #dddddd with the configured
        // attrs/button_backgroundcolor (default #2f8dd2) through ThemeUtil's selector.
        okBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#2f8dd2"))));

        userTel.setHint(hintTel);
        // Started before the click listener is set; its callbacks change okBtn and userTel later,
        // when the answer arrives.
        getInvitePersionAction();

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a connection nothing is read or sent.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                    return;
                }
                content = userTel.getText().toString();
                // Only emptiness is checked, so any non-empty text, spaces included, is sent.
                if (!TextUtils.isEmpty(content)) {
                    sendInvitePersonAction();
                } else {
                    CustomToast.showToast(mContext, getResources().getString(R.string.user_empty_invitation));
                }
            }
        });

        mBackLayout = (LinearLayout) findViewById(R.id.layout_back);
        mBackLayout.setBackgroundColor(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/globalBackground", "#ffffff"));

        mInvateLayout = (LinearLayout) findViewById(R.id.invate_ll);
        invate_plan = (WebView) findViewById(R.id.invate_plan);
        // Touches on the plan are swallowed while the input method reports no active view, and
        // passed through to the WebView otherwise.
        invate_plan.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (!imm.isActive())
                    return true;
                return false;
            }
        });
        getInvatePlan();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.setting_yaoqingpeople));
    }

    /**
     * Expects a JSON array whose first object carries an HTML content string. The plan area is
     * hidden first and shown only when that content is non-empty; a parse failure or empty content
     * leaves it hidden with no message.
     */
    private void getInvatePlan() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/invite_url");
        // When offline, no request is made and the area keeps its layout visibility.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        mInvateLayout.setVisibility(View.GONE);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String obj) {
                try {
                    JSONArray jsonArray = new JSONArray(obj);
                    JSONObject jsonObject = jsonArray.getJSONObject(0);
                    String content = JsonUtil.parseJsonBykey(jsonObject, "content");
                    if (!TextUtils.isEmpty(content)) {
                        // Prepended to the server HTML, this stylesheet sets margins, a base font
                        // and sized body classes, and the paragraph colour.
                        String style = "<style>*{background: none;} " +
                                "body, body.small{margin:0;" +
                                "padding-top:23px; padding-left:18px; padding-right:18px; " +
                                "font-size:16px; line-height:1.5;" +
                                "word-wrap:break-word;word-break:break-all;}" +
                                "body.middle{font-size:26px;}" +
                                "body.big{font-size:38px;}" +
                                "p{padding:0;margin:0px; line-height:1.8;color:#5a5a5a}" +
                                "</style>";
                        invate_plan.loadDataWithBaseURL(null, style + content, "text/html", "utf-8", null);
                        mInvateLayout.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {

                }
            }
        }, null);
    }

    /**
     * Page background and plan container, looked up in onCreate.
     */
    public LinearLayout mBackLayout;
    public LinearLayout mInvateLayout;

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Asks the server for the user's existing code with a=completed_qrcode while a progress dialog
     * is shown; both callbacks first dismiss the dialog and clear the reference.
     */
    private void getInvitePersionAction() {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl") + "&a=completed_qrcode";
        mDialog = MMProgress.showProgressDlg(mContext, "", R.string.user_getinvitecode, false, false, null);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog = null;
                }
                String content = "";
                try {
                    // First answer shape: an array whose first object holds data.spreadcode, so
                    // [{"data":{"spreadcode":"AB12"}}] gives AB12.
                    JSONArray array = new JSONArray(response);
                    JSONObject object = array.getJSONObject(0);
                    JSONObject data = object.getJSONObject("data");
                    content = JsonUtil.parseJsonBykey(data, "spreadcode");
                } catch (Exception e) {
                    e.printStackTrace();
                    content = "";
                }
                try {
                    if (TextUtils.isEmpty(content)) {
                        // The fallback reads invite_code from a top-level object answer.
                        JSONObject jsonObject = new JSONObject(response);
                        content = JsonUtil.parseJsonBykey(jsonObject, "invite_code");
                    }
                } catch (Exception e) {
                    content = "";
                }
                // If no code was found, the user may submit one; if one was found, the field shows
                // it after a full-width colon and can no longer be edited.
                if (TextUtils.isEmpty(content)) {
                    okBtn.setVisibility(View.VISIBLE);
                } else {
                    userTel.setText(getResources().getString(R.string.user_you_invite_code) + "\uff1a" + content);
                    userTel.setEnabled(false);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (mDialog != null) {
                    mDialog.cancel();
                    mDialog = null;
                }
                // A failed lookup still shows the confirm button, so a code can be submitted.
                okBtn.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Sends content as the spreadcode parameter, with a=commit_code appended.
     */
    private void sendInvitePersonAction() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("spreadcode", content);
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/inviterUserUpdateUrl", params) + "&a=commit_code";
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // If ValidateHelper rejects the answer, the screen stays open and nothing more
                // happens here. An accepted answer shows the server's copywriting text or a
                // default success message, then closes the screen with a slide animation.
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    try {
                        JSONObject jsonO = new JSONObject(response);
                        String copywriting = JsonUtil.parseJsonBykey(jsonO, "copywriting");
                        if (!TextUtils.isEmpty(copywriting)) {
                            showToast(copywriting, 0);
                        } else {
                            showToast(R.string.user_set_success, 0);
                        }
                        InvitePersonActivity.this.finish();
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
                    } catch (JSONException e) {
                        // If an accepted answer is not a JSON object, the exception is caught here
                        // and the screen stays open.
                        e.printStackTrace();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // A network error closes the screen the same way as success, with no message of
                // its own.
                InvitePersonActivity.this.finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}
