/*
 * Grid layout manager whose vertical scrolling can be switched off, so the grid can sit inside a
 * pager without scrolling on its own. All other behaviour comes from the parent class.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * 相关图集的宫格：可关掉自身的上下滚动（放在翻页里整页显示）。
 */
public class RelateGridLayoutManager extends GridLayoutManager {
    private boolean scrollEnabled = true;

    public RelateGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }
}
