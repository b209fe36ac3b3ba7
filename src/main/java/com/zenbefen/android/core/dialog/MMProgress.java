/*
 * Creates and shows loading dialogs and dismisses them. Both show methods build a dialog,
 * configure it, then pass it through the private show helper, which skips showing when the owning
 * Activity is finishing. The dialog is returned either way, so callers always get a non-null
 * handle to pass back to dismissProgress later.
 */
package com.zenbefen.android.core.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 显示、关闭加载中对话框。
 */
public class MMProgress {

    /**
     * 转圈加文字的对话框，立即显示
     *
     * @param cancelable 返回键能否关闭
     */
    public static Dialog showProgress(Context context, String message, boolean cancelable) {
        // Theme 0 selects the default dialog theme, and false means a tap outside the dialog never
        // closes it; only the back key can, and only when cancelable is true.
        MyProgressDialog dialog = new MyProgressDialog(context, 0, false);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        show(context, dialog);
        return dialog;
    }

    public static void dismissProgress(Dialog dialog) {
        // A dialog that was never shown, because its Activity was finishing, fails isShowing and
        // is skipped.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException e) {
                // 所在页面已销毁
            }
        }
    }

    /**
     * 系统 ProgressDialog，立即显示
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setIndeterminate(indeterminate);
        dialog.setCancelable(cancelable);
        dialog.setOnCancelListener(cancelListener);
        show(context, dialog);
        return dialog;
    }

    public static ProgressDialog showProgressDlg(Context context, String title, int messageId, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Resolves the string resource first and delegates, so both overloads behave the same.
        return showProgressDlg(context, title, context.getString(messageId), indeterminate, cancelable, cancelListener);
    }

    /**
     * 所在页面正在关闭时不显示
     */
    private static void show(Context context, Dialog dialog) {
        // Only an Activity context is checked; any other context always shows the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
