/*
 * TabPagerView whose pages are fragments given through setViews. The pager's touch listener
 * consumes every touch while enablePager is false. That blocks finger swiping, but tabs in the
 * column bar can still change pages.
 */
package com.zenbefen.android.factory.views.tab;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * 每个栏目一个 Fragment 的 TabPagerView；setEnablePager(false) 时不能手指滑动翻页，只能点栏目。
 */
public class FragmentPagerView extends TabPagerView {
    private boolean enablePager = true;

    public FragmentPagerView(Context context, int layoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, layoutId, module_data, actionBar);
        // The listener reads enablePager on each event, so setEnablePager takes effect at once.
        // Only this constructor installs it.
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return !enablePager;
            }
        });
    }

    public FragmentPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEnablePager(boolean enablePager) {
        this.enablePager = enablePager;
    }

    public void setViews(final List<Fragment> fragments, FragmentManager manager) {
        // Every fragment is kept alive off screen. The limit is at least 1 even for an empty list,
        // and ViewPager treats lower values as 1.
        mViewPager.setOffscreenPageLimit(Math.max(1, fragments.size()));
        // Only the current fragment is resumed. The adapter reads the given list on each call, so
        // the list must not change unless the adapter is notified.
        mViewPager.setAdapter(new FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
}
