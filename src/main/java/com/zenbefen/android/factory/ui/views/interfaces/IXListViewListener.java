/*
 * Callbacks for a pull-to-refresh list: refresh and load more.
 */
package com.zenbefen.android.factory.ui.views.interfaces;

/**
 * XListView 下拉刷新与加载更多。
 */
public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
