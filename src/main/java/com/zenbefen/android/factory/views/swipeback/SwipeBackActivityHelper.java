/*
 * Wraps one activity in a SwipeBackLayout. The layout is created with the helper but attached only
 * in onPostCreate, once the activity's decor holds its content; getSwipeBackLayout exposes it for
 * setEnableGesture.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;

/**
 * 给界面加上右滑返回（SwipeBackLayout）：界面内容建好后（onPostCreate）放进右滑返回视图。
 */
public class SwipeBackActivityHelper {
    private Activity mActivity;
    private SwipeBackLayout mSwipeBackLayout;

    public SwipeBackActivityHelper(Activity activity) {
        mActivity = activity;
        mSwipeBackLayout = new SwipeBackLayout(activity);
    }

    public void onPostCreate() {
        mSwipeBackLayout.attachToActivity(mActivity);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }
}
