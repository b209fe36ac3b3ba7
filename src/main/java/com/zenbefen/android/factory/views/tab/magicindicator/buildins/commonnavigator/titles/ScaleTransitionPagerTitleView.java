/*
 * Extends SimplePagerTitleView's colour switch by scaling both axes to mMaxScale when selected and
 * back to 1 when not. The default of 1 means no scaling.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

/**
 * 选中时放大到 maxScale 倍的栏目标题
 */
public class ScaleTransitionPagerTitleView extends SimplePagerTitleView {
    private float mMaxScale = 1f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMaxScale(float maxScale) {
        mMaxScale = maxScale;
    }

    @Override
    public void onSelected() {
        super.onSelected();
        setScaleX(mMaxScale);
        setScaleY(mMaxScale);
    }

    @Override
    public void onDeselected() {
        super.onDeselected();
        setScaleX(1f);
        setScaleY(1f);
    }
}
