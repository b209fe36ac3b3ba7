/*
 * Lets the user submit a recommender's mobile number. The last submitted number is kept in shared
 * preferences under "recommend_user_tel" and shown as the field's hint on the next visit. A tap
 * checks connectivity, checks that the field is non-empty and checks the phone format. It then
 * stores the number and sends it as the "mobile" parameter of a configured URL. The screen closes
 * on any server reply or error.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.util.CheckUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的推荐人
 */
public class ModUserCenterRecommendPersonActivity extends BaseSimpleActivity {
    private EditText userTel;
    /**
     * Set in the click handler before sendRecommedPersonAction reads it, so the request always
     * uses the number just validated.
     */
    private String tel = "";
    private Button okBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(null);
        // Falls back to the prompt resource when no number has been stored yet.
        String strTelHint = mSharedPreferenceService.get("recommend_user_tel", getResources().getString(R.string.user_input_recommend_mobile));
        actionBar.setTitle(getResources().getString(R.string.setting_recommendpeople));
        setContentView(R.layout.usercenter0_setting_recommend_person);

        userTel = ((EditText) findViewById(R.id.user_tel));
        okBtn = (Button) findViewById(R.id.edit_ok_recom_btn);
        // The background selector is built from a fixed grey and the configured scheme color,
        // which defaults to white.
        okBtn.setBackgroundDrawable(ThemeUtil.getButtonSelector(new ColorDrawable(Color.parseColor("#dddddd")), new ColorDrawable(ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#ffffff"))));
        userTel.setHint(strTelHint);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When offline, only a toast is shown; nothing is stored or sent.
                if (!Util.isConnected()) {
                    showToast(R.string.no_connection, 100);
                    return;
                }
                tel = userTel.getText().toString();
                // An empty field is ignored with no message.
                if (!TextUtils.isEmpty(tel)) {
                    if (CheckUtil.checkPHONE(tel)) {
                        // The button is disabled before the request; the screen closes when the
                        // server answers, so one tap is the only submission per visit.
                        okBtn.setClickable(false);
                        // Stored before the request, so even a failed submission appears as the
                        // hint next time.
                        mSharedPreferenceService.put("recommend_user_tel", tel);
                        sendRecommedPersonAction();
                    } else {
                        // An invalid number leaves the button clickable so the user can correct it
                        // and retry.
                        showToast(R.string.user_mobile_error, 100);
                    }
                }
            }
        });
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void sendRecommedPersonAction() {
        Map<String, String> param1 = new HashMap<String, String>();
        param1.put("mobile", tel);
        // The URL comes from the base settings under "recommendUserUrl", with the number passed as
        // the "mobile" parameter.
        String url = ConfigureUtils.getUrl(ConfigureUtils.baseset_map, "recommendUserUrl", param1);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The server's "msg" is shown verbatim; when it is empty, a generic success
                    // toast is shown instead.
                    String message = JsonUtil.parseJsonBykey(new JSONObject(response), "msg");
                    if (!TextUtils.isEmpty(message)) {
                        showToast(message, 0);
                    } else {
                        showToast(R.string.user_submit_success, 102);
                    }
                } catch (JSONException e) {
                    // A response that is not valid JSON still shows the success toast before
                    // closing.
                    showToast(R.string.user_submit_success, 102);
                    e.printStackTrace();
                }
                // Closing here is what makes the button disabled above final for this visit.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On a network error the screen closes without any toast, even though the number
                // was already stored.
                finish();
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            }
        });
    }
}
