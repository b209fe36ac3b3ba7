/*
 * A horizontal row that centres the children added to it. Orientation and gravity are all this
 * class sets, so any even spacing has to come from the children's own layout params.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * 登录页的第三方登录按钮行，按钮等分排列。
 */
public class LoginGridView extends LinearLayout {

    public LoginGridView(Context context) {
        this(context, null);
    }

    public LoginGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
    }
}
