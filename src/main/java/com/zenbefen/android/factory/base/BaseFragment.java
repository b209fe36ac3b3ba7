/*
 * Base for fragments without an action bar. onCreate caches the host activity as the context,
 * along with an inflater and the shared request and preference helpers. Subclasses assign
 * mContentView, mRequestLayout and mLoadingFailureLayout themselves. The show methods then switch
 * between the loading, failure and content views so that only the requested one is visible.
 * onEventMainThread is an empty main-thread EventBus subscriber for subclasses to override.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 不带导航栏的 Fragment 基类（如首页菜单）：页面内容 mContentView，加载中、加载失败与内容的切换，
 * 注册到 EventUtil 后由 onEventMainThread 收事件。
 */
public class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected LayoutInflater mLayoutInflater;
    protected DataRequestUtil mDataRequestUtil;
    protected SharedPreferenceService mSharedPreferenceService;
    protected String sign;

    protected View mContentView;
    protected LinearLayout mRequestLayout;
    protected LinearLayout mLoadingFailureLayout;
    protected TextView mFailureRetryText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after the fragment is attached, so getActivity returns the host here and
        // both fields hold it.
        mContext = getActivity();
        mActivity = getActivity();
        mLayoutInflater = LayoutInflater.from(mContext);
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        mSharedPreferenceService = SharedPreferenceService.getInstance(mContext);
    }

    protected View findViewById(int id) {
        // Searches only inside mContentView, which must be set before the first lookup or this
        // throws.
        return mContentView.findViewById(id);
    }

    /**
     * 加载失败视图中的重试文字；加载中视图拦下所有触摸，不让点到下面的内容
     */
    protected void initFailureLayout(View failureView) {
        mFailureRetryText = (TextView) failureView.findViewById(R.id.failure_retry_text);
        // Touches are swallowed only if mRequestLayout was assigned before this call.
        if (mRequestLayout != null) {
            mRequestLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
        }
    }

    protected void showProgressView(boolean animate, View contentView) {
        switchView(animate, mRequestLayout, contentView);
    }

    protected void showLoadingFailureContainer(boolean animate, View contentView) {
        switchView(animate, mLoadingFailureLayout, contentView);
    }

    protected void showContentView(boolean animate, View contentView) {
        // Passing the content view as the shown view hides both the loading and the failure
        // layouts.
        switchView(animate, contentView, contentView);
    }

    /**
     * 显示 shown，其余（加载中、加载失败、内容）隐藏
     */
    private void switchView(boolean animate, View shown, View contentView) {
        // Null entries are skipped, so a page without a failure layout still works. For example,
        // showProgressView makes mRequestLayout VISIBLE and sets the other two to GONE.
        for (View view : new View[]{mRequestLayout, mLoadingFailureLayout, contentView}) {
            if (view == null) {
                continue;
            }
            int visibility = view == shown ? View.VISIBLE : View.GONE;
            // Only views whose visibility actually changes are faded, so repeated calls with the
            // same target do not replay the animation.
            if (view.getVisibility() != visibility) {
                if (animate) {
                    view.startAnimation(AnimationUtils.loadAnimation(mContext,
                            visibility == View.VISIBLE ? android.R.anim.fade_in : android.R.anim.fade_out));
                }
                view.setVisibility(visibility);
            }
        }
    }

    /**
     * 事件回调，子类按需处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
    }
}
