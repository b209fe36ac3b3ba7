/*
 * Shows a paged list of phone-number entries for one category, read from the launch bundle.
 * onCreate calls initData, which reads the title, id, image URL and the showNewStyle flag. It then
 * calls initRecycleView, which builds a RelativeLayout around a RecyclerViewLayout in code, picks
 * one of two adapters and starts the first load. onLoadMore requests the "phone_know" API with
 * sort_id, offset and count. A refresh replaces the adapter's rows and a page load appends to
 * them. Paging is only switched on while the server keeps returning full pages.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;

import com.zenbefen.android.factory.adapter.MobileListAadpter;
import com.zenbefen.android.factory.adapter.MobileNewStyleListAadpter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.MobileBean;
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
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class ModPhoneNumStyle1ListActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private RecyclerViewLayout xRefreshRecycleView;
    private BaseSimpleRecycleAdapter adapter;
    private String id, title, imgUrl;
    protected ViewGroup mContentView;

    //新样式
    private boolean showNewStyle = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initData fills title, imgUrl and showNewStyle, which the adapter
        // constructor needs. mContentView only exists after initRecycleView, so setContentView has
        // to come last.
        initData();
        initRecycleView();
        setContentView(mContentView);
    }

    private void initData() {
        title = bundle.getString("name");
        // A missing or empty "name" falls back to the phonenum_tong string resource.
        if (!TextUtils.isEmpty(title)) {
            actionBar.setTitle(title);
        } else {
            actionBar.setTitle(Util.getString(R.string.phonenum_tong));
        }
        // id is sent as the sort_id query parameter on every request.
        id = bundle.getString("id");
        imgUrl = bundle.getString("imgUrl");

        if (module_data != null) {
            showNewStyle = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNewStyle", ""));
        }
    }

    private void initRecycleView() {
        mContentView = new RelativeLayout(mContext);
        xRefreshRecycleView = new RecyclerViewLayout(mContext);
        mContentView.addView(xRefreshRecycleView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mContentView.setBackgroundColor(ConfigureUtils.parseColor("#eeeeee"));
        if (showNewStyle) {
            adapter = new MobileNewStyleListAadpter(mContext, sign, title, imgUrl);
        } else {
            adapter = new MobileListAadpter(mContext, sign, title, imgUrl);
        }
        // The adapter starts with an empty list, so it holds data before the first response
        // arrives.
        adapter.appendData(new ArrayList<MobileBean>());
        xRefreshRecycleView.setListLoadCall(this);
        xRefreshRecycleView.setAdapter(adapter);
        // Paging stays off until a response brings back a full page (see the check in onLoadMore).
        xRefreshRecycleView.setPullLoadEnable(false);
        xRefreshRecycleView.showLoading();
        xRefreshRecycleView.setPadding(0, Util.dip2px(5), 0, Util.dip2px(5));
        // Starts the first load directly as a refresh, so offset is 0.
        onLoadMore(xRefreshRecycleView, true);
        xRefreshRecycleView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onLoadMore(RecyclerListener view, final boolean isRefresh) {

        // A refresh always starts at 0. Paging continues from the number of rows already held. For
        // example, with 20 rows loaded the next request sends offset=20.
        int offset = 0;
        if (!isRefresh) {
            offset = adapter.getAdapterItemCount();
        }
        String phonePath = ConfigureUtils.getUrl(api_data, "phone_know") + "&sort_id="
                + id + "&offset=" + offset + "&count=" + Variable.DEFAULT_COUNT;
        mDataRequestUtil.request(phonePath, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                // On invalid data the current rows are left in place and paging is turned off.
                if (!ValidateHelper.isValidData(mActivity, result, false)) {
                    xRefreshRecycleView.showData(false);
                    xRefreshRecycleView.setPullLoadEnable(false);
                    return;
                }
                ArrayList<MobileBean> temArray = MobileJsonUtil.getMobileList(result);
                // The old rows are cleared only after a non-empty page has arrived, so a refresh
                // that returns nothing useful does not blank the list first.
                if (temArray != null && temArray.size() > 0) {
                    if (isRefresh) {
                        adapter.clearData();
                    }
                    adapter.appendData(temArray);
                    // A full page suggests more may follow. If DEFAULT_COUNT were 20, getting 20
                    // items keeps paging on, while getting 13 turns it off.
                    xRefreshRecycleView.setPullLoadEnable(temArray.size() >= Variable.DEFAULT_COUNT);
                } else {
                    // An empty refresh clears the list and shows the empty state. An empty page
                    // load only shows a toast and keeps the existing rows.
                    if (isRefresh) {
                        adapter.clearData();
                        xRefreshRecycleView.showEmpty();
                    } else {
                        showToast(Util.getString(mContext,R.string.no_more_data));
                    }
                    xRefreshRecycleView.setPullLoadEnable(false);
                }
                xRefreshRecycleView.showData(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String message) {
                // A network error leaves the adapter's rows unchanged.
                xRefreshRecycleView.showData(false);
            }
        });
    }
}
