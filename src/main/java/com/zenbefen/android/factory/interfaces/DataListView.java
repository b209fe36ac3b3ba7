package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * 带下拉刷新、加载更多的列表 (ListViewLayout)，交给 DataLoadListener 的一方。
 */
public interface DataListView {

    /**
     * 列表的 adapter (DataListAdapter)
     */
    DataListAdapter getAdapter();

    /**
     * 数据已放进 adapter 后调用：有数据显示列表。
     * loadFinished 为 true 表示这次加载已结束：收起刷新头和加载尾，没有数据时显示空页；
     * false (如先显示缓存、网络请求还在进行) 时保持刷新中。
     */
    void showData(boolean loadFinished);
}
