/*
 * Provides three kinds of dialog: a caller's view in a plain Dialog, an AlertDialog item list with
 * a cancel entry added at the end, and an AlertDialog with OK and Cancel buttons and an optional
 * input box. The OK/Cancel and input dialogs share build(), which routes button taps to an
 * OnDialogClick. Every dialog goes through show(), which skips finishing Activities, and is
 * returned to the caller even when it was not shown.
 */
package com.zenbefen.android.factory.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

/**
 * 常用对话框：自定义内容、选项列表、确认提示、单行输入。
 */
public class MMAlert {

    /**
     * Fallback labels, used when the caller passes null or empty text.
     */
    private static final String DEFAULT_OK = "确定";
    private static final String DEFAULT_CANCEL = "取消";

    /**
     * 确认/输入对话框的按钮回调。onClickPreListener 在显示前调用，可预先填写输入框。
     */
    public interface OnDialogClick {
        void onOkListener(String text);

        /**
         * Cancel receives the EditText itself rather than its text.
         */
        void onCancelListener(EditText editText);

        void onClickPreListener(EditText editText);
    }

    /**
     * 选项列表的回调；末尾的取消项得到 items.length
     */
    public interface OnAlertSelectId {
        void onClick(int whichButton);
    }

    /**
     * 以 view 为全部内容的对话框
     *
     * @param cancelable 返回键、点外面能否关闭
     * @param width      窗口宽, px
     * @param height     窗口高, px；0 为随内容
     */
    public static Dialog showAlert(Context context, View view, boolean cancelable, int width, int height) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view that still has a parent cannot be set as content, so it is detached first. This
        // also lets the same view be shown again.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        dialog.setContentView(view);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        Window window = dialog.getWindow();
        if (window != null) {
            // The transparent window background lets the view's own background and shape show
            // through.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            // Width is used as given, so constants such as MATCH_PARENT also work. A height of 0
            // becomes WRAP_CONTENT.
            window.setLayout(width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height);
        }
        show(context, dialog);
        return dialog;
    }

    /**
     * 选项列表，末尾加一个取消项 (文字为 exit，空时为“取消”)
     */
    public static Dialog showAlert(Context context, String title, String[] items, String exit,
                                   OnAlertSelectId alertDo) {
        return showAlert(context, title, items, exit, alertDo, null);
    }

    public static Dialog showAlert(Context context, String title, final String[] items, String exit,
                                   final OnAlertSelectId alertDo, DialogInterface.OnCancelListener cancelListener) {
        // Copies items and appends the cancel label, so items must not be null. For items {A, B}
        // the list becomes {A, B, 取消}, and tapping the last entry reports 2.
        String[] all = new String[items.length + 1];
        System.arraycopy(items, 0, all, 0, items.length);
        all[items.length] = TextUtils.isEmpty(exit) ? DEFAULT_CANCEL : exit;
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setItems(all, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The dialog is dismissed before the callback. The cancel entry reaches alertDo
                // like any other item, while the back key or an outside tap reaches only
                // cancelListener.
                dialog.dismiss();
                if (alertDo != null) {
                    alertDo.onClick(which);
                }
            }
        });
        builder.setOnCancelListener(cancelListener);
        AlertDialog dialog = builder.create();
        show(context, dialog);
        return dialog;
    }

    /**
     * 提示对话框，有确定和取消两个按钮
     *
     * @param editHint   不为 null 时显示一个输入框 (以它为提示)，确定时把输入交给 onOkListener
     * @param message    提示内容
     * @param title      标题，空时无标题
     * @param okText     确定按钮文字，空时为“确定”
     * @param cancelText 取消按钮文字，空时为“取消”
     * @param cancelable 返回键、点外面能否关闭
     */
    public static Dialog showAlert(Context context, String editHint, String message, String title, String okText,
                                   String cancelText, OnDialogClick click, boolean cancelable) {
        // The EditText is always created, so build and the callbacks get a non-null one. With no
        // hint it is hidden and not added to the dialog; OK then passes its text, which is empty
        // unless onClickPreListener set some.
        EditText editText = new EditText(context);
        editText.setSingleLine(true);
        if (editHint != null) {
            editText.setHint(editHint);
        } else {
            editText.setVisibility(View.GONE);
        }
        AlertDialog dialog = build(context, title, message, editText, okText, cancelText, click, editHint != null);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        if (click != null) {
            // Called before show, so any text filled in here is present when the dialog appears.
            click.onClickPreListener(editText);
        }
        show(context, dialog);
        return dialog;
    }

    /**
     * 单行输入对话框，按钮文字颜色为 buttonColor
     */
    public static Dialog showInputDialog(Context context, String title, int buttonColor, OnDialogClick click) {
        return showInputDialog(context, title, buttonColor, false, click);
    }

    /**
     * @param singleLine 输入限一行 (姓名、昵称)，否则可多行
     */
    public static Dialog showInputDialog(Context context, String title, int buttonColor, boolean singleLine,
                                         OnDialogClick click) {
        EditText editText = new EditText(context);
        // The input is multi-line when singleLine is false, which is what the shorter overload
        // passes.
        editText.setSingleLine(singleLine);
        // The input box is always added, and the default button labels are used.
        AlertDialog dialog = build(context, title, null, editText, null, null, click, true);
        if (click != null) {
            click.onClickPreListener(editText);
        }
        show(context, dialog);
        // Colours are applied after show because AlertDialog creates its buttons only then. If
        // show was skipped for a finishing Activity the buttons can be null, which is why both are
        // checked.
        Button ok = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        Button cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (ok != null) {
            ok.setTextColor(buttonColor);
        }
        if (cancel != null) {
            cancel.setTextColor(buttonColor);
        }
        return dialog;
    }

    private static AlertDialog build(Context context, String title, String message, final EditText editText,
                                     String okText, String cancelText, final OnDialogClick click, boolean withEdit) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        if (withEdit) {
            // Converts 20dp to pixels. At density 3 that gives 60px left and right and 30px on
            // top.
            int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
            FrameLayout frame = new FrameLayout(context);
            frame.setPadding(padding, padding / 2, padding, 0);
            frame.addView(editText);
            builder.setView(frame);
        }
        // AlertDialog buttons close the dialog on click, so OnDialogClick never has to dismiss it.
        builder.setPositiveButton(TextUtils.isEmpty(okText) ? DEFAULT_OK : okText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (click != null) {
                    // Reads the text when the button is tapped, not when the dialog was built.
                    click.onOkListener(editText.getText().toString());
                }
            }
        });
        builder.setNegativeButton(TextUtils.isEmpty(cancelText) ? DEFAULT_CANCEL : cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (click != null) {
                            click.onCancelListener(editText);
                        }
                    }
                });
        return builder.create();
    }

    /**
     * 所在页面正在关闭时不显示
     */
    private static void show(Context context, Dialog dialog) {
        // Only Activity contexts are checked; any other context always shows the dialog.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        dialog.show();
    }
}
