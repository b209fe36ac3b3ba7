/*
 * Scrolls its text leftward across the view by reposting one Runnable on the view's handler,
 * moving the content STEP pixels with scrollTo every FRAME milliseconds. A pass starts with the
 * text just beyond the right edge (offset equals minus the width) and ends once the offset reaches
 * the measured text width. init sets the pass count and starts the loop. After the last pass the
 * view hides itself and notifies the listener. The scrolling flag is shared by init, the runnable
 * and onDetachedFromWindow, and clearing it stops the loop.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 滚动文字（滚动广告）：文字从右向左移过一遍为一次，滚完 init 给的次数后隐藏并回调 OnEnd。
 */
public class ScrollTextView extends TextView {
    private static final int STEP = 3;      // 每帧移动像素
    private static final int FRAME = 30;    // 帧间隔毫秒
    private int times;
    private int offset;
    private boolean scrolling;
    private OnScrollEndListener onScrollEndListener;

    private final Runnable scrollRunnable = new Runnable() {
        @Override
        public void run() {
            // A frame that was already queued when scrolling was cleared exits here without
            // reposting itself, which ends the loop.
            if (!scrolling) {
                return;
            }
            offset += STEP;
            scrollTo(offset, 0);
            // The text is measured on every frame, so a text change during a scroll moves the
            // point where the current pass ends.
            float textWidth = getPaint().measureText(getText().toString());
            if (offset >= textWidth) {
                times--;
                // The count is checked only after a pass finishes. A num of zero or less therefore
                // still plays exactly one pass.
                if (times <= 0) {
                    scrolling = false;
                    setVisibility(View.GONE);
                    if (onScrollEndListener != null) {
                        onScrollEndListener.OnEnd();
                    }
                    return;
                }
                // Restarts from beyond the right edge. With a 300-pixel-wide view the offset
                // becomes -300, so the next pass takes about (300 + textWidth) / 3 frames.
                offset = -getWidth();
            }
            postDelayed(this, FRAME);
        }
    };

    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始滚动 num 次
     */
    public void init(Context context, int num) {
        times = num;
        // A negative scroll offset places the text to the right of the visible area. Before
        // layout, getWidth is 0, and the first pass then starts with the text at the left edge.
        offset = -getWidth();
        scrolling = true;
        setVisibility(View.VISIBLE);
        // Clearing any queued frame first means a repeated init cannot run two loops at once and
        // double the speed.
        removeCallbacks(scrollRunnable);
        post(scrollRunnable);
    }

    public void setOnScrollEndListener(OnScrollEndListener onScrollEndListener) {
        this.onScrollEndListener = onScrollEndListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        scrolling = false;
        // Drops the pending frame so the view stops reposting itself after it leaves the window.
        removeCallbacks(scrollRunnable);
        super.onDetachedFromWindow();
    }

    public interface OnScrollEndListener {
        void OnEnd();
    }
}
