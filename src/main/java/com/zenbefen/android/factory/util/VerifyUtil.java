/*
 * Fetches a captcha image with a session id and shows a dialog for the user to type the code.
 * getVerifyCode builds the URL and sends the request. Its success callback either reports failure
 * or opens showDialog, which later hands the typed code and the session id back through
 * VerifyListener. Every path calls the listener, so it must not be null.
 */
package com.zenbefen.android.factory.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import java.util.Map;

/**
 * 验证码：向接口要一张验证码图片（回复 {"session_id":..,"img":图片地址}），弹框让用户填写，
 * 填好后把验证码和 session_id 交给 VerifyListener
 */
public class VerifyUtil {

    /**
     * onVerifyDlgCallBack fires on every dismissal, so OK with a code gives onVerifyListener
     * followed by onVerifyDlgCallBack. A failed fetch never opens the dialog, so only onVerifyFail
     * fires.
     */
    public interface VerifyListener {
        /** 用户填好了验证码 */
        void onVerifyListener(String code, String session_id);

        /** 验证码没取到 */
        void onVerifyFail();

        /** 验证码框关闭了（填好或取消） */
        void onVerifyDlgCallBack();
    }

    /**
     * @param verifyType 验证码类型，随请求带给接口
     * @param params     另外要带的参数，可为 null
     */
    public static void getVerifyCode(final Context context, String url, String verifyType,
                                     final VerifyListener listener, Map<String, String> params) {
        // verify_type is appended with "&", so url must already carry a query string. A null type
        // becomes an empty value; for example, "...?a=1" becomes "...?a=1&verify_type=" before it
        // goes with params to ConfigureUtils.getUrl.
        url = ConfigureUtils.getUrl(url + "&verify_type=" + (verifyType == null ? "" : verifyType), params);
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                JSONObject json = null;
                try {
                    // Any parse exception becomes null so that it takes the same failure path as a
                    // missing session_id.
                    json = JSON.parseObject(response);
                } catch (Exception e) {
                    json = null;
                }
                // session_id is required because it is handed back together with the typed code.
                if (json == null || TextUtils.isEmpty(json.getString("session_id"))) {
                    listener.onVerifyFail();
                    return;
                }
                showDialog(context, json.getString("img"), json.getString("session_id"), listener);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.onVerifyFail();
            }
        });
    }

    /**
     * Builds the dialog view in code: a 120x40 dip image above a single-line input, with no layout
     * resource.
     */
    private static void showDialog(Context context, String img, final String session_id, final VerifyListener listener) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(context);
        layout.addView(imageView, new LinearLayout.LayoutParams(Util.toDip(120), Util.toDip(40)));
        ImageLoaderUtil.loadingImg(context, img, imageView);
        final EditText editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setHint(R.string.verify_code_hint);
        layout.addView(editText);
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.verify_code)
                .setView(layout)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The input is trimmed, so a code of only spaces counts as empty and the
                        // dialog just closes.
                        String code = editText.getText().toString().trim();
                        // 没填时不提交，只关闭
                        if (!TextUtils.isEmpty(code)) {
                            listener.onVerifyListener(code, session_id);
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Set on the dialog rather than on the buttons, so OK, Cancel, the back key and outside
        // touches all report that the dialog closed.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                listener.onVerifyDlgCallBack();
            }
        });
        dialog.show();
    }
}
