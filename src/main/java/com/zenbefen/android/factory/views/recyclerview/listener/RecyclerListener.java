/*
 * Lets a loader drive a list container: it fills the container's adapter and then reports the
 * outcome through the show methods.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import android.view.View;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * 带下拉刷新、加载更多和加载中/失败/空页的 RecyclerView 容器。
 */
public interface RecyclerListener {

    void showSuccess();

    void showFailure();

    void showEmpty();

    /**
     * 数据已放进 adapter：收起刷新，按数据有无显示列表或空页
     */
    void showData(boolean isLoadMore);

    /**
     * Variants of showData for other screens; RecyclerViewLayout handles them the same way as
     * showData.
     */
    void showDataComment(boolean isLoadMore);

    void showDataSearch(boolean isLoadMore);

    BaseSimpleRecycleAdapter getAdapter();

    void setListLoadCall(RecyclerDataLoadListener listLoadCall);

    void stopRefresh();

    void startRefresh();

    void setHeaderView(View view);

    /**
     * Turns pull-up loading on or off.
     */
    void setPullLoadEnable(boolean enable);

    void setPullRefreshEnable(boolean enable);
}
