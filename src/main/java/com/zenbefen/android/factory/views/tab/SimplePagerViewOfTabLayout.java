/*
 * SimplePagerView with a fixed layout whose column bar is filled from TagBean items.
 * setViewPagerAdapter installs the pages, then builds one TabData per tag, selects the first tab
 * and shows the bar. When module_data yields no column bar, only the pages are set.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.compbase.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 栏目栏浮在翻页上方的 SimplePagerView（布局 simple_pager_of_tab_layout）：
 * 翻页要留出栏目栏的高度时由使用者给它上边距。栏目由 TagBean 给出。
 */
public class SimplePagerViewOfTabLayout extends SimplePagerView {

    public SimplePagerViewOfTabLayout(Context context, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, R.layout.simple_pager_of_tab_layout, module_data, actionBar);
    }

    /**
     * Updates both this view's copy and the column bar's copy, so both read the same configuration
     * afterwards.
     */
    public void setModuleData(Map<String, String> module_data) {
        this.module_data = module_data;
        if (mCompColumnBarBase != null) {
            mCompColumnBarBase.setModule_data(module_data);
        }
    }

    /**
     * 每个栏目一页：tags[i] 的 name 是 views[i] 的栏目名；columnAverage 为 true 时栏目平分栏目栏的宽度
     */
    public void setViewPagerAdapter(List<View> views, List<TagBean> tags, boolean columnAverage) {
        setViews(views);
        // mCompColumnBarBase is null when CompUtil.getColumnBar returns no bar for this module
        // data.
        if (mCompColumnBarBase == null) {
            return;
        }
        ArrayList<TabData> tabs = new ArrayList<>();
        for (TagBean tag : tags) {
            tabs.add(new TabData(tag.getName(), tag));
        }
        mCompColumnBarBase.setColumnAverage(columnAverage);
        mCompColumnBarBase.setTagsList(tabs);
        // Starts at tab 0, matching the pager's first page.
        mCompColumnBarBase.updatePosition(0, false);
        mCompColumnBarBase.showColunmBar();
    }

    public int getCurrentIndex() {
        return mViewPager.getCurrentItem();
    }
}
