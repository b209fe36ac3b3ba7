/*
 * Adds nothing to the parent list; its constructors pass straight through, so the same list can be
 * named under this package.
 */
package com.zenbefen.android.factory.ui.views.xlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 另一包名下的同一个下拉刷新列表，见 com.zenbefen.android.factory.views.xlistview.XListView。
 */
public class XListView extends com.zenbefen.android.factory.views.xlistview.XListView {

    public XListView(Context context) {
        super(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
