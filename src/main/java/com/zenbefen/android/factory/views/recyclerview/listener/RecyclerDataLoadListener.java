/*
 * Callback through which the list container asks for a page of data.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * RecyclerViewLayout 要数据时回调：isRefresh 为 true 从头取，false 取下一页。
 */
public interface RecyclerDataLoadListener {

    void onLoadMore(RecyclerListener listener, boolean isRefresh);
}
