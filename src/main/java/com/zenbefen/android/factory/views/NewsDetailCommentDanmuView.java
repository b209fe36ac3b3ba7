/*
 * Shows comments one by one as single-line TextViews in a vertical column, one every two seconds
 * on the main-thread Handler, keeping at most three on screen. setData restarts the sequence and
 * hideDanmaku cancels it.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.bean.CommentBean;

import java.util.ArrayList;

/**
 * 详情页评论弹幕：评论逐条出现，最多同时显示三条。
 */
public class NewsDetailCommentDanmuView extends LinearLayout {
    private static final int MAX_SHOW = 3;
    private static final long INTERVAL = 2000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ArrayList<CommentBean> data = new ArrayList<>();
    private int index;

    public NewsDetailCommentDanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setData(ArrayList<CommentBean> comments) {
        hideDanmaku();
        // Copying the list keeps later changes to the caller's list out of the run.
        data = new ArrayList<>(comments);
        index = 0;
        handler.post(next);
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (data.isEmpty()) {
                return;
            }
            CommentBean bean = data.get(index % data.size());
            index++;
            // Empty comments are skipped, but they still take up an interval slot.
            if (!TextUtils.isEmpty(bean.getContent())) {
                TextView item = new TextView(getContext());
                item.setText(bean.getContent());
                item.setSingleLine(true);
                addView(item);
                if (getChildCount() > MAX_SHOW) {
                    // The oldest line is removed once a fourth arrives.
                    removeViewAt(0);
                }
            }
            // Each comment appears once: with 5 comments, lines appear at 0, 2, 4, 6 and 8
            // seconds, and then the chain stops.
            if (index < data.size()) {
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public void hideDanmaku() {
        // Removing the pending runnable first means a new setData never runs two chains side by
        // side.
        handler.removeCallbacks(next);
        removeAllViews();
    }

    public void destory() {
        hideDanmaku();
        data.clear();
    }
}
