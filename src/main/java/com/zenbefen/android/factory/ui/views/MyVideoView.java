/*
 * A VideoView that can be forced to a fixed size: setVideoSize stores the size and requests
 * layout, and onMeasure then uses it.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 可指定显示大小的 VideoView（系统 MediaPlayer 播放）。
 */
public class MyVideoView extends VideoView {
    private int mWidth;
    private int mHeight;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按 width x height 显示画面
     */
    public void setVideoSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both sizes must be positive to take effect. A zero or negative value falls back to
        // VideoView's own measuring, and the forced size ignores the parent's constraints.
        if (mWidth > 0 && mHeight > 0) {
            setMeasuredDimension(mWidth, mHeight);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
