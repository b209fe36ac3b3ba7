/*
 * Builds a horizontally scrolling column bar where each tab is a plain TextView and the selection
 * cursor is an inflated line view. The two inner factories are how the base class gets its pieces:
 * getiColumnBarCursor supplies the cursor view and getiColumnBarItem supplies one styled TextView
 * per TabData. initTagWidth must run before items are built, because it sets itemWidth, which
 * getItemView reads to pick a fixed or wrap-content width. It also sets isHasFadeView, which
 * decides whether the edge fade images from initFadeView are needed.
 */
package com.zenbefen.android.factory.comp;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

/**
 * 栏目 支持左右滚动，每一个都用textview进行渲染
 *
 */
public class CompColumnBarStyle1 extends CompColumnBarBaseView {

    /**
     * Holds the layout params of the most recently built tab; each call to getItemView replaces
     * it.
     */
    protected LinearLayout.LayoutParams tagviewpar;

    public CompColumnBarStyle1(Context context) {
        super(context);
    }

    public static CompColumnBarStyle1 getInstance(Context context) {
        // Builds the bar on the application context rather than the caller's context.
        return new CompColumnBarStyle1(context.getApplicationContext());
    }

    @Override
    public CompColumnBarBase setIColumnBarCursor(IColumnBarCursor iColumnBarCursor) {
        return super.setIColumnBarCursor(iColumnBarCursor);
    }

    @Override
    protected void initFadeView() {
        super.initFadeView();
        // Swaps in this style's left and right fade images after the base class has set up the
        // fade views.
        ThemeUtil.setImageResource(mContext, mFadeLeftView, com.zenbefen.android.factory.compcolumnbarstyle1.R.drawable.comp_columebarstyle1_fadeleft_bg);
        ThemeUtil.setImageResource(mContext, mFadeRightView, com.zenbefen.android.factory.compcolumnbarstyle1.R.drawable.comp_columebarstyle1_faderight_bg);
    }

    @Override
    public IColumnBarCursor getiColumnBarCursor() {
        return new IColumnBarCursor() {

            @Override
            public View getCursorView() {
                // Inflates a new cursor on every call and stores it and its line in the shared
                // mCursorView and mCursorLine fields, so the latest call's views are the ones the
                // base class sees.
                mCursorView = LayoutInflater.from(mContext).inflate(com.zenbefen.android.factory.compcolumnbarstyle1.R.layout.comp_columnbar_cursor, null);
                mCursorLine = mCursorView.findViewById(com.zenbefen.android.factory.compcolumnbarstyle1.R.id.comp_columnbar_cursorline);
                mCursorView.setBackgroundColor(cursorBackground);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCursorLine.getLayoutParams();
                params.height = cursorLineHeight;
                // A columnLineWidth of zero keeps the width defined in the cursor layout.
                if (columnLineWidth != 0) {
                    params.width = columnLineWidth;
                }
                // A non-zero corner radius needs a GradientDrawable because a plain background
                // color cannot be rounded.
                if (columnLineCorner != 0) {
                    //设置游标的圆角
                    mCursorLine.setBackgroundDrawable(getDrawableBackGround(cursorLineColor, columnLineCorner));
                } else {
                    mCursorLine.setBackgroundColor(cursorLineColor);
                }
                mCursorLine.setLayoutParams(params);
                // Bottom padding lifts the cursor line by columnBottomLineDistance above the bar's
                // bottom edge.
                mCursorView.setPadding(0, 0, 0, columnBottomLineDistance);
                return mCursorView;
            }
        };
    }

    @Override
    public IColumnBarItem getiColumnBarItem() {
        return new IColumnBarItem() {

            @Override
            public View getItemView(int index, TabData columnBean) {
                TextView tagView = Util.getNewTextView(mContext);
                tagView.setText(columnBean.getTitle());
                tagView.setTextSize(TypedValue.COMPLEX_UNIT_SP, columnFontSize);
                tagView.setGravity(Gravity.CENTER);
                tagView.setSingleLine();
                tagView.setTextColor(getColumnTextColor());
                tagView.setBackgroundColor(columnTextColorBg);
                tagView.setPadding(tagPading, Util.toDip(2.0f), tagPading, Util.toDip(2.0f));
                // itemWidth is positive only in averaged mode; WRAP_CONTENT is negative, so the
                // test falls through to wrap-content, and each tab sizes to its text plus
                // tagPading on both sides.
                tagviewpar = new LinearLayout.LayoutParams(itemWidth > 0 ? itemWidth : ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                tagView.setLayoutParams(tagviewpar);
                return tagView;
            }
        };
    }

    /**
     * Chooses between equal-width tabs that fill the screen and wrap-content tabs that scroll.
     * With more than four tabs, or four tabs whose titles total more than 12 characters, the
     * configured columnAverage value is kept. For example, four titles of 2, 3, 2 and 5 characters
     * make 12, so the tabs are averaged.
     */
    @Override
    protected void initTagWidth() {
        //根据tag数量设置是否平均：tag数量不超过3时平均；数量为4且总字数不超过12时也平均
        columnAverage = (tagsList.size() <= 3) ? true : columnAverage;
        if (tagsList.size() == 4) {
            String temp = "";
            for (int i = 0; i < 4; i++) {
                temp += tagsList.get(i).getTitle();
            }
            if (temp.length() <= 12) {
                columnAverage = true;
            }
        }
        if (columnAverage) {
            // Divides among at most maxCount tabs, so any extra tabs scroll off screen at the same
            // width. For example, a screen WIDTH of 1080, extraWidthPixels 0 and four tabs give
            // each tab 270 pixels.
            int counttag = maxCount < tagsList.size() ? maxCount : tagsList.size();
            itemWidth = (Variable.WIDTH - extraWidthPixels) / (counttag) - (!columnAverage ? (tagPading << 1) : 0);
            // Equal-width tabs fill the screen exactly, so no fade hint is needed.
            isHasFadeView = false;
        } else {
            //将宽度设置为自适应模式
            itemWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Wrap-content tabs can exceed the screen width, so the fades show that more tabs can
            // be scrolled to.
            isHasFadeView = true;
        }
    }

    /**
     * Returns a solid rectangle with the same radius on all four corners; the eight-element array
     * holds an x and y radius for each corner.
     */
    public Drawable getDrawableBackGround(int backGroundColor, int backGroundCornerRadiu) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(backGroundColor);
        gradientDrawable.setCornerRadii(new float[]{backGroundCornerRadiu, backGroundCornerRadiu, backGroundCornerRadiu, backGroundCornerRadiu,
                backGroundCornerRadiu, backGroundCornerRadiu, backGroundCornerRadiu, backGroundCornerRadiu});
        return gradientDrawable;
    }
}
