/*
 * Builds a list row by adding two inflated layouts to the inherited container, a content row and
 * then a divider line, and sets the inherited divider colour from a shared setting.
 */
package com.zenbefen.android.factory.views.mixlist;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;

import com.zenbefen.android.factory.modmixlist.R;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.BaseItemView;

public class ItemView1 extends BaseItemView {

    public ItemView1(Context context) {
        super(context);
        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        addView(LayoutInflater.from(context).inflate(R.layout.view_1, null));
        addView(LayoutInflater.from(context).inflate(R.layout.h_line_e0, null));
        default_line_color = Variable.DividerColor;
    }

    /**
     * Static factory that returns a new, independent view on each call.
     */
    public static ItemView1 getInstance(Context context) {
        return new ItemView1(context);
    }
}
