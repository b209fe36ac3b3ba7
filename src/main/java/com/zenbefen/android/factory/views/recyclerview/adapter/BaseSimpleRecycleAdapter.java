/*
 * Maps RecyclerView positions onto the items list by shifting past an optional header at position
 * 0 and adding an optional footer at the end. The footer appears only when there is at least one
 * item. Header and footer become holders through getViewHolder, while data rows go to the subclass
 * through the three-argument callbacks. Every change to the header, the footer or the data calls
 * notifyDataSetChanged, so the whole list rebinds.
 */
package com.zenbefen.android.factory.views.recyclerview.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * RecyclerView 的基础 adapter：数据放在 items 里，可在最前加一个头部 (setHeaderView)，
 * 在最后加一个加载更多的尾部 (setCustomLoadMoreView)。
 * 子类只处理数据行：位置从 0 起算，不含头部。
 */
public abstract class BaseSimpleRecycleAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * Negative values; the types a subclass returns for data rows must differ from them.
     */
    private static final int TYPE_HEADER = -100;
    private static final int TYPE_FOOTER = -101;

    protected Context context;
    @SuppressWarnings("rawtypes")
    protected ArrayList items = new ArrayList();

    private View headerView;
    private View customLoadMoreView;

    public BaseSimpleRecycleAdapter(Context context) {
        this.context = context;
    }

    /**
     * 用于头部、尾部这类现成的 View
     */
    public abstract VH getViewHolder(View view);

    /**
     * 数据行的 ViewHolder
     */
    public abstract VH onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem);

    /**
     * 数据行绑定，position 不含头部
     */
    public void onBindViewHolder(VH holder, int position, boolean isItem) {
    }

    /**
     * 数据行的类型，position 不含头部
     */
    public int getAdapterItemViewType(int position) {
        return 0;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // The same header instance is reused, so it is taken out of any earlier parent before
            // being wrapped.
            return getViewHolder(detach(headerView));
        }
        if (viewType == TYPE_FOOTER) {
            return getViewHolder(detach(customLoadMoreView));
        }
        return onCreateViewHolder(parent, viewType, true);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER || type == TYPE_FOOTER) {
            return;
        }
        // With a header, RecyclerView position 3 binds data row 2.
        onBindViewHolder(holder, position - getStart(), true);
    }

    @Override
    public int getItemViewType(int position) {
        if (isHeader(position)) {
            return TYPE_HEADER;
        }
        if (isFooter(position)) {
            return TYPE_FOOTER;
        }
        return getAdapterItemViewType(position - getStart());
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 items and a footer give 1 + 5 + 1 = 7; with 0 items the footer
        // is dropped and the count is 1.
        return getStart() + getAdapterItemCount() + (hasFooter() ? 1 : 0);
    }

    /**
     * 数据行数，不含头部和尾部
     */
    public int getAdapterItemCount() {
        return items.size();
    }

    /**
     * 数据行在 RecyclerView 里的起始位置：有头部时为 1
     */
    public int getStart() {
        return headerView != null ? 1 : 0;
    }

    /**
     * 没有数据行 (不计头部、尾部)
     */
    public boolean isEmpty() {
        return getAdapterItemCount() == 0;
    }

    @SuppressWarnings("rawtypes")
    public ArrayList getItems() {
        return items;
    }

    @SuppressWarnings("unchecked")
    public void appendData(ArrayList data) {
        if (data != null) {
            items.addAll(data);
        }
        // Notifies even when data is null.
        notifyDataSetChanged();
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * 设置头部；null 去掉头部。GridLayoutManager 下头部和尾部占满一行
     */
    public void setHeaderView(View view, RecyclerView recyclerView) {
        headerView = view;
        // The span lookup is installed only when the header is set, so a grid manager attached
        // later gets none.
        if (recyclerView != null && recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            final GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header and footer span the whole row, and each data cell takes one span.
                    return isHeader(position) || isFooter(position) ? manager.getSpanCount() : 1;
                }
            });
        }
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        headerView = null;
        notifyDataSetChanged();
    }

    /**
     * 加载更多的尾部，有数据行时显示在最后
     */
    public void setCustomLoadMoreView(View view) {
        customLoadMoreView = view;
        notifyDataSetChanged();
    }

    private boolean hasFooter() {
        // An empty list hides the footer, so the load-more row never shows without data.
        return customLoadMoreView != null && getAdapterItemCount() > 0;
    }

    private boolean isHeader(int position) {
        return headerView != null && position == 0;
    }

    private boolean isFooter(int position) {
        // When present, the footer is always the last position.
        return hasFooter() && position == getItemCount() - 1;
    }

    private static View detach(View view) {
        // A view can have only one parent, and adding it to the holder's parent would throw while
        // another parent still holds it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return view;
    }
}
