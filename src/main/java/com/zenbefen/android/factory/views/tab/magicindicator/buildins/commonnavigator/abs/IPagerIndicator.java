/*
 * Contract for a column-bar indicator: it is first given the title views, then follows the pager's
 * scroll offsets to redraw.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * 栏目栏的选中指示器：知道各栏目视图的位置，随翻页移动
 */
public interface IPagerIndicator {

    void onPositionDataProvide(List<View> titleViews);

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
