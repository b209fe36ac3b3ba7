/*
 * Frame that takes over an activity's content view and lets a drag that starts near the left edge
 * slide the page right. onInterceptTouchEvent records the down point and decides when a rightward,
 * mostly horizontal move has passed the touch slop. From then on, onTouchEvent moves the content
 * and, on release, either finishes the activity or snaps the page back. mTracking and mDragging
 * are the state the two handlers share.
 */
package com.zenbefen.android.factory.views.swipeback;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 右滑返回：从界面左边缘向右拖动时整页跟着移动，松手时拖过三分之一宽度就关闭界面，否则弹回。
 */
public class SwipeBackLayout extends FrameLayout {
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable = true;
    private final int mEdgeSize;
    private final int mTouchSlop;
    private float mDownX;
    private float mDownY;
    private boolean mTracking;
    private boolean mDragging;

    public SwipeBackLayout(Context context) {
        super(context);
        // The edge width is 20 dp in pixels, e.g. 40 px at density 2.0.
        mEdgeSize = (int) (20 * getResources().getDisplayMetrics().density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 是否允许右滑返回
     */
    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * 把界面的内容放进本视图
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The decor's first child is the whole content tree. It is moved under this frame, and the
        // frame goes back into the decor, so translating mContentView moves the entire page.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        mContentView = decor.getChildAt(0);
        decor.removeView(mContentView);
        addView(mContentView);
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                // Only a down within mEdgeSize of the left edge can start a swipe.
                mTracking = mDownX < mEdgeSize;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - mDownX;
                // Example with a slop of 16 px: a move of dx 30, dy 10 starts dragging, while dx
                // 30, dy 40 does not, which leaves vertical scrolling to the children.
                if (mTracking && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)) {
                    mDragging = true;
                }
                break;
            default:
                mTracking = false;
                break;
        }
        // Returning true takes the rest of the gesture from the children and sends it to
        // onTouchEvent.
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When no child consumed the down, events come here directly without passing the
        // intercept. The intercept logic is therefore run by hand to update the drag decision.
        if (!mDragging && mTracking) {
            onInterceptTouchEvent(ev);
        }
        if (!mDragging) {
            // Claiming the events while tracking keeps the rest of the gesture coming to this
            // view.
            return mTracking || super.onTouchEvent(ev);
        }
        // Clamped at 0, so moving left of the start point never shifts the page left.
        float dx = Math.max(0, ev.getX() - mDownX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                mContentView.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                mTracking = false;
                // Example: on a 1080 px wide view the threshold is 360 px, so releasing at dx 400
                // finishes and at dx 300 snaps back. A cancel always snaps back.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    mActivity.finish();
                } else {
                    mContentView.setTranslationX(0);
                }
                break;
            default:
                break;
        }
        return true;
    }
}
