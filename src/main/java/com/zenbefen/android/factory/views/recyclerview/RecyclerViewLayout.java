/*
 * Stacks four full-size layers: the refreshable list, an empty page, a loading animation and a
 * failure page. show() keeps only one of them visible, except showEmpty, which also reveals the
 * list so its header stays on screen. Pull-down, retry and startRefresh all lead to onRefresh,
 * which asks the load listener for a fresh first page, while pull-up asks for the next page. Once
 * the listener has filled the adapter it calls showData, showFailure or showEmpty, and each of
 * these first ends any refresh animation.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.XRefreshView;
import com.github.penfeizhou.animation.apng.APNGDrawable;
import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;

/**
 * 下拉刷新、滚到底加载更多的 RecyclerView (纵向列表)，上面叠着加载中、失败和空页。
 * 要数据时回调 RecyclerDataLoadListener.onLoadMore：刷新为 true，加载更多为 false。
 * 创建后处于加载中。
 */
public class RecyclerViewLayout extends RelativeLayout implements RecyclerListener, XRefreshView.XRefreshViewListener {

    private XRefreshView xRefreshRecycleView;
    private RecyclerView recyclerview;
    private BaseSimpleRecycleAdapter adapter;
    /**
     * Receives every data request; with none set, refresh and load-more do nothing.
     */
    private RecyclerDataLoadListener listLoadCall;
    /**
     * 设置 adapter 前给的头部，setAdapter 时加上
     */
    private View headerView;

    private LinearLayout requestLayout;
    private ImageView requestLoadingIv;
    private LinearLayout failureLayout;
    private LinearLayout emptyLayout;
    private TextView emptyText;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        xRefreshRecycleView = new XRefreshView(context);
        xRefreshRecycleView.setXRefreshViewListener(this);
        recyclerview = new RecyclerView(context);
        recyclerview.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView fills the refresh container, which supplies the pull gestures.
        xRefreshRecycleView.addView(recyclerview, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        requestLayout = (LinearLayout) inflater.inflate(R.layout.request_loading_layout, null);
        requestLoadingIv = (ImageView) requestLayout.findViewById(R.id.request_loading_iv);
        failureLayout = (LinearLayout) inflater.inflate(R.layout.loading_failure_layout, null);
        failureLayout.findViewById(R.id.failure_retry_text).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry shows the loading layer first, then asks for the first page the same way a
                // pull-down does.
                showLoading();
                onRefresh(false);
            }
        });

        emptyLayout = new LinearLayout(context);
        emptyLayout.setGravity(Gravity.CENTER);
        emptyText = new TextView(context);
        emptyText.setTextSize(14);
        emptyText.setGravity(Gravity.CENTER);
        emptyText.setText("暂无数据");
        emptyLayout.addView(emptyText);

        // Later layers draw above earlier ones. This matters only in showEmpty, where the empty
        // page covers the list.
        addView(xRefreshRecycleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(requestLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(failureLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showLoading();
    }

    public RecyclerView getRecyclerview() {
        return recyclerview;
    }

    public XRefreshView getxRefreshRecycleView() {
        return xRefreshRecycleView;
    }

    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        this.adapter = adapter;
        // Attaches any header stored earlier; a null header leaves the adapter with none.
        adapter.setHeaderView(headerView, recyclerview);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setHeaderView(View view) {
        headerView = view;
        // Before an adapter exists the header is only stored.
        if (adapter != null) {
            adapter.setHeaderView(view, recyclerview);
        }
    }

    public <T extends RecyclerView.ItemAnimator> void setItemAnimator(T animator) {
        recyclerview.setItemAnimator(animator);
    }

    @Override
    public void setListLoadCall(RecyclerDataLoadListener listLoadCall) {
        this.listLoadCall = listLoadCall;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        xRefreshRecycleView.setPullLoadEnable(enable);
    }

    @Override
    public void setPullRefreshEnable(boolean enable) {
        xRefreshRecycleView.setPullRefreshEnable(enable);
    }

    public void setEmpty_tip(String emptyTip) {
        emptyText.setText(emptyTip);
    }

    public void showLoading() {
        // A new animated drawable is decoded on every call.
        requestLoadingIv.setImageDrawable(APNGDrawable.fromResource(getContext(), R.drawable.request_loading));
        show(requestLayout);
    }

    @Override
    public void showSuccess() {
        show(xRefreshRecycleView);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        show(failureLayout);
    }

    /**
     * 空页叠在列表上，列表的头部仍可见
     */
    @Override
    public void showEmpty() {
        stopRefresh();
        show(emptyLayout);
        // show() hid the list, so it is made visible again beneath the empty page.
        xRefreshRecycleView.setVisibility(VISIBLE);
    }

    /**
     * 加载更多时即使没有数据也不显示空页
     */
    @Override
    public void showData(boolean isLoadMore) {
        // Without an adapter the state is left as it is, including any running refresh.
        if (adapter == null) {
            return;
        }
        stopRefresh();
        // For example, a refresh that returns 0 rows shows the empty page, while a load-more that
        // returns 0 rows keeps the existing list.
        if (adapter.getAdapterItemCount() == 0 && !isLoadMore) {
            showEmpty();
        } else {
            showSuccess();
        }
    }

    @Override
    public void showDataComment(boolean isLoadMore) {
        showData(isLoadMore);
    }

    @Override
    public void showDataSearch(boolean isLoadMore) {
        showData(isLoadMore);
    }

    private void show(View view) {
        // Exactly the view passed in becomes VISIBLE; the other three become GONE.
        Util.setVisibility(xRefreshRecycleView, view == xRefreshRecycleView ? VISIBLE : GONE);
        Util.setVisibility(emptyLayout, view == emptyLayout ? VISIBLE : GONE);
        Util.setVisibility(requestLayout, view == requestLayout ? VISIBLE : GONE);
        Util.setVisibility(failureLayout, view == failureLayout ? VISIBLE : GONE);
    }

    @Override
    public void stopRefresh() {
        // Both are stopped because callers do not say which gesture started the load.
        xRefreshRecycleView.stopRefresh();
        xRefreshRecycleView.stopLoadMore();
    }

    @Override
    public void startRefresh() {
        // Takes the same path as a pull-down, but shows no loading layer.
        onRefresh(false);
    }

    /**
     * This no-argument variant does nothing; requests go through onRefresh(boolean).
     */
    @Override
    @Deprecated
    public void onRefresh() {
    }

    /**
     * 从头取数据
     */
    @Override
    public void onRefresh(boolean isPullDown) {
        // isPullDown is ignored; every refresh asks for the first page.
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, true);
        }
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // isSilence is ignored; every call asks for the next page.
        if (listLoadCall != null) {
            listLoadCall.onLoadMore(this, false);
        }
    }

    @Override
    public void onRelease(float direction) {
    }

    @Override
    public void onHeaderMove(double headerMovePercent, int offsetY) {
    }
}
