/*
 * Shows the first confirmation before an account is cancelled. The notice text and the two
 * cancel-account strings go to MMAlert.showAlert, and the caller's click handler decides what
 * follows.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.widget.MMAlert;

/**
 * 注销账号的第一次确认：说明注销的后果。
 */
public class UserLoginCancleAlert {

    public static void showAlert(Context context, MMAlert.OnDialogClick click) {
        MMAlert.showAlert(context, null, context.getString(R.string.user_cancel_account_notice),
                context.getString(R.string.user_cancel_account), context.getString(R.string.user_cancel_account_go), null, click, false);
    }
}
