/*
 * Shows a list of location-based categories in a pull-to-refresh list, with an optional disclaimer
 * strip pinned to the bottom. getContentView builds the views and registers this fragment as the
 * list's load callback, so firstLoad from onStart or from the retry click ends up in onLoadMore.
 * On a refresh, onLoadMore first fills an empty adapter from the database copy cached under the
 * request URL, then asks the server, caches the raw JSON and passes the parsed items to saveDate.
 * saveDate runs on a pooled thread and inserts or updates one image row per category or
 * sub-category, and onDestroy releases that task.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.adapter.LBSAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LBSIndexpicBean;
import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.LBSJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.concurrent.Future;

public class ModLBSStyle1Fragment extends BaseSimpleFragment implements DataLoadListener, ModuleBackEvent{

    private ListViewLayout listViewLayout;
    /**
     * Set in the success callback's finally block once a response has been handled; while it is
     * false, every onStart shows the loading view and starts a fresh first load.
     */
    private boolean dataIsInView = false;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout contentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        contentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data,"attrs/listBackground","#ffffff"));
        contentView.findViewById(R.id.space).setVisibility(View.GONE);
        initBaseViews(contentView);

        String disclaimer = ConfigureUtils.getMultiValue(module_data,"attrs/disclaimer","");
        // Stays 0 when there is no disclaimer, so neither the disclaimer view nor the list's
        // bottom margin takes any space.
        int bottomMargin = 0;
        if (!TextUtils.isEmpty(disclaimer)){
            bottomMargin = Util.toDip(13);
            TextView disclaimerView = Util.getNewTextView(mContext);
            disclaimerView.setTextSize(10);
            disclaimerView.setTextColor(Color.parseColor("#999999"));
            disclaimerView.setGravity(Gravity.CENTER);
            disclaimerView.setText(disclaimer);
            // The strip is three times the 13 dip unit tall, and the list's bottom margin below
            // uses the same product, so the list ends where the strip begins.
            RelativeLayout.LayoutParams disclaimerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,bottomMargin * 3);
            disclaimerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            contentView.addView(disclaimerView,disclaimerParams);
        }

        listViewLayout = new ListViewLayout(mContext,null,0,0);
        listViewLayout.setListLoadCall(this);
        listViewLayout.setAdapter(new LBSAdapter(mContext,module_data));
        listViewLayout.setEmptyText(Util.getString(R.string.no_data));
        // Paging by pulling up is switched off on the list view, leaving refresh as the usual way
        // into onLoadMore.
        listViewLayout.getListView().setPullLoadEnable(false);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.bottomMargin = bottomMargin * 3;

        // Added at index 0 so it sits beneath the disclaimer view in drawing order.
        contentView.addView(listViewLayout, 0, params);

        setListener();
        return contentView;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (!dataIsInView){
            mRequestLayout.setVisibility(View.VISIBLE);
            mLoadingFailureLayout.setVisibility(View.GONE);
            listViewLayout.firstLoad();
        }

        if(mContentView != null){
            ConfigureUtils.addIngoreView(mContentView);
        }
    }

    protected void setListener() {
        // Tapping the failure view retries the first load and swaps the failure view back for the
        // loading view.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                listViewLayout.firstLoad();
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void goBack() {
        super.goBack();
    }

    @Override
    public void onLoadMore(final DataListView view, final boolean isRefresh) {
        // The loading view is hidden as soon as a load starts, and the list's own state takes over
        // from here.
        mRequestLayout.setVisibility(View.GONE);
        final DataListAdapter adapter = (DataListAdapter) view.getAdapter();
        // A refresh always asks for offset 0; otherwise the offset is the number of items already
        // shown, so 20 items give offset=20.
        final int offset = isRefresh ? 0 : adapter.getCount();
        final String url = ConfigureUtils.getUrl(api_data,"lbs_sort_new") + "&offset=" + offset;

        // The cache is read only when refreshing an empty list: the database row keyed by this
        // exact URL (offset 0) is parsed and shown before the network answer arrives.
        if (isRefresh && adapter.getCount() == 0) {
            DBListBean dbBean = (DBListBean) Util.find(fdb, DBListBean.class, url);
            if(dbBean!=null){
                ArrayList<LBSListBean> data = (ArrayList<LBSListBean>) LBSJsonParse.getLBSListData(dbBean.getData());
                adapter.clearData();
                adapter.appendData(data);
            }
        }

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String json) {
                        try {
                            // Invalid responses return early, but the finally block still marks
                            // the data as shown.
                            if(!ValidateHelper.isValidData(mActivity, json)){
                                return;
                            }

                            // Only refreshes overwrite the cached JSON, which keeps the cache tied
                            // to the offset 0 URL that the read above uses.
                            if (isRefresh) {
                                Util.save(fdb, DBListBean.class, json, url);
                            }

                            ArrayList<LBSListBean> data = (ArrayList<LBSListBean>) LBSJsonParse.getLBSListData(json);
                            // An empty page leaves the existing items in place; only a page after
                            // the first one shows the no-more-data toast.
                            if (data.size() == 0) {
                                if (!isRefresh) {
                                    CustomToast.showToast(mContext, Util.getString(R.string.no_more_data), 0);
                                }
                                return;
                            }

                            // On refresh the image rows are written in the background, and the old
                            // items are dropped before the new page is appended.
                            if (isRefresh){
                                saveDate(data);
                                adapter.clearData();
                            }
                            adapter.appendData(data);
                        } catch (Exception e) {
                        } finally {
                            // Runs on every success path, including early returns and exceptions,
                            // so the list is shown and later onStart calls stop reloading.
                            dataIsInView = true;
                            listViewLayout.showData(true);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String msg) {
                        // Only the failure view is shown here; dataIsInView keeps its value, so if
                        // nothing has loaded yet the next onStart loads again.
                        ValidateHelper.showFailureError(mActivity, msg);
                        mLoadingFailureLayout.setVisibility(View.VISIBLE);
                    }
                });
    }

    // Escapes single quotes so an id cannot break out of the where clause
    private static String escapeSql(String value) {
        // Doubles each single quote so the id stays one SQL string literal, so a'b becomes a''b;
        // null passes through as null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Handle of the latest saveDate task; each refresh replaces it, and onDestroy passes only that
     * one to releaseThreadPool.
     */
    private Future future;
    private void saveDate(final ArrayList<LBSListBean> data) {
        future = ThreadPoolUtil.executeCachedThread(new Runnable() {

            @Override
            public void run() {
                // A category with sub-categories gets one row per child, and a category without
                // them gets one row for itself. Rows are keyed by sort_id: when the lookup finds
                // none a new row is saved, otherwise the matching rows are updated.
                for (LBSListBean bean : data) {
                    if (bean.getSubset() != null && bean.getSubset().size() > 0) {
                        for (TagBean child : bean.getSubset()) {
                            if (fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='" + escapeSql(child.getId()) + "'").size() == 0) {
                                LBSIndexpicBean indexpicBean = new LBSIndexpicBean();
                                indexpicBean.setSort_id(child.getId());
                                // A child without its own link URL falls back to its parent
                                // category's image.
                                if (TextUtils.isEmpty(child.getLinkUrl())) {
                                    indexpicBean.setImg_url(bean.getImage());
                                } else {
                                    indexpicBean.setImg_url(child.getLinkUrl());
                                }
                                fdb.save(indexpicBean);
                            } else {
                                LBSIndexpicBean indexpicBean = new LBSIndexpicBean();
                                indexpicBean.setSort_id(child.getId());
                                if (TextUtils.isEmpty(child.getLinkUrl())) {
                                    indexpicBean.setImg_url(bean.getImage());
                                } else {
                                    indexpicBean.setImg_url(child.getLinkUrl());
                                }
                                fdb.update(indexpicBean, "sort_id='" + escapeSql(child.getId()) + "'");
                            }
                        }
                    } else {
                        if (fdb.findAllByWhere(LBSIndexpicBean.class, "sort_id='" + escapeSql(bean.getId()) + "'").size() == 0) {
                            LBSIndexpicBean indexpicBean = new LBSIndexpicBean();
                            indexpicBean.setSort_id(bean.getId());
                            indexpicBean.setImg_url(bean.getImage());
                            fdb.save(indexpicBean);
                        } else {
                            LBSIndexpicBean indexpicBean = new LBSIndexpicBean();
                            indexpicBean.setSort_id(bean.getId());
                            indexpicBean.setImg_url(bean.getImage());
                            fdb.update(indexpicBean, "sort_id='" + escapeSql(bean.getId()) + "'");
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ThreadPoolUtil.releaseThreadPool(future);
    }
}
