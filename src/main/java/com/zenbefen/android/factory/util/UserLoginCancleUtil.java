/*
 * Deregisters the signed-in account after two confirmations. loginCancle shows a first alert, and
 * its OK opens a second "是否注销?" confirm. Only the second OK sends the user_logout request carrying
 * the current token. The caller's listener runs only when ValidateHelper accepts the response. A
 * request error is shown through ValidateHelper.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;

import java.util.Map;

public class UserLoginCancleUtil {
    public interface LoginCancleListense{
        public void succsee();
    }
    /**
     * Cancel or pre-click on either dialog does nothing, so the request is sent only after both OK
     * buttons are pressed. cancleListense may be null.
     */
    public static void loginCancle(final Context mContext, final Map<String, String> api_data, final LoginCancleListense cancleListense) {

        UserLoginCancleAlert. showAlert(mContext,new MMAlert.OnDialogClick() {
            @Override
            public void onOkListener(String text) {
                MMAlert.showAlert(mContext,null, "是否注销?", ResourceUtils.getString(mContext,R.string.app_tip), "注销", null, new MMAlert.OnDialogClick() {

                    @Override
                    public void onOkListener(String text) {
                        loginCancleNet(mContext,api_data,cancleListense);
                    }

                    @Override
                    public void onClickPreListener(EditText editText) {

                    }

                    @Override
                    public void onCancelListener(EditText editText) {

                    }
                }, false);
            }

            @Override
            public void onClickPreListener(EditText editText) {

            }

            @Override
            public void onCancelListener(EditText editText) {

            }
        });

    }

    private static void loginCancleNet(final Context mContext, Map<String, String> api_data, final LoginCancleListense cancleListense) {
        String url = ConfigureUtils.getUrl(api_data, "user_logout");
        // Appending with "&" needs the configured user_logout URL to already contain a query
        // string.
        url += "&token=" + Variable.SETTING_USER_TOKEN;
        DataRequestUtil.getInstance(mContext).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // Data that fails validation ends the flow here without calling the listener.
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    return;
                }
                if (cancleListense!=null)
                    cancleListense.succsee();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // The cast needs mContext to be an Activity. Any other Context throws a
                // ClassCastException when the request fails.
                ValidateHelper.showFailureError((Activity) mContext, message);
            }
        });
    }

}
