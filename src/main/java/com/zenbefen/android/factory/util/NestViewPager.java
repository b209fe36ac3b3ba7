/*
 * A ViewPager meant to sit inside another horizontally scrolling parent: at the start of each
 * touch it decides whether the parent may take the gesture, then lets ViewPager handle the event
 * as usual.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 可嵌在另一个 ViewPager 中的 ViewPager：按下时若自己还能向两侧翻页，就不让外层拦截手势，
 * 翻到头后才交给外层。
 */
public class NestViewPager extends ViewPager {

    public NestViewPager(Context context) {
        super(context);
    }

    public NestViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (getParent() != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Checked only on ACTION_DOWN. If this pager can move in either direction, the parent
            // is told not to intercept for the whole gesture, so the outer container only gets
            // swipes when this pager cannot move at all.
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1));
        }
        return super.dispatchTouchEvent(ev);
    }
}
