/*
 * Builds a white vertical list entirely in code: a centred title, then one clickable row per
 * gender label loaded from string resources. The row whose label equals the passed sex string is
 * drawn in fake bold to mark the current choice. A click reports that row's label to the listener
 * and then asks it to finish. With no listener set, clicks do nothing.
 */
package com.zenbefen.android.factory.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Util;

/**
 * 选择性别：标题和男、女两项，当前性别加粗；选中后回调并关闭
 */
public class SelectSexView extends LinearLayout {

    public interface OnSexSelectListener {
        void onSexSelect(String sex);

        void goFinish();
    }

    private OnSexSelectListener listener;

    public SelectSexView(Activity activity, String title, String sex) {
        super(activity);
        setOrientation(VERTICAL);
        setBackgroundColor(0xffffffff);
        TextView titleView = new TextView(activity);
        titleView.setText(title);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        addView(titleView);
        addItem(activity, activity.getString(R.string.user_male), sex);
        addItem(activity, activity.getString(R.string.user_female), sex);
    }

    private void addItem(Activity activity, final String label, String sex) {
        TextView item = new TextView(activity);
        item.setText(label);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
        // Uses an exact string match, so sex must carry the same text as the resource label. A
        // null or different value leaves both rows plain.
        item.getPaint().setFakeBoldText(label.equals(sex));
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the visible label text back, not a code. onSexSelect always runs
                    // before goFinish.
                    listener.onSexSelect(label);
                    listener.goFinish();
                }
            }
        });
        addView(item);
    }

    public void setOnSexSelectListener(OnSexSelectListener listener) {
        this.listener = listener;
    }
}
