// Stand-in for the XRefreshView pull-to-refresh library: a vertical layout hosting its content. Refresh is
// started from code; load-more starts when a hosted RecyclerView is scrolled to its end.
package com.andview.refreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;

public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        @Deprecated
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    private XRefreshViewListener mListener;
    private RecyclerHeaderMoveListener mHeaderMoveListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private int mPinnedTime;
    /** How far the content is moved down, in pixels. */
    private float mContentOffset;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setHeaderMoveListener(RecyclerHeaderMoveListener listener) {
        mHeaderMoveListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    /** How long, in ms, a finished refresh still counts as running. */
    public void setPinnedTime(int pinnedTime) {
        mPinnedTime = pinnedTime;
    }

    /**
     * In this stub a refresh starts only from this call. The real XRefreshView also starts one
     * when the user pulls the content down, and this stub does not track touches.
     */
    public void startRefresh() {
        if (!isEnabled() || !mPullRefreshEnable || mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mListener != null) {
            mListener.onRefresh(true);
        }
    }

    /**
     * Here stopping only clears the flag, at once or after the pinned time. The real view also
     * moves its header back out of sight.
     */
    public void stopRefresh() {
        if (mPinnedTime <= 0) {
            mRefreshing = false;
            return;
        }
        postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshing = false;
            }
        }, mPinnedTime);
    }

    public void stopLoadMore() {
        mLoadingMore = false;
    }

    /** Moves the content by offsetY over duration ms; it never goes above its top. */
    public void startScroll(int offsetY, int duration) {
        ValueAnimator animator = ValueAnimator.ofFloat(mContentOffset, Math.max(0, mContentOffset + offsetY));
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveContent((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveContent(float offset) {
        mContentOffset = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        // The percent is the offset against this view's own height.
        double percent = getHeight() > 0 ? offset / getHeight() : 0;
        if (mListener != null) {
            mListener.onHeaderMove(percent, (int) offset);
        }
        if (mHeaderMoveListener != null) {
            mHeaderMoveListener.onHeaderMove(percent, (int) offset);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof RecyclerView) {
            ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        loadMore();
                    }
                }
            });
        }
    }

    private void loadMore() {
        if (!mPullLoadEnable || mLoadingMore || mRefreshing || mListener == null) {
            return;
        }
        mLoadingMore = true;
        mListener.onLoadMore(false);
    }
}
