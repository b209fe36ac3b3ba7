/*
 * Shows a column bar above a ViewPager and keeps the two in step. The view registers itself as the
 * pager's page change listener. While the user drags, onPageScrolled passes the position and
 * offset to the bar's move. When a page settles, onPageSelected updates the bar's selection first
 * and then notifies the optional OnPageSelectListener. Only the four-argument constructor can
 * create a bar, from module data, so every bar call checks for null.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.comp.CompUtil;

import java.util.Map;

/**
 * 栏目栏加翻页：栏目栏（按模块配置的样式，高 attrs/CompColumnBar/columnHeight）在上，ViewPager 在下；
 * 点栏目翻到对应页，翻页时栏目栏跟着选中，并通知 OnPageSelectListener。
 */
public class TabPagerView extends RelativeLayout implements ViewPager.OnPageChangeListener {
    protected Context mContext;
    /**
     * Stays null when the view is inflated from XML, because that constructor never sets it.
     */
    protected Map<String, String> module_data;
    /**
     * Null for views inflated from XML, and also when CompUtil.getColumnBar returns nothing for
     * the module data.
     */
    protected CompColumnBarBase mCompColumnBarBase;
    protected ViewPager mViewPager;
    private OnPageSelectListener pageSelectListener;

    /**
     * 写在布局里时用默认的栏目栏加翻页布局（没有模块配置，栏目栏不加）
     */
    public TabPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attaching to this view makes the inflated children its own, so the findViewById below
        // can reach tag_pager.
        LayoutInflater.from(context).inflate(R.layout.default_tag_pager_layout, this, true);
        mViewPager = (ViewPager) findViewById(R.id.tag_pager);
        mViewPager.addOnPageChangeListener(this);
    }

    /**
     * layoutId must contain a ViewPager with id tag_pager, and also a FrameLayout with id
     * tag_layout whenever a bar is built.
     */
    public TabPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context);
        mContext = context;
        this.module_data = module_data;
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mViewPager = (ViewPager) findViewById(R.id.tag_pager);
        mViewPager.addOnPageChangeListener(this);
        mCompColumnBarBase = CompUtil.getColumnBar(context, module_data);
        if (mCompColumnBarBase != null) {
            // The bar is given the action bar and a reference back to this view.
            mCompColumnBarBase.setActionBar(actionBar).setTagPagerView(this);
            // The configured column height defaults to 35 when module data has none, and that
            // number goes through Util.toDip before it is used as the bar's height.
            int height = Util.toDip(ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35));
            ((FrameLayout) findViewById(R.id.tag_layout)).addView(mCompColumnBarBase,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }

    public CompColumnBarBase getCompColumnBarBase() {
        return mCompColumnBarBase;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    public void setPageSelectListener(OnPageSelectListener listener) {
        this.pageSelectListener = listener;
    }

    /**
     * ViewPager calls this repeatedly during a drag: position is the page on the left and
     * positionOffset runs from 0 up toward 1.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.move(position, positionOffset);
        }
    }

    /**
     * The bar is updated before the listener runs, so a listener that reads the bar already sees
     * the new selection.
     */
    @Override
    public void onPageSelected(int position) {
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.updatePosition(position, true);
        }
        if (pageSelectListener != null) {
            pageSelectListener.onPageSelect(position);
        }
    }

    /**
     * Intentionally empty; the interface requires the method, but scroll state does not affect the
     * bar.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
