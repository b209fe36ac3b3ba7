/*
 * Shows one circle's content as either a list of posts or a list of group users, with one
 * pull-to-refresh list for each and only one visible at a time. loadDataFromDB first shows any
 * cached response stored in FinalDb under the request URL, then calls loadDataFromNet. That call
 * fetches fresh data, caches it and rebuilds the matching adapter. Pulling up fetches the next
 * page, offset by the current row count, and appends it. isDefaultStyle picks the list for new
 * requests, while each response goes to a list by whether its URL contains "weibo.php". A loading
 * layout and a failure layout sit over the lists and are toggled around each request.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenbefen.android.factory.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.WeiboBean;
import com.zenbefen.android.factory.bean.WeiboUserBean;
import com.zenbefen.android.factory.listeners.PauseOnScrollListener;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.ui.views.xlistview.XListView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.WeiboJsonUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Both lists send their refresh and load-more callbacks here. The object acts for whichever list
 * is shown, and isDefaultStyle decides which request those callbacks start.
 */
public class WeiboListView implements IXListViewListener {

    private Context mContext;
    /**
     * Holds the module's "api" settings, from which ConfigureUtils.getUrl builds the two endpoint
     * URLs. It is null when no module data was given.
     */
    private Map<String, String> api_data;
    /**
     * listView1 shows posts through adapter1 and listView2 shows users through adapter2. The two
     * pairs are never mixed.
     */
    private XListView listView1, listView2;
    private List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());
    private View view;
    private LinearLayout mRequestLayout, mLoadingFailureLayout;
    /**
     * A null adapter means that list has shown no data yet. loadDataFromDB then does not return
     * early, and a failed request shows the failure layout.
     */
    private WeiboListAdapter adapter1;
    private WeiboUserListAdapter adapter2;
    private DataRequestUtil mDataRequestUtil;
    private String sign;
    private FinalDb db;
    /**
     * id_2 is appended as the circle id to every request URL. url holds the URL of the latest
     * request made.
     */
    private String id_2, url;
    /**
     * true selects the post list and false the user list. switchWeiboStyle sets it, and the load
     * methods read it when they build a URL.
     */
    private boolean isDefaultStyle = true;
    /**
     * The no-argument Handler binds to the looper of the thread that creates this object. The
     * delayed refresh and load-more runnables therefore run on that thread.
     */
    private Handler handler = new Handler();

    public WeiboListView(Map<String, String> module_data, Context mContext, FinalDb db, PauseOnScrollListener onScrollListener, String id_2, int navigationHeight) {
        this.mContext = mContext;
        this.db = db;
        this.id_2 = id_2;
        // With no module data, sign becomes empty and api_data stays null. URLs are then built
        // from a null map.
        sign = module_data != null ? ConfigureUtils.getMultiValue(module_data, "sign", "") : "";
        api_data = module_data != null ? ConfigureUtils.toMap(module_data.get("api")) : null;
        mDataRequestUtil = DataRequestUtil.getInstance(mContext);
        // A single inflated layout holds both lists and both overlay layouts. getView hands out
        // this same instance.
        view = LayoutInflater.from(mContext).inflate(R.layout.weibo_list_view, null);
        mRequestLayout = (LinearLayout) view.findViewById(R.id.request_layout);
        mLoadingFailureLayout = (LinearLayout) view.findViewById(R.id.loading_failure_layout);
        ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
        listView1 = (XListView) view.findViewById(R.id.tag_listView1);
        listView1.init(navigationHeight, 0);
        listView1.setXListViewListener(this);
        listView1.setOnScrollListener(onScrollListener);
        // Both lists get the same 1-pixel divider in a light grey color.
        listView1.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
        listView1.setDividerHeight(1);
        listView2 = (XListView) view.findViewById(R.id.tag_listView2);
        listView2.init(navigationHeight, 0);
        listView2.setXListViewListener(this);
        listView2.setOnScrollListener(onScrollListener);
        listView2.setDivider(new ColorDrawable(Color.parseColor("#d9d9d9")));
        listView2.setDividerHeight(1);
        // Tapping the failure layout retries. It hides itself, shows the loading layout, makes
        // only the current style's list visible, then fetches again from the network.
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                if (isDefaultStyle) {
                    listView1.setVisibility(View.VISIBLE);
                    listView2.setVisibility(View.GONE);
                } else {
                    listView1.setVisibility(View.GONE);
                    listView2.setVisibility(View.VISIBLE);
                }
                loadDataFromNet();
            }
        });
    }

    /**
     * The view is tagged with this object, so code holding only the view can get back to the
     * controller.
     */
    public View getView() {
        view.setTag(this);
        return view;
    }

    /**
     * 获取DB数据
     */
    public void loadDataFromDB() {
        String url;
        // The URL built here must match the one loadDataFromNet uses, since it is the cache key
        // that Util.save wrote under. If a list already has an adapter, the method returns at once
        // and neither cache nor network is touched.
        if (isDefaultStyle) {
            url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid=" + id_2;
            if (adapter1 != null)
                return;
        } else {
            url = ConfigureUtils.getUrl(api_data, "weibo_group_user") + "&circle_id=" + id_2;
            if (adapter2 != null)
                return;
        }
        // A cached response lets the list show old content at once, while the network request
        // below replaces it.
        DBListBean bean = (DBListBean) Util.find(db, DBListBean.class, url);
        if (bean != null) {
            if (isDefaultStyle) {
                // The refresh header is shown at 60 times Variable.DESITY pixels. For example, a
                // value of 1.5 gives 90.
                listView1.showRefreshProgress((int) (60 * Variable.DESITY));
            } else {
                listView2.showRefreshProgress((int) (60 * Variable.DESITY));
            }
            // The refresh time is taken from when the cached copy was saved. The list is chosen by
            // the URL, like every response handler here.
            if (url.contains("weibo.php")) {
                listView1.setRefreshTime(bean.getSave_time());
            } else {
                listView2.setRefreshTime(bean.getSave_time());
            }
            showDataToView(bean.getData(), url);
            mLoadingFailureLayout.setVisibility(View.GONE);
            mRequestLayout.setVisibility(View.GONE);
        } else {
            // With nothing cached, only the loading layout is shown until the request returns.
            mLoadingFailureLayout.setVisibility(View.GONE);
            mRequestLayout.setVisibility(View.VISIBLE);
        }
        // The network fetch runs whether or not cached data was found.
        loadDataFromNet();
    }

    /**
     * 网络请求数据
     */
    private void loadDataFromNet() {
        // The request URL is stored in the field url, and the callbacks read a local copy taken
        // when the request is made, so a later loadDataFromNet or loadMoreDataFromNet call before
        // the response arrives does not change which list the response is routed to.
        if (isDefaultStyle) {
            url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid=" + id_2;
        } else {
            url = ConfigureUtils.getUrl(api_data, "weibo_group_user") + "&circle_id=" + id_2;
        }
        final String url = this.url;
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // Each successful first page is cached under its URL, replacing the entry
                        // that loadDataFromDB reads next time.
                        Util.save(db, DBListBean.class, response, url);
                        if (url.contains("weibo.php")) {
                            // The refresh time is stored as epoch milliseconds in string form, the
                            // same kind of value that is read back from the cache.
                            listView1.setRefreshTime("" + System.currentTimeMillis());
                            listView1.stopRefresh();
                        } else {
                            listView2.setRefreshTime("" + System.currentTimeMillis());
                            listView2.stopRefresh();
                        }
                        mRequestLayout.setVisibility(View.GONE);
                        mLoadingFailureLayout.setVisibility(View.GONE);
                        // showDataToView builds a new adapter, so a refresh replaces the list's
                        // rows rather than adding to them.
                        showDataToView(response, url);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (url.contains("weibo.php")) {
                            // The failure layout appears only when the list has no data yet. If
                            // old rows are already shown, they stay, and only the refresh header
                            // is closed.
                            if (adapter1 == null) {
                                mRequestLayout.setVisibility(View.GONE);
                                mLoadingFailureLayout.setVisibility(View.VISIBLE);
                            }
                            listView1.stopRefresh();
                        } else {
                            if (adapter2 == null) {
                                mRequestLayout.setVisibility(View.GONE);
                                mLoadingFailureLayout.setVisibility(View.VISIBLE);
                            }
                            listView2.stopRefresh();
                        }
                        // The toast tells no connection apart from a failed request by checking
                        // connectivity when the error arrives.
                        if (!Util.isConnected())
                            ((BaseActivity) mContext).showToast(mContext.getString(R.string.no_connection), 100);
                        else
                            ((BaseActivity) mContext).showToast(mContext.getString(R.string.error_connection), 100);
                    }
                }
        );
    }

    /**
     * 加载更多
     */
    private void loadMoreDataFromNet() {
        if (isDefaultStyle) {
            // The offset is the number of rows already shown. For example, after two full pages of
            // 20 the next request asks for offset 40. This needs that list's adapter to exist
            // already.
            url = ConfigureUtils.getUrl(api_data, "weibo") + "&circleid=" + id_2 + "&offset=" + adapter1.getCount();
        } else {
            url = ConfigureUtils.getUrl(api_data, "weibo_group_user") + "&circle_id=" + id_2 + "&offset=" + adapter2.getCount();
        }
        final String url = this.url;
        // A failed load-more calls stopLoadMore, so the footer leaves its loading state.
        mDataRequestUtil.request(url, new DataRequestUtil.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // The URL copied when this request was made is passed, so the result is
                        // routed to the list it was requested for even if a refresh starts first.
                        showMoreDataToView(response, url);
                    }
                }, new DataRequestUtil.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        // The failure layout is not shown here, because the list already has rows.
                        if (url.contains("weibo.php")) {
                            listView1.stopLoadMore();
                        } else {
                            listView2.stopLoadMore();
                        }
                    }
                }
        );
    }

    /**
     * 显示数据
     */
    private void showDataToView(String t, String url) {
        try {
            // For the first page, the URL picks the parser, adapter and list. Any earlier adapter
            // for that list is dropped.
            if (url.contains("weibo.php")) {
                List<WeiboBean> list = WeiboJsonUtil.getFirstWeiboList(t);
                adapter1 = new WeiboListAdapter(list);
                listView1.setAdapter(adapter1);
                // A page holds at most 20 rows. For example, 15 rows means there is nothing more,
                // so pull-to-load is turned off.
                if (list.size() < 20) {
                    listView1.setPullLoadEnable(false);
                }
            } else {
                List<WeiboUserBean> list = WeiboJsonUtil.getWeiboUserList(t);
                adapter2 = new WeiboUserListAdapter(list);
                listView2.setAdapter(adapter2);
                if (list.size() < 20) {
                    listView2.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {
            // If parsing throws, pull-to-load is turned off and a load-finished toast is shown
            // instead of an error.
            if (url.contains("weibo.php")) {
                listView1.setPullLoadEnable(false);
            } else {
                listView2.setPullLoadEnable(false);
            }
            ((BaseActivity) mContext).showToast(R.string.load_finish, 0);
        }
    }

    private void showMoreDataToView(String t, String url) {
        try {
            // Later pages are appended to the list that already exists rather than replacing it.
            if (url.contains("weibo.php")) {
                List<WeiboBean> list = WeiboJsonUtil.getFirstWeiboList(t);
                adapter1.addMoreData(list);
                listView1.stopLoadMore();
                // A short page, for example 7 rows, is the last one, so loading more is disabled
                // after it is appended.
                if (list.size() < 20) {
                    listView1.setPullLoadEnable(false);
                }
            } else {
                List<WeiboUserBean> list = WeiboJsonUtil.getWeiboUserList(t);
                adapter2.addMoreData(list);
                listView2.stopLoadMore();
                if (list.size() < 20) {
                    listView2.setPullLoadEnable(false);
                }
            }
        } catch (Exception e) {
            // A response that cannot be parsed also ends paging for that list.
            if (url.contains("weibo.php")) {
                listView1.setPullLoadEnable(false);
            } else {
                listView2.setPullLoadEnable(false);
            }
            ((BaseActivity) mContext).showToast(R.string.load_finish, 0);
        }
    }

    @Override
    public void onRefresh() {
        // The refresh request starts 200 ms after the pull callback.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadDataFromNet();
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        // The load-more request starts 300 ms after the callback. It reads the row count only when
        // it runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadMoreDataFromNet();
            }
        }, 300);
    }

    /**
     * Only visibility and isDefaultStyle change here. No request is started. The loading layout is
     * shown when the chosen list has never been given an adapter.
     */
    public void switchWeiboStyle(boolean isOriginalWeibo) {
        isDefaultStyle = isOriginalWeibo;
        if (isOriginalWeibo) {
            listView1.setVisibility(View.VISIBLE);
            listView2.setVisibility(View.GONE);
            if (listView1.getAdapter() == null) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            } else {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        } else {
            listView1.setVisibility(View.GONE);
            listView2.setVisibility(View.VISIBLE);
            if (listView2.getAdapter() == null) {
                mRequestLayout.setVisibility(View.VISIBLE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            } else {
                mRequestLayout.setVisibility(View.GONE);
                mLoadingFailureLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rows of group users, each with an avatar, a name and a description. It is built from the
     * parsed user list and grows through addMoreData.
     */
    private class WeiboUserListAdapter extends BaseAdapter {

        private List<WeiboUserBean> list;

        public WeiboUserListAdapter(List<WeiboUserBean> list) {
            this.list = list;
        }

        /**
         * The new page is added to the list this adapter was built with, and the list view is told
         * to redraw.
         */
        public void addMoreData(List<WeiboUserBean> more_list) {
            list.addAll(more_list);
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Rows are recycled through the ViewHolder kept in the tag, so each bind must set every
         * field again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.weibo_list_item_layout2, null);
                holder.mUserImg = (ImageView) convertView.findViewById(R.id.user_img);
                holder.mUserName = (TextView) convertView.findViewById(R.id.user_name);
                holder.mBrief = (TextView) convertView.findViewById(R.id.brief);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WeiboUserBean bean = list.get(position);
            holder.mUserName.setText(bean.getName());
            holder.mBrief.setText(bean.getDescription());
            // Avatars are requested at 160 by 160.
            ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), holder.mUserImg, 160, 160);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return convertView;
        }
    }

    /**
     * Rows of posts, with author, time, source, text, an optional image and an optional forwarded
     * post. Item ids are the row positions.
     */
    private class WeiboListAdapter extends BaseAdapter {

        private List<WeiboBean> list = null;

        public WeiboListAdapter(List<WeiboBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        /**
         * The page is appended to the existing list and the view is redrawn, keeping the scroll
         * position.
         */
        public void addMoreData(List<WeiboBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A recycled row keeps its old visibility and text. Every optional part is therefore shown
         * or hidden on each bind, not only when it is present.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.weibo_list_item_layout1, null);
                holder.mForwardContentLayout = (RelativeLayout) convertView.findViewById(R.id.forward_content_layout);
                holder.mUserImg = (ImageView) convertView.findViewById(R.id.user_img);
                holder.mUserName = (TextView) convertView.findViewById(R.id.user_name);
                holder.mUpdateTime = (TextView) convertView.findViewById(R.id.update_time);
                holder.mFromPlat = (TextView) convertView.findViewById(R.id.from_plat);
                holder.mContent = (TextView) convertView.findViewById(R.id.weibo_content);
                holder.mContentImg = (ImageView) convertView.findViewById(R.id.content_img);
                holder.mForwardContent = (TextView) convertView.findViewById(R.id.forward_content);
                holder.mForwardImg = (ImageView) convertView.findViewById(R.id.forward_img);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final WeiboBean bean = list.get(position);
            holder.mUserName.setText(bean.getUser_name());
            // A recycled row has its content text cleared when the new bean has empty content.
            if (!TextUtils.isEmpty(bean.getWeiboContentSpannableString())) {
                holder.mContent.setText(bean.getWeiboContentSpannableString());
            } else {
                holder.mContent.setText("");
            }
            // The update time is shown in the pattern yyyy-MM-dd HH:mm.
            holder.mUpdateTime.setText(Util.converTime(bean.getUpdate_time(), "yyyy-MM-dd HH:mm"));
            // Joining the result of Html.fromHtml to a String keeps only its plain text, so the
            // source shows with its markup removed.
            holder.mFromPlat.setText("来自:" + Html.fromHtml(bean.getFrom_plat()));
            ImageLoaderUtil.loadingImg(mContext, bean.getUser_img(), holder.mUserImg, 80, 80);
            // The content image is shown only when its URL is not empty. Otherwise it is hidden so
            // a recycled row does not keep the previous post's image.
            if (!TextUtils.isEmpty(bean.getContent_img())) {
                holder.mContentImg.setVisibility(View.VISIBLE);
                ImageLoaderUtil.loadingImg(mContext, bean.getContent_img(), holder.mContentImg);
            } else {
                holder.mContentImg.setVisibility(View.GONE);
            }
            // The forwarded block is hidden when both its text and its image are empty. Otherwise
            // each part is toggled on its own.
            if (TextUtils.isEmpty(bean.getForward_content()) && TextUtils.isEmpty(bean.getForward_img())) {
                holder.mForwardContentLayout.setVisibility(View.GONE);
            } else {
                holder.mForwardContentLayout.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(bean.getForward_content())) {
                    holder.mForwardContent.setVisibility(View.VISIBLE);
                    holder.mForwardContent.setText(bean.getWeiboForwardContentSpannableString());
                } else {
                    holder.mForwardContent.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getForward_img())) {
                    holder.mForwardImg.setVisibility(View.VISIBLE);
                    ImageLoaderUtil.loadingImg(mContext, bean.getForward_img(), holder.mForwardImg);
                } else {
                    holder.mForwardImg.setVisibility(View.GONE);
                }
            }
            // The listeners are set again on every bind, so they capture the bean for this
            // position and not one from an earlier use of the row. Tapping an image opens the
            // image viewer with the larger image URL under the key "url".
            holder.mContentImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getContent_large_img());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null),  "","", bundle);
                }
            });
            holder.mForwardImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("url", bean.getForward_large_img());
                    Go2Util.goTo(mContext, Go2Util.join(sign, "ImageViewer", null),"","", bundle);
                }
            });
            // Tapping the row passes the whole bean as a Parcelable to the WeiboDetail screen.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("bean", bean);
                    Go2Util.startDetailActivity(mContext, sign, "WeiboDetail", null, bundle);
                }
            });
            return convertView;
        }
    }

    /**
     * Both adapters share this holder. Each one fills only the fields that its own row layout has.
     */
    static class ViewHolder {
        RelativeLayout mForwardContentLayout;
        ImageView mUserImg;
        TextView mUserName, mUpdateTime, mFromPlat, mBrief;
        TextView mContent;
        ImageView mContentImg;
        TextView mForwardContent;
        ImageView mForwardImg;
        RelativeLayout mPraiseLayout, mCommentLayout, mForwardLayout;
    }

}
