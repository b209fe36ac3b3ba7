/*
 * Single-line, centred text title for one tab. setColors and setmNormalBackground apply the
 * unselected look at once, and onSelected and onDeselected swap the text colour and background
 * between the stored values.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 一个栏目的标题：选中与未选中用不同的文字颜色和背景色
 */
public class SimplePagerTitleView extends AppCompatTextView {
    private int mNormalColor;
    private int mSelectedColor;
    private int mCheckedBackground;
    private int mNormalBackground;

    public SimplePagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    /**
     * The text is set to the normal colour regardless of the current selection.
     */
    public void setColors(int normalColor, int selectedColor) {
        mNormalColor = normalColor;
        mSelectedColor = selectedColor;
        setTextColor(normalColor);
    }

    public void setmCheckedBackground(int color) {
        mCheckedBackground = color;
    }

    public void setmNormalBackground(int color) {
        mNormalBackground = color;
        setBackgroundColor(color);
    }

    public void onSelected() {
        setSelected(true);
        setTextColor(mSelectedColor);
        // A checked background of 0 counts as unset, so selection keeps the normal background.
        setBackgroundColor(mCheckedBackground != 0 ? mCheckedBackground : mNormalBackground);
    }

    public void onDeselected() {
        setSelected(false);
        setTextColor(mNormalColor);
        setBackgroundColor(mNormalBackground);
    }
}
