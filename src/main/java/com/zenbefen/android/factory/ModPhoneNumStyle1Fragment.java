/*
 * Shows a two-column list of phone numbers in a refreshable recycler view, with an optional
 * disclaimer strip at the bottom. initView builds the layout, registers this fragment as the load
 * callback and starts the first load itself. onLoadMore requests a page of DEFAULT_COUNT beans,
 * filtered by the id argument when one is given, splits the page into rows of two and appends
 * them. Paging is turned on only when a full page arrives, and invalid data or a request error
 * lead to showData(false) instead.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.MobileAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.MobileJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModPhoneNumStyle1Fragment extends BaseSimpleFragment implements RecyclerDataLoadListener, ModuleBackEvent {

    protected ViewGroup mContentView;
    private RecyclerViewLayout xRefreshRecycleView;
    private String id;
    private BaseSimpleRecycleAdapter adapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        initView();
        return mContentView;
    }

    private void initView() {
        // getArguments must be set before the view is built, as the host activity does; a missing
        // id becomes the empty string and adds no id filter.
        id = getArguments().getString("id", "");
        String disclaimer = "";
        if (module_data != null) {
            disclaimer = ConfigureUtils.getMultiValue(module_data,"attrs/disclaimer","");
        }

        int disclaimerHeight = 0;
        mContentView = new RelativeLayout(mContext);
        if (!TextUtils.isEmpty(disclaimer)){
            // The strip is three 13 dip units tall and the list's bottom margin equals that
            // height; without a disclaimer both are 0.
            disclaimerHeight = Util.toDip(13);
            TextView disclaimerView = Util.getNewTextView(mContext);
            disclaimerView.setTextSize(10);
            disclaimerView.setTextColor(Color.parseColor("#999999"));
            disclaimerView.setGravity(Gravity.CENTER);
            disclaimerView.setText(disclaimer);
            RelativeLayout.LayoutParams disclaimerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,disclaimerHeight * 3);
            disclaimerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            mContentView.addView(disclaimerView,disclaimerParams);
        }

        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = disclaimerHeight * 3;
        // Index 0 keeps the list beneath the disclaimer strip.
        mContentView.addView(xRefreshRecycleView, 0, params);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));

        adapter = new MobileAdapter(mContext, sign, module_data);
        adapter.appendData(new ArrayList());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        xRefreshRecycleView.setPullLoadEnable(false);
        // The loading state is shown and the first page is requested right here, so loading begins
        // as soon as the view is built rather than waiting for a pull.
        xRefreshRecycleView.showLoading();
        onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(final RecyclerListener view, final boolean isRefresh) {
        // Offset counts beans: adapter items are pairs after splitList, and paging is on only after
        // full pages of DEFAULT_COUNT (even), so every row holds two.
        final int offset = isRefresh ? 0 : adapter.getAdapterItemCount() * 2;
        String url = ConfigureUtils.getUrl(api_data, "phone_know_sort") + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        // With a non-empty id the request is narrowed by &id=; otherwise the parameter is left
        // out.
        if (!Util.isEmpty(id)) {
            url += "&id=" + id;
        }
        mDataRequestUtil.request(url,
                new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        // Invalid data stops paging and calls showData(false) without touching the
                        // rows already shown.
                        if (!ValidateHelper.isValidData(mActivity, json, false)) {
                            xRefreshRecycleView.showData(false);
                            xRefreshRecycleView.setPullLoadEnable(false);
                            return;
                        }

                        ArrayList<MobileBean> data = (ArrayList<MobileBean>) MobileJsonUtil.getMobileList(json);
                        if (data != null && data.size() > 0) {
                            // A refresh clears the old rows only after a non-empty page has
                            // arrived, so the list is not left blank while new rows are on the
                            // way.
                            if (isRefresh) {
                                adapter.clearData();
                            }
                            // Pairs the beans into rows, so 5 beans become 3 rows holding 2, 2 and
                            // 1.
                            ArrayList<List<MobileBean>> dataArr = (ArrayList<List<MobileBean>>) Util.splitList(data, 2);
                            adapter.appendData(dataArr);
                            // A short page, such as 7 beans when DEFAULT_COUNT is larger, means
                            // the end was reached and paging is turned off; a full page keeps
                            // paging on.
                            xRefreshRecycleView.setPullLoadEnable(data.size() < Variable.DEFAULT_COUNT ? false : true);
                        } else {
                            // An empty refresh clears the list and shows the empty layout; an
                            // empty later page only shows the no-more-data toast and keeps the
                            // existing rows.
                            if (isRefresh) {
                                adapter.clearData();
                                xRefreshRecycleView.showEmpty(); // 展示空布局
                            } else {
                                showToast(Util.getString(mContext, R.string.no_more_data));
                            }
                            xRefreshRecycleView.setPullLoadEnable(false);
                        }
                        // Reached for every valid response, whether the page was empty or not.
                        xRefreshRecycleView.showData(true);
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        // A request error keeps the current rows and only calls showData(false);
                        // the paging state is left as it was.
                        xRefreshRecycleView.showData(false);
                    }
                }
        );
    }
}
