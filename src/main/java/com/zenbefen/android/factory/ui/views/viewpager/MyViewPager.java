/*
 * A ViewPager whose touch interception cannot throw IllegalArgumentException.
 */
package com.zenbefen.android.factory.ui.views.viewpager;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;
import android.view.MotionEvent;

/**
 * 布局中使用的 ViewPager（图片轮播、大图浏览）。
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the pager's own interception throws IllegalArgumentException, false is returned, so
        // the event goes to the children instead of crashing.
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }}
