/*
 * Scale-on-select title that also turns bold. Each selection change first runs the parent's colour
 * and scale work, then toggles the paint's fake-bold flag and redraws.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 选中时放大并加粗的栏目标题
 */
public class BlodTransitionPagerTitleView extends ScaleTransitionPagerTitleView {

    public BlodTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected() {
        super.onSelected();
        getPaint().setFakeBoldText(true);
        invalidate();
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        getPaint().setFakeBoldText(false);
        invalidate();
    }
}
