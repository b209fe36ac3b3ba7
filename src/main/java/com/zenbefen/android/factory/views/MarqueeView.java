/*
 * A ViewFlipper that turns a list into one child view per entry through IMarqueeItem and rotates
 * them with fade animations. The list and the item callback must be set before start, which
 * rebuilds every child from the current list. The click listener is read at click time, so it may
 * be set later.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ViewFlipper;

import java.util.List;

/**
 * 跑马灯：一条一条向上翻动的列表，每条的样子由 IMarqueeItem 给出
 */
public class MarqueeView extends ViewFlipper {

    public interface IMarqueeItem {
        View getItemView(int position, Object data);
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View itemView);
    }

    private List newsList;
    private IMarqueeItem marqueeItem;
    private OnItemClickListener onItemClickListener;

    public MarqueeView(Context context) {
        this(context, null);
    }

    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Waits 3000 ms between items.
        setFlipInterval(3000);
        setInAnimation(context, android.R.anim.fade_in);
        setOutAnimation(context, android.R.anim.fade_out);
    }

    public void setNewsList(List newsList) {
        this.newsList = newsList;
    }

    public void setIMarqueeCallback(IMarqueeItem marqueeItem) {
        this.marqueeItem = marqueeItem;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * 按当前列表重建各条并开始翻动；只有一条时不翻动
     */
    public void start() {
        // Stopping and clearing first lets start be called again after the list changes without
        // duplicating children.
        stopFlipping();
        removeAllViews();
        if (newsList == null || marqueeItem == null) {
            // A missing list or callback leaves the flipper empty.
            return;
        }
        for (int i = 0; i < newsList.size(); i++) {
            // Copied into finals so that each click reports its own position.
            final int position = i;
            final View itemView = marqueeItem.getItemView(i, newsList.get(i));
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position, itemView);
                    }
                }
            });
            addView(itemView);
        }
        // Zero or one item stays still; two or more items rotate.
        if (newsList.size() > 1) {
            startFlipping();
        }
    }
}
