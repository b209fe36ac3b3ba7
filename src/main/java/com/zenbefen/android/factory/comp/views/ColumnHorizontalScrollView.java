/*
 * Horizontal scroll container that, on every scroll change, sorts the new left offset into left
 * edge, right edge or in between, and reports that to one optional OnScrollListener.
 */
package com.zenbefen.android.factory.comp.views;

import android.content.Context;
import android.widget.HorizontalScrollView;

/**
 * 栏目栏的横向滚动容器：滚到最左、最右或中间时通知 OnScrollListener
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {
    private OnScrollListener onScrollListener;

    public interface OnScrollListener {
        void onLeft();

        void onRight();

        void onMiddle();
    }

    public ColumnHorizontalScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollListener == null || getChildCount() == 0) {
            return;
        }
        // Example: child 1000 px wide in a 400 px view; offset 0 calls onLeft, 600 or more calls
        // onRight, 300 calls onMiddle, and the callback repeats on each change.
        if (l <= 0) {
            onScrollListener.onLeft();
        } else if (l + getWidth() >= getChildAt(0).getWidth()) {
            onScrollListener.onRight();
        } else {
            onScrollListener.onMiddle();
        }
    }
}
