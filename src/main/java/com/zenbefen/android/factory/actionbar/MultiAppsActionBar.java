/*
 * Adds nothing to HogeActionBar; it is a separate type with the same constructor, so it builds the
 * same bar.
 */
package com.zenbefen.android.factory.actionbar;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 多应用模式下主模块的导航栏。
 */
public class MultiAppsActionBar extends HogeActionBar {

    public MultiAppsActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
