/*
 * Wraps an XListView with two overlays stacked in one RelativeLayout: a loading panel with an
 * animated APNG, and an empty page with optional image and text. firstLoad shows the loading panel
 * and asks the DataLoadListener for data from the start. Pull-to-refresh and load-more arrive
 * through IXListViewListener and ask again with true or false respectively. The loader fills the
 * adapter and calls showData, which hides the loading panel, stops the list's indicators once
 * loading is finished, and chooses between the list and the empty page.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ColorUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

/**
 * 下拉刷新列表 (XListView) 加上加载中和空页。
 * 要数据时回调 DataLoadListener.onLoadMore：下拉刷新、firstLoad 为 true (从头取)，加载更多为 false。
 */
public class ListViewLayout extends RelativeLayout implements DataListView, IXListViewListener {

    private XListView listView;
    private DataListAdapter adapter;
    /**
     * Receives this layout as its first argument, so one loader can serve several of these
     * layouts.
     */
    private DataLoadListener listLoadCall;

    private LinearLayout requestLayout;
    private ImageView requestLoadingIv;
    private LinearLayout emptyLayout;
    private ImageView emptyImage;
    private TextView emptyText;

    /**
     * 在分页列表中的位置、是否本地数据、所属栏目，由分页容器设置
     */
    private int index;
    private boolean isLocal;
    private TabData tabData;

    /**
     * @param topMargin    列表上边距, px
     * @param bottomMargin 列表下边距, px (如底部菜单的高度)
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topMargin, int bottomMargin) {
        super(context, attrs);
        listView = new XListView(context);
        listView.setXListViewListener(this);

        // Inflated without a parent; the RelativeLayout params are supplied by addView below.
        requestLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.request_loading_layout, null);
        requestLoadingIv = (ImageView) requestLayout.findViewById(R.id.request_loading_iv);
        requestLayout.setVisibility(GONE);

        emptyLayout = new LinearLayout(context);
        emptyLayout.setOrientation(LinearLayout.VERTICAL);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyImage = new ImageView(context);
        emptyImage.setVisibility(GONE);
        emptyLayout.addView(emptyImage);
        emptyText = new TextView(context);
        emptyText.setTextSize(14);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setPadding(0, Util.toDip(10), 0, 0);
        emptyText.setText("暂无数据");
        emptyLayout.addView(emptyText);
        emptyLayout.setVisibility(GONE);

        // Children added later are drawn on top, so the loading panel covers the empty page, which
        // covers the list. All three share the same margins.
        addView(listView, newParams(topMargin, bottomMargin));
        addView(emptyLayout, newParams(topMargin, bottomMargin));
        addView(requestLayout, newParams(topMargin, bottomMargin));
    }

    private LayoutParams newParams(int topMargin, int bottomMargin) {
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.topMargin = topMargin;
        params.bottomMargin = bottomMargin;
        return params;
    }

    public XListView getListView() {
        return listView;
    }

    public void setListLoadCall(DataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    /**
     * 显示加载中并从头取数据
     */
    public void firstLoad() {
        showLoading();
        if (listLoadCall != null) {
            // Same request as a pull refresh, but preceded by the full-page loading panel.
            listLoadCall.onLoadMore(this, true);
        }
    }

    private void showLoading() {
        // A new drawable is created on every call, so the animation restarts each time loading is
        // shown.
        requestLoadingIv.setImageDrawable(APNGDrawable.fromResource(getContext(), R.drawable.request_loading));
        requestLayout.setVisibility(VISIBLE);
        emptyLayout.setVisibility(GONE);
    }

    @Override
    public void showData(boolean loadFinished) {
        requestLayout.setVisibility(GONE);
        // A null adapter counts as having no data.
        boolean hasData = adapter != null && adapter.getCount() > 0;
        if (loadFinished) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        // The empty page shows only when loading is finished and the adapter has no rows;
        // otherwise the list shows. For example, loadFinished false with 0 rows keeps the list
        // visible, true with 0 rows swaps to the empty page, and true with 3 rows shows the list.
        emptyLayout.setVisibility(!hasData && loadFinished ? VISIBLE : GONE);
        listView.setVisibility(hasData || !loadFinished ? VISIBLE : GONE);
    }

    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    public void setPullRefreshEnable(boolean enable) {
        listView.setPullRefreshEnable(enable);
    }

    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setResetListHeaderListener(XListView.ResetListHeaderListener listener) {
        listView.setResetListHeaderListener(listener);
    }

    public void setEmptyText(String text) {
        emptyText.setText(text);
    }

    /**
     * "#RRGGBB" 形式
     */
    public void setEmptyTextColor(String color) {
        emptyText.setTextColor(ColorUtil.getColor(color));
    }

    /**
     * 空页文字上方的图片
     */
    public void setEmptyImage(int resId) {
        emptyImage.setImageResource(resId);
        emptyImage.setVisibility(VISIBLE);
    }

    /**
     * Does exactly the same as setEmptyImage.
     */
    public void setEmptyHeadImage(int resId) {
        setEmptyImage(resId);
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLocal(boolean isLocal) {
        this.isLocal = isLocal;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }

    @Override
    public void onRefresh() {
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore() {
        if (listLoadCall != null) {
            // Passing false asks the loader to append the next page rather than start over.
            listLoadCall.onLoadMore(this, false);
        }
    }
}
