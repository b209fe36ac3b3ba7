/*
 * Builds a title-less loading dialog in code: a vertical, centered layout holding an indeterminate
 * spinner above a message line. The message line starts hidden, so the dialog shows only the
 * spinner until setMessage gets non-empty text.
 */
package com.zenbefen.android.core.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中对话框：转圈加一行文字，无标题。
 */
public class MyProgressDialog extends Dialog {

    private TextView messageView;

    public MyProgressDialog(Context context, int theme) {
        super(context, theme);
        init(context);
    }

    /**
     * @param canceledOnTouchOutside 点对话框外是否关闭
     */
    public MyProgressDialog(Context context, int theme, boolean canceledOnTouchOutside) {
        this(context, theme);
        setCanceledOnTouchOutside(canceledOnTouchOutside);
    }

    private void init(Context context) {
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;
        // Padding is 16dp converted to pixels. At density 2.0 that is 32px, and the message line
        // gets half of it, 16px, as its gap above.
        int padding = (int) (16 * density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xCC000000);
        background.setCornerRadius(8 * density);
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        layout.addView(progressBar);

        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setTextSize(14);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, padding / 2, 0, 0);
        messageView.setVisibility(View.GONE);
        layout.addView(messageView);

        setContentView(layout);
        if (getWindow() != null) {
            // Clears the window's own background so only the rounded layout background is visible.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    /**
     * 空文字时只显示转圈
     */
    public void setMessage(String message) {
        messageView.setText(message);
        // Null or empty text hides the line again, leaving only the spinner.
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
