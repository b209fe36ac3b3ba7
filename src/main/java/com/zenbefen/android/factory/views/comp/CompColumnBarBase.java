/*
 * Defines the contract that concrete tab-style column bars fill in. A long set of abstract, mostly
 * chainable setters configures tags, module data, cursor and item factories, the pager and the
 * action bar, and showColunmBar then displays the bar. CompUtil.getColumnBar creates subclasses by
 * reflection and applies module data. The only concrete logic is the ViewPager listener mapping:
 * scrolling moves the cursor, and a selected page forces the bar's position.
 * onPageScrollStateChanged is left for subclasses to implement.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.views.tab.TabPagerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 栏目栏组件：一排栏目标签和选中游标，与 ViewPager 联动（作为它的翻页监听时随翻页移动游标）。
 * 具体样式由 CompUtil.getColumnBar 按模块配置选出。
 */
public abstract class CompColumnBarBase extends RelativeLayout implements ViewPager.OnPageChangeListener {

    /** 选中游标的视图 */
    public interface IColumnBarCursor {
        View getCursorView();
    }

    /** 每个栏目的视图 */
    public interface IColumnBarItem {
        /**
         * Called once per tag with its index and TabData to build that tag's view.
         */
        View getItemView(int position, TabData data);
    }

    /** 栏目导航数据结果 */
    public interface IColumnNavigatorListener {
        /**
         * success delivers both the parsed NavBean and the raw response string.
         */
        void success(NavBean navBean, String response);

        void error();
    }

    public CompColumnBarBase(Context context) {
        super(context);
    }

    /**
     * Setters returning CompColumnBarBase hand back the bar, which lets calls be chained the way
     * CompUtil.getColumnBar does with setModule_data.
     */
    public abstract CompColumnBarBase setTagsList(ArrayList<TabData> tagsList);

    public abstract CompColumnBarBase setModule_data(Map<String, String> module_data);

    public abstract CompColumnBarBase initNavigatorData(Context context, String key, IColumnNavigatorListener listener);

    /**
     * Same as the overload above, with an extra url_key. Results arrive through
     * IColumnNavigatorListener.
     */
    public abstract CompColumnBarBase initNavigatorData(Context context, String key, String url_key, IColumnNavigatorListener listener);

    public abstract CompColumnBarBase isMainTab(boolean isMainTab);

    public abstract CompColumnBarBase showDriver(boolean showDriver);

    public abstract CompColumnBarBase setParentLayout(RelativeLayout layout, int totalHeight);

    public abstract CompColumnBarBase setColumnItemZoom(boolean isColumnItemZoom);

    public abstract CompColumnBarBase setExtraWidthPixels(int extraWidthPixels);

    public abstract boolean isOutLinkTag();

    public abstract CompColumnBarBase setMaxCount(int maxCount);

    public abstract CompColumnBarBase setColumnAverage(boolean columnAverage);

    public abstract void showColunmBar();

    public abstract CompColumnBarBase setCurrentSelect(boolean currentSelect);

    public abstract CompColumnBarBase updatePosition(int position, boolean forceUpdate);

    /**
     * Receives the page index and fraction from onPageScrolled. For example, position 1 with 0.25
     * means a quarter of the way from page 1 toward page 2.
     */
    public abstract CompColumnBarBase move(int position, float offset);

    public abstract CompColumnBarBase setCurrentIndex(int currentIndex);

    public abstract CompColumnBarBase setApngCurrentIndex(int currentIndex);

    public abstract CompColumnBarBase setTagPagerView(TabPagerView tagPagerView);

    public abstract CompColumnBarBase setViewPager(ViewPager viewPager);

    public abstract CompColumnBarBase setPageSelectListener(OnPageSelectListener listener);

    public abstract CompColumnBarBase setIColumnBarCursor(IColumnBarCursor cursor);

    public abstract CompColumnBarBase setIColumnBarItem(IColumnBarItem item);

    public abstract int getPosition();

    public abstract ArrayList<TabData> getTagsList();

    public abstract int getTagSize();

    public abstract CompColumnBarBase setActionBar(HogeActionBar actionBar);

    public abstract CompColumnBarBase setColumnBarItemBg(int bg_drawble);

    public abstract CompColumnBarBase hideFadeView(boolean isHide);

    /**
     * 翻页过程中游标跟着移动
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Fires on every scroll frame, but only while this bar is registered with a ViewPager as
        // its page change listener.
        move(position, positionOffset);
    }

    /**
     * 翻到的页对应的栏目设为选中
     */
    @Override
    public void onPageSelected(int position) {
        // Every page change passes forceUpdate as true.
        updatePosition(position, true);
    }
}
