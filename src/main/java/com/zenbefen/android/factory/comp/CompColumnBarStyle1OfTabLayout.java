/*
 * Builds the column bar from MagicIndicator's CommonNavigator, reusing the base class's fields for
 * font sizes, colors and cursor settings. The base class asks this subclass for a title view per
 * tab through getPagerTitleView and for the underline through getPagerIndicator. Title views grow
 * toward the selected font size as they are selected, and the indicator line moves beneath them.
 * When cursorLineHeight is zero or less, selection is shown by title background colors instead of
 * the line.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.BlodTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.ScaleTransitionPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 基于 MagicIndicator 的 commonnavigator 实现的栏目组件
 * 当前实现比较接近tablayout 所以单起一个组件
 */
public class CompColumnBarStyle1OfTabLayout extends CompColumnBarBaseViewOfTabLayout {

    public CompColumnBarStyle1OfTabLayout(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1OfTabLayout getInstance(Context context) {
        // Passes the caller's context through unchanged.
        return new CompColumnBarStyle1OfTabLayout(context);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Replaces the base fade images with this style's left and right gradients.
        ThemeUtil.setImageResource(mFadeLeftView, com.zenbefen.android.factory.compcolumnbarstyle1.R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mFadeRightView, com.zenbefen.android.factory.compcolumnbarstyle1.R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    protected SimplePagerTitleView getPagerTitleView() {
        float f;
        // The maximum scale is the ratio of selected to normal font size; a zero normal size would
        // make the division meaningless, so a fixed 1.1 is used instead.
        if (columnFontSize == 0) {
            //防止除数为0
            f = 1.1f;
        } else {
            f = selectedColumnFontSize / columnFontSize;
        }
        SimplePagerTitleView pagerTitleView;
        if (selectedItemIsBold) {
            pagerTitleView = new BlodTransitionPagerTitleView(mContext);
        } else {
            pagerTitleView = new ScaleTransitionPagerTitleView(mContext);
        }
        ((ScaleTransitionPagerTitleView) pagerTitleView).setMaxScale(f);
        // Without a visible line, the checked and normal backgrounds are what mark the selected
        // tab.
        if (cursorLineHeight <= 0) {
            pagerTitleView.setmCheckedBackground(cursorBackground);
            pagerTitleView.setmNormalBackground(columnBackgroundColor);
        }
        return pagerTitleView;
    }

    @Override
    protected IPagerIndicator getPagerIndicator() {
        LinePagerIndicator pagerIndicator = new LinePagerIndicator(mContext);
        pagerIndicator.setColors(cursorLineColor);
        pagerIndicator.setLineHeight(cursorLineHeight);

        // An explicit columnLineWidth picks mode 2 with that fixed width; otherwise the mode is 1
        // or 0, depending on is_match_width.
        if (columnLineWidth != 0) {
            pagerIndicator.setMode(2);
            pagerIndicator.setLineWidth(columnLineWidth);
        } else {
            if (!is_match_width) {
                pagerIndicator.setMode(1);
            } else {
                pagerIndicator.setMode(0);
            }
        }
        if (columnLineCorner != 0) {
            //设置游标的圆角
            pagerIndicator.setRoundRadius(columnLineCorner);
        }
        pagerIndicator.setBackgroundColor(cursorBackground);
        // Raises the line by columnBottomLineDistance from the bottom edge.
        pagerIndicator.setYOffset(columnBottomLineDistance);
        // The line's leading edge accelerates and its trailing edge decelerates with factor 2.0,
        // so the line stretches and then shrinks as it moves between tabs.
        pagerIndicator.setStartInterpolator(new AccelerateInterpolator());
        pagerIndicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
        return pagerIndicator;
    }
}
