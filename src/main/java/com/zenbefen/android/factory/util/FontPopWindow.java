/*
 * Bottom popup offering four font sizes as a row of equal-width labels. Picking one stores its
 * index in the detail settings table, passes it to the callback and closes the popup. Call show
 * with the current index, which colours the matching label before the popup appears.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.DBDetailBean;

import net.tsz.afinal.db.FinalDb;

/**
 * 详情页字号选择：小、中、大、特大四档，选中后存入数据库（myFontUrl）并交给回调。
 */
public class FontPopWindow extends PopupWindow {
    /**
     * Array position is the size value that gets stored and passed on: 0 for the smallest up to 3
     * for the largest.
     */
    private static final String[] NAMES = {"小", "中", "大", "特大"};
    private final Context mContext;
    private final FinalDb fdb;
    private final NewsDetailUtil.INewsDetailCallBack callBack;
    private final LinearLayout layout;

    public FontPopWindow(Context context, FinalDb fdb, NewsDetailUtil.INewsDetailCallBack callBack, String sign) {
        super(context);
        this.mContext = context;
        this.fdb = fdb;
        this.callBack = callBack;
        layout = new LinearLayout(context);
        layout.setBackgroundColor(Color.WHITE);
        for (int i = 0; i < NAMES.length; i++) {
            // Copy of the loop index, because the anonymous listener needs an effectively final
            // value.
            final int size = i;
            TextView item = new TextView(context);
            item.setText(NAMES[i]);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, Util.toDip(12), 0, Util.toDip(12));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saved as a string under the key myFontUrl before the callback runs, so the
                    // choice persists for later pages.
                    Util.save(FontPopWindow.this.fdb, DBDetailBean.class, "" + size, "myFontUrl");
                    FontPopWindow.this.callBack.setFontSize(size);
                    dismiss();
                }
            });
            // Zero width with weight 1 splits the row evenly among the four labels.
            layout.addView(item, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable together with a background drawable lets the back key and touches outside the
        // popup dismiss it.
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * 显示在窗口底部，当前字号标为红色
     */
    public void show(int fontSize) {
        // An index outside 0 to 3 leaves every label grey.
        for (int i = 0; i < layout.getChildCount(); i++) {
            ((TextView) layout.getChildAt(i)).setTextColor(i == fontSize ? Color.RED : Color.DKGRAY);
        }
        // The popup is anchored on the Activity's decor view; with any other Context it is not
        // shown.
        if (mContext instanceof android.app.Activity) {
            showAtLocation(((android.app.Activity) mContext).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }
}
