/*
 * Base activity that gives every subclass a swipe-right-from-the-left-edge gesture that closes the
 * screen. onCreate builds the helper, and onPostCreate then moves the finished content into the
 * helper's SwipeBackLayout.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.os.Bundle;
import android.view.View;

import com.zenbefen.android.factory.base.BaseSimpleActivity;

/**
 * 可从左边缘右滑返回的界面（见 SwipeBackLayout），子类经 mHelper 开关右滑返回。
 */
public class SwipeBackActivity extends BaseSimpleActivity {
    protected SwipeBackActivityHelper mHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHelper = new SwipeBackActivityHelper(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // This runs after the subclass has called setContentView, so the decor view's first child
        // is already the full content tree that gets moved.
        mHelper.onPostCreate();
    }

    /**
     * 内容铺满界面，导航栏盖在内容上方（透明导航栏的图片页）
     */
    public void setContentViewOfBelowActionBar(View view) {
        setContentView(view, false);
    }
}
