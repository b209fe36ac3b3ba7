/*
 * Single callback; the DataListView argument lets the loader hand results back.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 列表要数据时回调：isRefresh 为 true 从头取（下拉刷新、首次加载），false 取下一页。
 */
public interface DataLoadListener {

    void onLoadMore(DataListView view, boolean isRefresh);
}
