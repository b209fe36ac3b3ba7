/*
 * A vertical LinearLayout that inflates every adapter row itself, so it can sit inside another
 * scrolling container. The observer rebuilds all rows whenever the adapter reports a change, and
 * clicks are passed to OnItemClickListener with the row's position and id.
 */
package com.zenbefen.android.factory.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * 不滚动的"列表"：把适配器的每一项竖排放进自己，可放进其他滚动列表里；数据变了时重排
 */
public class SimulateListView extends LinearLayout {

    public interface OnItemClickListener {
        void onItemClick(SimulateListView parent, View view, int position, long id);
    }

    private BaseAdapter adapter;
    private OnItemClickListener onItemClickListener;
    /**
     * Both change and invalidation rebuild every row from scratch.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillViews();
        }

        @Override
        public void onInvalidated() {
            fillViews();
        }
    };

    public SimulateListView(Context context) {
        this(context, null);
    }

    public SimulateListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(BaseAdapter adapter) {
        // Unregistering first stops a replaced adapter from still rebuilding this view.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Fills immediately, so rows appear without waiting for a data change; a null adapter
        // leaves the view empty.
        fillViews();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private void fillViews() {
        // Every rebuild discards the old rows, and getView below gets no convertView, so each
        // change inflates every row again.
        removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            final View view = adapter.getView(i, null, this);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // position is fixed when the row is built, while the id is read from the
                        // adapter at click time.
                        onItemClickListener.onItemClick(SimulateListView.this, view, position, adapter.getItemId(position));
                    }
                }
            });
            addView(view);
        }
    }
}
