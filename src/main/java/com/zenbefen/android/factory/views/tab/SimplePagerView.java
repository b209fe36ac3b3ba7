/*
 * TabPagerView whose pages are ready-made views. setViews stores the list and installs a
 * MyPagerAdapter over it, replacing any earlier adapter.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;

import java.util.List;
import java.util.Map;

/**
 * 每个栏目一个现成视图的 TabPagerView。
 */
public class SimplePagerView extends TabPagerView {
    /**
     * The same list handed to the adapter, kept here so subclasses can reach the pages.
     */
    protected List<View> views;

    public SimplePagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
    }

    public SimplePagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViews(List<View> views) {
        this.views = views;
        mViewPager.setAdapter(new MyPagerAdapter(views));
    }
}
