/*
 * Builds a Dialog either from its own vertical layout of title, message and an equal-width button
 * row, or from a caller's view with an optional theme. The first constructor creates the three
 * parts hidden. setTitle and setMessage reveal them, and addButton appends buttons that dismiss
 * the dialog before running their listener. The view constructors leave those parts null, so only
 * instances from the first constructor can use the title, message and button methods. The show
 * variants differ only in what they set before or after Dialog.show().
 */
package com.zenbefen.android.factory.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.core.dialog.MMProgress;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

/**
 * 通用对话框：标题、内容和一行按钮，点任一按钮后关闭。
 */
public class CustomDialog {
    /**
     * Kept so addButton can create new buttons after construction.
     */
    private final Context mContext;
    private final Dialog mDialog;
    private final TextView mTitle;
    private final TextView mMessage;
    private final LinearLayout mButtons;

    public CustomDialog(Context context) {
        mContext = context;
        mDialog = new Dialog(context);
        // Must come before setContentView, because window features can only be requested before
        // content is added.
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xffffffff);
        // One padding value is used for all four sides of the root and for the gap above the
        // button row.
        int padding = Util.toDip(16);
        root.setPadding(padding, padding, padding, padding);
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(0xff333333);
        // Title and message start GONE, so an unset one takes no space. The setters make them
        // VISIBLE.
        mTitle.setVisibility(View.GONE);
        mMessage = new TextView(context);
        mMessage.setGravity(Gravity.CENTER);
        mMessage.setTextColor(0xff666666);
        mMessage.setVisibility(View.GONE);
        mButtons = new LinearLayout(context);
        mButtons.setPadding(0, padding, 0, 0);
        root.addView(mTitle);
        root.addView(mMessage);
        root.addView(mButtons);
        // The content is 80 percent of Variable.WIDTH wide, truncated to int; 1080 gives 864. The
        // height follows the content.
        mDialog.setContentView(root, new ViewGroup.LayoutParams((int) (Variable.WIDTH * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 内容为 view 的对话框（没有标题、内容和按钮行）
     */
    public CustomDialog(Context context, View view) {
        this(context, view, 0);
    }

    /**
     * 内容为 view、主题为 theme（0 为默认主题）的对话框
     */
    public CustomDialog(Context context, View view, int theme) {
        mContext = context;
        // A theme of 0 selects the Dialog constructor without a theme argument.
        mDialog = theme == 0 ? new Dialog(context) : new Dialog(context, theme);
        mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        mTitle = null;
        mMessage = null;
        mButtons = null;
        mDialog.setContentView(view);
    }

    public Dialog getDialog() {
        return mDialog;
    }

    /**
     * One flag drives both back-key cancel and cancel on touch outside, so the two cannot be set
     * apart here.
     */
    public void setDialogCancleable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        mDialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setTitle(String title, int textSize) {
        mTitle.setText(title);
        // The size is in sp, so it scales with the user's font setting.
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * Keeps whatever text size the title already had.
     */
    public void setTitle(String title) {
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    public void setMessage(String message, int textSize) {
        mMessage.setText(message);
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mMessage.setVisibility(View.VISIBLE);
    }

    /**
     * 加一个按钮；listener 为空时只关闭对话框
     */
    public void addButton(String text, final View.OnClickListener listener) {
        // Buttons are plain TextViews in Variable.MAIN_COLOR, with vertical padding from
        // Util.toDip(8).
        TextView button = new TextView(mContext);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Variable.MAIN_COLOR);
        button.setPadding(0, Util.toDip(8), 0, Util.toDip(8));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first and the caller's listener runs after.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
        // Width 0 with weight 1 splits the row evenly: two buttons take half each, three take a
        // third each.
        mButtons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 加一个按钮，文字大小 textSize（sp）
     */
    public void addButton(String text, int textSize, View.OnClickListener listener) {
        // Relies on addButton appending at the end of the row, so the last child is the button
        // just created.
        addButton(text, listener);
        ((TextView) mButtons.getChildAt(mButtons.getChildCount() - 1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    public void show() {
        mDialog.show();
    }

    /**
     * 标题、内容和两个按钮：texts 为 {取消, 确定} 的文字，点确定执行 okListener，点取消执行 cancelListener（可为空）
     */
    public void show(String title, String message, String[] texts, View.OnClickListener okListener, View.OnClickListener cancelListener) {
        // The title keeps its existing text size, and the message is set without changing its
        // size.
        setTitle(title);
        mMessage.setText(message);
        mMessage.setVisibility(View.VISIBLE);
        // Cancel is added first so it sits on the left, with OK on the right. texts needs at least
        // two entries, and each call appends two more buttons to the row.
        addButton(texts[0], cancelListener);
        addButton(texts[1], okListener);
        show();
    }

    /**
     * 贴在屏幕底部、与屏幕同宽显示（如输入评论）
     */
    public void showOfCommentPopDialogView() {
        mDialog.show();
        Window window = mDialog.getWindow();
        // The gravity and size are set on the window after show(), pinning it to the bottom at
        // full screen width with height following the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 居中显示的进度框，不能点外面或返回键取消
     */
    public void showOfProgressView() {
        // Adds no progress widget itself. It shows whatever content the constructor set, with back
        // key and outside touch both disabled.
        setDialogCancleable(false);
        mDialog.show();
    }

    /**
     * 进度对话框，交给 MMProgress
     */
    public static ProgressDialog showProgressDlg(Context context, String title, String message, boolean indeterminate,
                                                 boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // Forwards every argument unchanged to MMProgress.
        return MMProgress.showProgressDlg(context, title, message, indeterminate, cancelable, cancelListener);
    }

    public static void dissmissDialog(Dialog dialog) {
        // Null dialogs and dialogs that are not showing are skipped, so this can be called
        // whatever state the dialog is in.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
