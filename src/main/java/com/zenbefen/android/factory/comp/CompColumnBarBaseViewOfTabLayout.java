/*
 * Builds a tab-like column bar. setModule_data reads sizes and colors, and getiColumnBarItem turns
 * each TabData into a SimplePagerTitleView using them, so it must run first. showColunmBar adds
 * one IPagerIndicator under the titles. updatePosition then marks one title as selected and snaps
 * the indicator to it, and move slides the indicator during a swipe.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.util.ConvertUtils;

import java.util.Map;

/**
 * 接近 TabLayout 的栏目栏：每个栏目一个 SimplePagerTitleView，下方一个 IPagerIndicator 指示选中的栏目，
 * 翻页时指示器随之移动。标题和指示器的样式由子类给出。
 */
public abstract class CompColumnBarBaseViewOfTabLayout extends CompColumnBarBaseView {
    protected float selectedColumnFontSize = 15;
    protected boolean selectedItemIsBold;
    protected int columnFontColor;
    protected int columnSelectedFontColor;
    protected int columnBackgroundColor;
    protected boolean is_match_width;

    private IPagerIndicator mIndicator;

    public CompColumnBarBaseViewOfTabLayout(Context context) {
        super(context);
    }

    /**
     * 两侧的渐隐图，栏目可滚动时显示
     */
    @Override
    protected void initFadeView() {
        // Both fades start hidden after the base setup; showColunmBar later shows only the right
        // one, and only when isHasFadeView is set.
        super.initFadeView();
        mFadeLeftView.setVisibility(GONE);
        mFadeRightView.setVisibility(GONE);
    }

    protected abstract SimplePagerTitleView getPagerTitleView();

    protected abstract IPagerIndicator getPagerIndicator();

    @Override
    public CompColumnBarBase setModule_data(Map<String, String> module_data) {
        // columnFontSize below is read after the base call, and it serves as the selected size
        // when the module gives none.
        super.setModule_data(module_data);
        selectedColumnFontSize = ConfigureUtils.getMultiFloatNum(module_data, "attrs/CompColumnBar/columnSelectedFontSize", columnFontSize);
        selectedItemIsBold = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnSelectedFontIsBold", "0"));
        columnFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnFontColor", "#999999");
        // The selected color falls back in two steps: attrs/button_backgroundcolor of the module,
        // else the app-wide attrs/colorScheme, else "#ef4850". The cursor line reuses it, so the
        // line and the selected text match.
        columnSelectedFontColor = ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ef4850"));
        columnBackgroundColor = ConfigureUtils.getMultiColor(module_data, "attrs/CompColumnBar/columnBackgroundColor", "#ffffff");
        cursorLineColor = columnSelectedFontColor;
        is_match_width = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnUnderLineMatchWidth", "0"));
        setBackgroundColor(columnBackgroundColor);
        return this;
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {
            @Override
            public View getItemView(int position, TabData data) {
                // Creates a new title view on every call, so each column owns its own view.
                SimplePagerTitleView titleView = getPagerTitleView();
                titleView.setText(data.getTitle());
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                titleView.setColors(columnFontColor, columnSelectedFontColor);
                titleView.setPadding(tagPading, 0, tagPading, 0);
                return titleView;
            }
        };
    }

    /**
     * 平均分布时一屏最多 maxCount 个栏目，其余滚动
     */
    @Override
    protected void initTagWidth() {
        super.initTagWidth();
        if (columnAverage) {
            // Integer division over at most maxCount columns: with WIDTH 1080, extraWidthPixels 0
            // and maxCount 5, three tags get 360 px each and eight tags get 216 px, so five fit on
            // screen and the rest scroll.
            itemWidth = (Variable.WIDTH - extraWidthPixels) / Math.min(maxCount, tagsList.size());
        }
    }

    @Override
    public void showColunmBar() {
        super.showColunmBar();
        if (getTagSize() == 0) {
            return;
        }
        if (mIndicator == null) {
            // 指示器铺满栏目所在的一行（滚动区宽度不定，MATCH_PARENT 量不出宽度，故与栏目行左右对齐）
            mIndicator = getPagerIndicator();
            // A generated id lets the ALIGN_LEFT and ALIGN_RIGHT rules below point at the item
            // row.
            mColumnBarlItemLayout.setId(View.generateViewId());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            params.addRule(ALIGN_LEFT, mColumnBarlItemLayout.getId());
            params.addRule(ALIGN_RIGHT, mColumnBarlItemLayout.getId());
            // Inserted at index 0 so it is drawn beneath the titles; it is created once and kept
            // across later calls.
            mColumnBarLayout.addView((View) mIndicator, 0, params);
        }
        // Sent again on every show, so the indicator measures against the current title views.
        mIndicator.onPositionDataProvide(tagViews);
        Util.setVisibility(mFadeRightView, isHasFadeView ? View.VISIBLE : View.GONE);
    }

    @Override
    public CompColumnBarBase updatePosition(int position, boolean forceUpdate) {
        super.updatePosition(position, forceUpdate);
        for (int i = 0; tagViews != null && i < tagViews.size(); i++) {
            SimplePagerTitleView titleView = (SimplePagerTitleView) tagViews.get(i);
            if (i == position) {
                titleView.onSelected();
            } else {
                titleView.onDeselected();
            }
        }
        // Offset 0 snaps the indicator onto the selected tab; a negative position leaves it where
        // it is.
        if (mIndicator != null && position >= 0) {
            mIndicator.onPageScrolled(position, 0, 0);
        }
        return this;
    }

    @Override
    public CompColumnBarBase move(int position, float offset) {
        if (mIndicator != null) {
            // Passes the swipe fraction: position 2 with offset 0.5 puts the indicator halfway
            // between tabs 2 and 3.
            mIndicator.onPageScrolled(position, offset, 0);
        }
        return this;
    }
}
