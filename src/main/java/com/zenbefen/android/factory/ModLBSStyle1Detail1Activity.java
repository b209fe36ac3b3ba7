/*
 * Shows a searchable, filterable list of nearby places that loads in pages. onCreate fetches the
 * category and area lists once with tag 3, sets the default filters from them, and then shows any
 * cached first page before requesting a fresh one. The distance and category tabs open a shared
 * drop-down panel. Its one- or two-column lists rewrite the filter fields id_2, area_id and
 * distance_id, and each final pick reloads the list through getData. getData stores its full
 * request URL in listUrl so getMoreData can page with an offset. setData shares its items list
 * with MyAdapter, so pages appended later also reach the map screen.
 */
package com.zenbefen.android.factory;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LBSCategoryBean;
import com.zenbefen.android.factory.bean.LBSSortBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.ui.views.imageview.CircleImageView;
import com.zenbefen.android.factory.ui.views.interfaces.IXListViewListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.LBSJsonParse;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.factory.widget.MMAlert;
import com.zenbefen.android.util.HGLNet;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModLBSStyle1Detail1Activity extends BaseSimpleActivity {
    /**
     * Menu id of the action-bar text button that opens the map of loaded places; onMenuClick
     * matches on it.
     */
    private final int MENU_RIGHT = 3;

    private XListView mListView;
    private MyAdapter adapter;

    private TextView mCommentImg;

    private LinearLayout mDistanceBtn;
    private LinearLayout mCategoryBtn;
    private TextView mDistanceText;
    private TextView mCategoryText;
    private ImageView mDistanceIcon;
    private ImageView mCategoryIcon;
    private List<LBSCategoryBean> categorys;
    private List<LBSCategoryBean> areas;
    private String id_2;
    /**
     * Distance filter sent with every list request. It starts at "1", is replaced by the first
     * area's first sub-item on first load, and is cleared whenever an area row itself is picked.
     */
    private String distance_id = "1";
    /**
     * Area filter; it stays empty until an area row is chosen in the left or single column.
     */
    private String area_id = "";
    private String fid;
    private String title;
    /**
     * Set only by the two tab buttons and read by all three panel click handlers, which write
     * either the area/distance fields or the category field depending on it.
     */
    private int tab_state = 0;//0表示距离,1表示分类
    private LinearLayout mSortList;
    /**
     * -1 means the user has not picked a category yet, so setCategoryData falls back to the row
     * the server marks selected.
     */
    private int category_cur_position = -1;
    /**
     * Area row highlighted in the left column; 0 by default, so the first area appears chosen
     * until the user picks another.
     */
    private int area_cur_position = 0;
    private ListView mSortList1;
    private ListView mSortList2;
    private ListView mSortList3;
    /**
     * First page parsed by setData. MyAdapter is built on this same list and appends later pages
     * into it, so the map screen receives every loaded row.
     */
    private ArrayList<LBSSortBean> items;
    private FrameLayout mNoDataLayout;
    private Animation anim_top_in;
    private Animation anim_top_out;
    private LinearLayout mSortListLayout;
    private EditText mSearchEt;
    private TextView mSearchCancel;

    @SuppressLint({"InlinedApi", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        InitUtil.initLocation(mContext);
        // The incoming id becomes the category filter id_2, and fid is the parent id used by
        // getCategoryData; an empty name falls back to a default title.
        id_2 = bundle.getString("id");
        fid = bundle.getString("fid");
        title = bundle.getString("name");
        if (TextUtils.isEmpty(title)) {
            title = Util.getString(R.string.lbs_body_side);
        }
        actionBar.setTitle(title);
        View view = mLayoutInflater.inflate(R.layout.lbs_sort, null);
        setContentView(view);
        // getViews must run before setListeners, which attaches handlers to the views it looks up.
        // Tag 3 selects the first-load branch of getCategoryData, which sets default filters and
        // then loads the list.
        getViews();
        setListeners();
        getCategoryData(3);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        // A plain text button whose color comes from this module's navBarTitleColor, else the
        // global one, else white.
        mCommentImg = Util.getNewTextView(this);
        mCommentImg.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        mCommentImg.setText(Util.getString(R.string.lbs_see_map));
        mCommentImg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mCommentImg.setPadding(Util.toDip(15), 0, Util.toDip(15), 0);
        mCommentImg.setGravity(Gravity.CENTER);
        mCommentImg.setBackgroundResource(0);
        mCommentImg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        actionBar.addMenu(MENU_RIGHT, mCommentImg, false);
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        switch (menuId) {
            case -2: // 返回
                finish();
                break;
            case MENU_RIGHT:
                // The map screen opens only when rows are loaded; with none, the tap does nothing.
                if (items != null && items.size() > 0) {
                    // A new Bundle replaces the activity's bundle field before it is handed to the
                    // next screen.
                    bundle = new Bundle();
                    bundle.putSerializable("data", items);
                    bundle.putString("title", title);
                    Go2Util.startDetailActivity(mContext, sign, "LBSMap", null, bundle);
                }
                break;
            default:
                break;
        }
    }


    public void getViews() {
        // Slide animations for opening and closing the filter panel, played by show and hide.
        anim_top_in = AnimationUtils.loadAnimation(this, R.anim.anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(this, R.anim.anim_top_out);
        mListView = (XListView) findViewById(R.id.list_view);
        mListView.init(Util.toDip(25), 0);
        // The search bar is added as a list header, so it scrolls with the rows and sits ahead of
        // them in item positions.
        addSearchLayout();
        initBaseViews();
        mNoDataLayout = (FrameLayout) findViewById(R.id.lbs_sort_nodata_layout);
        mDistanceBtn = (LinearLayout) findViewById(R.id.lbs_sort_distance_btn);
        mCategoryBtn = (LinearLayout) findViewById(R.id.lbs_sort_category_btn);
        mDistanceText = (TextView) findViewById(R.id.lbs_sort_distance_text);
        mCategoryText = (TextView) findViewById(R.id.lbs_sort_category_text);
        mDistanceIcon = (ImageView) findViewById(R.id.lbs_sort_distance_icon);
        mCategoryIcon = (ImageView) findViewById(R.id.lbs_sort_category_icon);
        mSortListLayout = (LinearLayout) findViewById(R.id.lbs_sort_list_layout);
        mSortList = (LinearLayout) findViewById(R.id.lbs_sort_list);
        mSortList1 = (ListView) findViewById(R.id.list_view1);
        mSortList2 = (ListView) findViewById(R.id.list_view2);
        mSortList3 = (ListView) findViewById(R.id.list_view3);
        // The panel is full width and 1.8125 times half of Variable.WIDTH tall. For example, a
        // WIDTH of 720 gives 360 * 1.8125 = 652.5, which the cast truncates to 652.
        mSortList.setLayoutParams(new LinearLayout.LayoutParams(Variable.WIDTH, (int) (Variable.WIDTH / 2 * 1.8125)));
    }

    private void addSearchLayout() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.lbs_list_search, null);
        mListView.addHeaderView(header);
        mSearchEt = (EditText) header.findViewById(R.id.search_et);
        mSearchCancel = (TextView) header.findViewById(R.id.search_cancel);
        mSearchCancel.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // Cancel clears the term and reloads the unfiltered list, since getData adds the k
                // parameter only when searchValue is non-empty.
                mSearchEt.setText("");
                Util.hideSoftInput(mSearchEt);
                searchValue = "";
                getData();
            }
        });
        mSearchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only Enter starts a search and blank input is ignored. Returning false leaves
                // the key event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    String search = mSearchEt.getText().toString().trim();
                    if (!TextUtils.isEmpty(search)) {
                        searchValue = search;
                        getData();
                        Util.hideSoftInput(mSearchEt);
                        mSearchEt.setText(search);
                    }
                }
                return false;
            }
        });
    }

    public void setListeners() {
        // Tapping the area outside the lists closes the panel and clears both tab flags, so the
        // next tab tap reopens it.
        mSortListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(mCategoryText, mDistanceText, mCategoryIcon, mDistanceIcon);
                isShowTab1 = false;
                isShowTab2 = false;
            }
        });
        mSortList1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Left column of the two-column panel, whose row subset feeds the right column. In
                // the distance tab a pick sets area_id and clears distance_id; in the category tab
                // it sets id_2.
                if (mListAdapter1 == null) return;
                mListAdapter1.setSelected(position);
                LBSCategoryBean lbs = (LBSCategoryBean) mListAdapter1.getItem(position);
                List<TagBean> sub = lbs.getSubset();
                Log.d("wuxi", "sub = " + sub);
                setSubData(sub);
                if (tab_state == 0) {
                    mDistanceText.setText(lbs.getName());
                    area_id = lbs.getId();
                    distance_id = "";
                    area_cur_position = position;
                } else {
                    mCategoryText.setText(lbs.getName());
                    id_2 = lbs.getId();
                    category_cur_position = position;
                }
                if (sub != null && sub.size() > 0) {
                    //有子项时保持面板展开
                } else {
                    // A pick with no sub-items is final, so the list reloads at once and the panel
                    // closes.
                    getData();
                    hide(mCategoryText, mDistanceText, mCategoryIcon, mDistanceIcon);
                    isShowTab1 = false;
                    isShowTab2 = false;
                }
            }
        });

        mSortList2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Right column: a sub-item sets distance_id in the distance tab or id_2 in the
                // category tab, then the list reloads and the panel closes.
                if (mListAdapter2 == null) return;
                TagBean tag = (TagBean) mListAdapter2.getItem(position);
                if (tab_state == 0) {
                    mDistanceText.setText(tag.getName());
                    distance_id = tag.getId();
                    getData();
                } else {
                    mCategoryText.setText(tag.getName());
                    id_2 = tag.getId();
                    getData();
                }
                hide(mCategoryText, mDistanceText, mCategoryIcon, mDistanceIcon);
                isShowTab1 = false;
                isShowTab2 = false;
                // The chosen index is stored under the current sub list so setSubData highlights
                // it again when that list returns. For example, choosing row 2 of an area's subset
                // makes row 2, not 0, highlighted next time.
                if (cur_sub != null && cur_sub.size() > 0) {
                    map.put(cur_sub, position);
                }
            }
        });

        mSortList3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single-column panel, used when no category has sub-items. Every pick is final,
                // so it always reloads and closes.
                if (mListAdapter3 == null) return;
                mListAdapter3.setSelected(position);
                LBSCategoryBean lbs = (LBSCategoryBean) mListAdapter3.getItem(position);
                if (tab_state == 0) {
                    mDistanceText.setText(lbs.getName());
                    area_id = lbs.getId();
                    distance_id = "";
                    area_cur_position = position;
                } else {
                    mCategoryText.setText(lbs.getName());
                    id_2 = lbs.getId();
                    category_cur_position = position;
                }
                getData();
                hide(mCategoryText, mDistanceText, mCategoryIcon, mDistanceIcon);
                isShowTab1 = false;
                isShowTab2 = false;
            }
        });

        mListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                getMoreData();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
                // Clicks at positions 0 and 1 are ignored. itemId comes from MyAdapter.getItemId,
                // the place id parsed as a long.
                if ((position - 2) < 0) return;
                bundle = new Bundle();
                bundle.putString("id", itemId + "");
                Go2Util.startDetailActivity(mContext, sign, "ModLBSStyle1Detail2", null, bundle);
            }
        });

        mDistanceBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both tabs share one panel. Tapping the open tab closes it; tapping the other
                // tab, or either one when the panel is closed, refills the lists for this tab and
                // shows them. Areas are fetched on first use with tag 1, which fills the panel
                // when the reply arrives.
                tab_state = 0;
                if (isShowTab1) {
                    hide(mDistanceText, mCategoryText, mDistanceIcon, mCategoryIcon);
                    isShowTab1 = false;
                    isShowTab2 = false;
                } else {
                    if (areas == null) {
                        getCategoryData(1);
                    } else {
                        setAreaData();
                    }
                    show(mDistanceText, mCategoryText, mDistanceIcon, mCategoryIcon);
                    isShowTab1 = true;
                    isShowTab2 = false;
                }
            }
        });
        mCategoryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same toggle for categories; tag 2 fills the category panel after the fetch.
                tab_state = 1;
                if (isShowTab2) {
                    hide(mDistanceText, mCategoryText, mDistanceIcon, mCategoryIcon);
                    isShowTab1 = false;
                    isShowTab2 = false;
                } else {
                    if (categorys == null) {
                        getCategoryData(2);
                    } else {
                        setCategoryData();
                    }
                    show(mCategoryText, mDistanceText, mCategoryIcon, mDistanceIcon);
                    isShowTab2 = true;
                    isShowTab1 = false;
                }
            }
        });
        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry: hide the failure view, show the request progress layout and load again.
                mLoadingFailureLayout.setVisibility(View.GONE);
                mRequestLayout.setVisibility(View.VISIBLE);
                mListView.setVisibility(View.GONE);
                mNoDataLayout.setVisibility(View.GONE);
                getData();
            }
        });
    }

    private void getDataFromDB() {
        // This URL must match the one getData builds without a search term, because getData saves
        // each response under its request URL. A cached page is shown at once with its save time,
        // and a fresh request follows either way.
        String url = ConfigureUtils.getUrl(api_data, "lbs") + "&count=10&sort_ids=" + id_2 + "&distance_id=" + distance_id + "&area_id=" + area_id + "&local_baidu_longitude=" + Variable.LNG + "&local_baidu_latitude=" + Variable.LAT;
        DBListBean lib = (DBListBean) Util.find(fdb, DBListBean.class, url);
        if (lib != null) {
            setData(lib.getData(), lib.getSave_time());
        }
        getData();
    }

    private void getData() {
        mListView.showRefreshProgress(Util.toDip(80));
        // Being offline only shows a toast; the request is still made.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 0);
        }
        // The same filter URL as getDataFromDB, plus the search term. If UTF-8 encoding fails, the
        // raw term is appended instead.
        String url = ConfigureUtils.getUrl(api_data, "lbs") + "&count=10&sort_ids=" + id_2 + "&distance_id=" + distance_id + "&area_id=" + area_id + "&local_baidu_longitude=" + Variable.LNG + "&local_baidu_latitude=" + Variable.LAT;
        if (!TextUtils.isEmpty(searchValue)) {
            try {
                url += "&k=" + Util.enCodeUtf8(searchValue);
            } catch (UnsupportedEncodingException e) {
                url += "&k=" + searchValue;
            }
        }
        final String dbUrl = url;
        // listUrl keeps this first-page URL so getMoreData pages with the same filters and term.
        listUrl = url;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        mListView.stopRefresh();
                        mRequestLayout.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.GONE);
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            // Saved under the request URL, the key getDataFromDB reads.
                            Util.save(fdb, DBListBean.class, response, dbUrl);
                            setData(response, System.currentTimeMillis() + "");
                        } else {
                            // An invalid reply empties the list, hides the map button and shows
                            // the no-data layout.
                            mListView.setAdapter(new MyAdapter(null));
                            mListView.setPullLoadEnable(false);
                            mCommentImg.setVisibility(View.GONE);
                            mNoDataLayout.setVisibility(View.VISIBLE);
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        mRequestLayout.setVisibility(View.GONE);
                        mNoDataLayout.setVisibility(View.GONE);
                        mListView.stopRefresh();
                        // The connection-error toast is skipped when offline, since the
                        // no-connection toast was already shown. The failure view appears only
                        // when no rows are loaded, so cached rows stay visible.
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 0);
                        }
                        if (items == null || items.size() <= 0) {
                            mLoadingFailureLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void getMoreData() {
        // Paging is skipped until a first page has been shown through setData.
        if (adapter == null) return;
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 0);
        }
        // The first page's url (filters and search term) with offset = the number of rows already
        // loaded. For example, after two full pages of 10 the next request asks for rows starting at 20.
        String url = listUrl + "&offset=" + adapter.getCount();
        Log.d("wuxi", "url = " + url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        mListView.stopLoadMore();
                        if (ValidateHelper.isHogeValidData(mContext, response)) {
                            List<LBSSortBean> list = LBSJsonParse.getLBSSortData(response);
                            // A full page of 10 keeps load-more on, while fewer rows or an empty
                            // page mean the end was reached. An invalid reply only stops the
                            // spinner.
                            if (list != null && list.size() > 0) {
                                adapter.appendItem(list);
                                mListView.setPullLoadEnable(list.size() >= 10);
                            } else {
                                mListView.setPullLoadEnable(false);
                            }
                        }
                    }
                },
                new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        mListView.stopLoadMore();
                        // A failed page turns load-more off until a later setData turns it back
                        // on.
                        mListView.setPullLoadEnable(false);
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 0);
                        }
                    }
                });
    }

    /**
     * Current search term; when empty, no k parameter is sent.
     */
    private String searchValue = "";
    /**
     * First-page URL of the last getData call, which getMoreData extends with an offset.
     */
    private String listUrl;

    private void setData(String response, String save_time) {
        mRequestLayout.setVisibility(View.GONE);
        // Parses the reply into items and stamps the refresh header with save_time. A new adapter
        // is built on that same list, so appendItem later grows items too.
        items = (ArrayList<LBSSortBean>) LBSJsonParse.getLBSSortData(response);
        mListView.setRefreshTime(save_time);
        mListView.setVisibility(View.VISIBLE);
        if (items != null && items.size() > 0) {
            adapter = new MyAdapter(items);
            mListView.setAdapter(adapter);
            // Load-more is enabled only when a full page came back. For example, 10 rows enable
            // it, while 7 rows mean there is no next page.
            mListView.setPullLoadEnable(items.size() >= 10);
            mCommentImg.setVisibility(View.VISIBLE);
        } else {
            // An empty result shows the no-data layout and hides the map button.
            mListView.setAdapter(new MyAdapter(null));
            mListView.setPullLoadEnable(false);
            mCommentImg.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 获取分类和区域
     */
    private void getCategoryData(int tag) {
        // Without fid, id_2 is sent as the fid parameter with an empty id; with fid, both are
        // sent. The tag passes through unchanged.
        if (TextUtils.isEmpty(fid)) {
            getCategoryData(id_2, "", tag);
        } else {
            getCategoryData(fid, id_2, tag);
        }
    }

    /**
     * The tag picks what happens after the reply. 1 fills the area panel, 2 fills the category
     * panel, and anything else applies the defaults and loads the list. If the city name cannot be
     * encoded, url stays "" and the request is still sent. An invalid reply changes nothing. A
     * failed one loads the list only for the first load (tag other than 1 or 2).
     */
    private void getCategoryData(String fid, String id_2, final int tag) {
        String url = "";
        try {
            url = ConfigureUtils.getUrl(api_data, "lbs_sort_all") + "&a=get_all_sort&fid=" + fid + "&id=" + id_2 + "&city=" + Util.enCodeUtf8(Variable.CITY_NAME);
        } catch (UnsupportedEncodingException e) {
        }
        Log.d("wuxi", "url = " + url);
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isHogeValidData(mContext, response)) {
                    // Both lists are replaced from one reply, so a fetch made for either tab also
                    // refreshes the other tab's cached list.
                    categorys = LBSJsonParse.getCategoryData(response);
                    areas = LBSJsonParse.getAreaData(response);
                    if (tag == 1) {
                        setAreaData();
                    } else if (tag == 2) {
                        setCategoryData();
                    } else {
                        // First-load defaults: the category label becomes the last row the server
                        // marks "1", the distance label becomes the first area, and distance_id
                        // becomes that area's first sub-item.
                        if (categorys != null && categorys.size() > 0) {
                            for (LBSCategoryBean lbs : categorys) {
                                if (lbs.getSelected().equals("1")) {
                                    mCategoryText.setText(lbs.getName());
                                }
                            }
                        }
                        if (areas != null && areas.size() > 0) {
                            mDistanceText.setText(areas.get(0).getName());
                            if (areas.get(0).getSubset() != null && areas.get(0).getSubset().size() > 0) {
                                distance_id = areas.get(0).getSubset().get(0).getId();
                            }
                        }
                        // The default filters are now in place, so the cached-then-fresh list load
                        // can start.
                        getDataFromDB();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                if (tag != 1 && tag != 2) {
                    getDataFromDB();
                }
            }
        });
    }

    private void setCategoryData() {
        if (categorys != null) {
            // The two-column layout is used when any category has sub-items. isHasSub is only ever
            // set to true, so once it is set, later refills stay two-column.
            for (LBSCategoryBean lbs : categorys) {
                if (lbs.getSubset() != null && lbs.getSubset().size() > 0) {
                    isHasSub = true;
                    break;
                }
            }
            if (isHasSub) {
                mSortList1.setVisibility(View.VISIBLE);
                mSortList2.setVisibility(View.VISIBLE);
                mSortList3.setVisibility(View.GONE);
                if (mListAdapter1 == null) {
                    mListAdapter1 = new ListAdapter1(categorys);
                    mSortList1.setAdapter(mListAdapter1);
                } else {
                    mListAdapter1.setItems(categorys);
                }
                if (categorys.size() > 0) {
                    // A user pick wins. Otherwise each row marked "1" is selected in turn, so the
                    // last one stays highlighted and its subset fills the right column.
                    if (category_cur_position >= 0) {
                        LBSCategoryBean lbs = categorys.get(category_cur_position);
                        mListAdapter1.setSelected(category_cur_position);
                        setSubData(lbs.getSubset());
                    } else {
                        int length = categorys.size();
                        for (int i = 0; i < length; i++) {
                            LBSCategoryBean lbs = categorys.get(i);
                            if (lbs.getSelected().equals("1")) {
                                mListAdapter1.setSelected(i);
                                setSubData(lbs.getSubset());
                            }
                        }
                    }
                }
            } else {
                // With no sub-items anywhere, one full-width column is shown and its picks are
                // final.
                mSortList1.setVisibility(View.GONE);
                mSortList2.setVisibility(View.GONE);
                mSortList3.setVisibility(View.VISIBLE);
                if (mListAdapter3 == null) {
                    mListAdapter3 = new ListAdapter3(categorys);
                    mSortList3.setAdapter(mListAdapter3);
                } else {
                    mListAdapter3.setItems(categorys);
                }
                if (categorys.size() > 0) {
                    if (category_cur_position >= 0) {
                        // Here only the highlight changes; the choice between the user pick and
                        // the server flag follows the same rule as the two-column branch.
                        mListAdapter3.setSelected(category_cur_position);
                    } else {
                        int length = categorys.size();
                        for (int i = 0; i < length; i++) {
                            LBSCategoryBean lbs = categorys.get(i);
                            if (lbs.getSelected().equals("1")) {
                                mListAdapter3.setSelected(i);
                            }
                        }
                    }
                }
            }
        }
    }

    private void setAreaData() {
        // Areas always use the two-column layout. The remembered area_cur_position (0 at first) is
        // highlighted, and its subset is shown on the right.
        mSortList1.setVisibility(View.VISIBLE);
        mSortList2.setVisibility(View.VISIBLE);
        mSortList3.setVisibility(View.GONE);
        if (areas != null) {
            if (mListAdapter1 == null) {
                mListAdapter1 = new ListAdapter1(areas);
                mSortList1.setAdapter(mListAdapter1);
            } else {
                mListAdapter1.setItems(areas);
            }
            if (areas.size() > 0) {
                mListAdapter1.setSelected(area_cur_position);
                setSubData(areas.get(area_cur_position).getSubset());
            }
        }
    }

    /**
     * Holds the right-column index chosen for each sub list, keyed by the list as returned by
     * getSubset; setSubData reads it back.
     */
    private Map<List<TagBean>, Integer> map = new HashMap<List<TagBean>, Integer>();

    private void setSubData(List<TagBean> sub) {
        // cur_sub is the list the right column now shows; the mSortList2 handler uses it as the
        // key when storing a pick.
        cur_sub = sub;
        if (mListAdapter2 == null) {
            mListAdapter2 = new ListAdapter2(sub);
            mSortList2.setAdapter(mListAdapter2);
        } else {
            mListAdapter2.setItems(sub);
        }
        if (sub != null && sub.size() > 0) {
            Log.d("wuxi", "map = " + map);
            // If nothing was picked in this list before, the first sub-item is highlighted;
            // otherwise the stored index is restored.
            if (map.get(sub) == null) {
                mListAdapter2.setSelected(0);
            } else {
                int p = map.get(sub);
                Log.d("wuxi", "p = " + p);
                mListAdapter2.setSelected(p);
            }
        }
    }

    private List<TagBean> cur_sub;
    /**
     * True while the panel is open for the distance tab, as isShowTab2 is for the category tab;
     * every handler sets at most one of them to true.
     */
    private boolean isShowTab1 = false;
    private boolean isShowTab2 = false;
    private boolean isHasSub = false;

    /**
     * Highlights the first label and icon, greys the second, and opens the panel. The slide-in
     * plays only when the panel was hidden, so switching tabs while it is open does not replay it.
     */
    private void show(TextView t1, TextView t2, ImageView i1, ImageView i2) {
        t1.setTextColor(Color.parseColor("#3b9ac6"));
        t2.setTextColor(Color.parseColor("#6a6a6a"));
        ThemeUtil.setImageResource(mContext, i1, R.drawable.lbs_list_selection_open_2x);
        ThemeUtil.setImageResource(mContext, i2, R.drawable.lbs_list_selection_default_2x);
        if (mSortListLayout.getVisibility() == View.GONE) {
            mSortListLayout.setVisibility(View.VISIBLE);
            mSortListLayout.startAnimation(anim_top_in);
        }

    }

    /**
     * Greys both tabs and closes the panel, animating only if it was visible.
     */
    private void hide(TextView t1, TextView t2, ImageView i1, ImageView i2) {
        t1.setTextColor(Color.parseColor("#6a6a6a"));
        t2.setTextColor(Color.parseColor("#6a6a6a"));
        ThemeUtil.setImageResource(mContext, i1, R.drawable.lbs_list_selection_default_2x);
        ThemeUtil.setImageResource(mContext, i2, R.drawable.lbs_list_selection_default_2x);
        if (mSortListLayout.getVisibility() == View.VISIBLE) {
            mSortListLayout.setVisibility(View.GONE);
            mSortListLayout.startAnimation(anim_top_out);
        }
    }

    private ListAdapter1 mListAdapter1;

    /**
     * Left column for areas or categories. selected defaults to 0, and both setSelected and
     * setItems invalidate the list so rows are redrawn with the new highlight.
     */
    private class ListAdapter1 extends BaseAdapter {
        private List<LBSCategoryBean> list;
        private int selected = 0;

        public ListAdapter1(List<LBSCategoryBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetInvalidated();
        }

        public void setItems(List<LBSCategoryBean> list) {
            this.list = list;
            notifyDataSetInvalidated();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is not reused. The divider is
            // hidden, and the selected row gets a white background and blue text.
            View view = null;
            view = mLayoutInflater.inflate(R.layout.lbs_category_list_item, null);
            LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            TextView item_name = (TextView) view.findViewById(R.id.item_name);
            item_name.setGravity(Gravity.CENTER_VERTICAL);
            item_name.setPadding(Util.dip2px(14),0,0,0);
            View item_line = view.findViewById(R.id.item_line);
            item_line.setVisibility(View.GONE);
            item_name.setText(list.get(position).getName());
            if (position == selected) {
                item_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                item_name.setTextColor(Color.parseColor("#58a9ce"));
            } else {
                item_layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
                item_name.setTextColor(Color.parseColor("#565656"));
            }
            return view;
        }
    }

    private ListAdapter2 mListAdapter2;

    /**
     * Right column of sub-items. setItems notifies a data change rather than invalidation, and the
     * selected row is marked by a blue underline and blue text.
     */
    private class ListAdapter2 extends BaseAdapter {
        private List<TagBean> list;
        private int selected = 0;

        public ListAdapter2(List<TagBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetInvalidated();
        }

        public void setItems(List<TagBean> list) {
            this.list = list;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint({"ViewHolder", "InflateParams"})
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            view = mLayoutInflater.inflate(R.layout.lbs_category_list_item, null);
            LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            item_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
            TextView item_name = (TextView) view.findViewById(R.id.item_name);
            item_name.setGravity(Gravity.CENTER);
            View item_line = view.findViewById(R.id.item_line);
            item_name.setText(list.get(position).getName());
            if (position == selected) {
                item_line.setBackgroundColor(Color.parseColor("#58a9ce"));
                item_name.setTextColor(Color.parseColor("#58a9ce"));
            } else {
                item_line.setBackgroundColor(Color.parseColor("#cbcbcb"));
                item_name.setTextColor(Color.parseColor("#9d9d9d"));
            }
            return view;
        }
    }

    private ListAdapter3 mListAdapter3;

    @SuppressLint("ViewHolder")
    private class ListAdapter3 extends BaseAdapter {
        private List<LBSCategoryBean> list;
        private int selected = 0;

        public ListAdapter3(List<LBSCategoryBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        public void setSelected(int selected) {
            this.selected = selected;
            notifyDataSetInvalidated();
        }

        public void setItems(List<LBSCategoryBean> list) {
            this.list = list;
            notifyDataSetInvalidated();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            view = mLayoutInflater.inflate(R.layout.lbs_category_list_item, null);
            LinearLayout item_layout = (LinearLayout) view.findViewById(R.id.item_layout);
            TextView item_name = (TextView) view.findViewById(R.id.item_name);
            item_layout.setPadding(0,0,0,0);
            item_name.setGravity(Gravity.CENTER);
            View item_line = view.findViewById(R.id.item_line);
            item_line.setBackgroundColor(Color.parseColor("#dddddd"));
            item_name.setText(list.get(position).getName());
            if (position == selected) {
                item_layout.setBackgroundColor(Color.parseColor("#FFFFFF"));
                item_name.setTextColor(Color.parseColor("#58a9ce"));
            } else {
                item_layout.setBackgroundColor(Color.parseColor("#F0F0F0"));
                item_name.setTextColor(Color.parseColor("#565656"));
            }
            return view;
        }
    }

    /**
     * Row views stored on each list row through setTag, so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder {
        TextView name;
        TextView address;
        TextView distance;
        CircleImageView img;
        ImageView distance_icon;
        LinearLayout map_btn;
        LinearLayout tel_btn;
        ImageView tel_icon;
        TextView tel_text;
    }

    /**
     * Adapter for the place list. It keeps the list it is given and appendItem adds to that list,
     * so the caller's list grows too.
     */
    private class MyAdapter extends BaseAdapter {
        private List<LBSSortBean> list;

        public MyAdapter(List<LBSSortBean> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The place id is parsed as a long, which the list click handler passes on as the
            // detail id; a non-numeric id makes Long.parseLong throw NumberFormatException.
            return Long.parseLong(list.get(position).getId());
        }

        public void appendItem(List<LBSSortBean> list) {
            this.list.addAll(list);
            notifyDataSetChanged();
        }


        @SuppressLint("InflateParams")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            View view = null;
            // A holder is created and bound only for a new row; a recycled row reuses the holder
            // stored in its tag.
            if (convertView == null) {
                holder = new ViewHolder();
                view = mLayoutInflater.inflate(R.layout.lbs_sort_list_item, null);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.distance = (TextView) view.findViewById(R.id.item_distance);
                holder.address = (TextView) view.findViewById(R.id.item_address);
                holder.img = (CircleImageView) view.findViewById(R.id.item_img);
                holder.distance_icon = (ImageView) view.findViewById(R.id.item_distance_icon);
                holder.map_btn = (LinearLayout) view.findViewById(R.id.item_map_btn);
                holder.tel_btn = (LinearLayout) view.findViewById(R.id.item_tel_btn);
                holder.tel_icon = (ImageView) view.findViewById(R.id.item_tel_icon);
                holder.tel_text = (TextView) view.findViewById(R.id.item_tel_text);
                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }

            final LBSSortBean bean = list.get(position);
            // Loads the place image at 180 by 180 into the circular view.
            ImageLoaderUtil.loadingImg(mContext, bean.getImg_info(), holder.img, 180, 180);
            if (!TextUtils.isEmpty(bean.getTitle())) {
                // Titles are numbered from 1 by position; for example, position 0 with the title
                // Cafe shows "1.Cafe".
                holder.name.setText((position + 1) + "." + bean.getTitle());
            }
            if (!TextUtils.isEmpty(bean.getAddress())) {
                holder.address.setText(bean.getAddress());
            }
            if (!TextUtils.isEmpty(bean.getDistance())) {
                // The distance text and icon are shown or hidden together. Both branches set
                // visibility, so a recycled row never keeps the previous row's state here.
                holder.distance.setText(bean.getDistance());
                holder.distance.setVisibility(View.VISIBLE);
                holder.distance_icon.setVisibility(View.VISIBLE);
            } else {
                holder.distance.setVisibility(View.GONE);
                holder.distance_icon.setVisibility(View.GONE);
            }
            //判断是否有电话号码
            if (bean.getTel() != null && bean.getTel().size() > 0) {
                // With numbers, the call button is enabled and drawn dark; without them, it is
                // disabled and greyed.
                holder.tel_btn.setEnabled(true);
                ThemeUtil.setImageResource(mContext, holder.tel_icon, R.drawable.lbs_icon_call_2x);
                holder.tel_text.setTextColor(Color.parseColor("#000000"));
            } else {
                holder.tel_btn.setEnabled(false);
                ThemeUtil.setImageResource(mContext, holder.tel_icon, R.drawable.lbs_icon_call_1_2x);
                holder.tel_text.setTextColor(Color.parseColor("#B3B3B3"));
            }

            holder.map_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation opens only when both coordinates are present.
                    if (!TextUtils.isEmpty(bean.getBaidu_longitude()) && !TextUtils.isEmpty(bean.getBaidu_latitude())) {
                        bundle = new Bundle();
                        bundle.putString("lng", bean.getBaidu_longitude());
                        bundle.putString("lat", bean.getBaidu_latitude());
                        bundle.putString("name", bean.getTitle());
                        Go2Util.startDetailActivity(mContext, sign, "LBSNav", null, bundle);
                    }
                }
            });
            holder.tel_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bean.getTel() != null && bean.getTel().size() > 0) {
                        // The numbers are offered in a picker, and a selection index outside the
                        // array is ignored. ACTION_CALL dials the chosen number directly rather
                        // than opening the dialer.
                        final String tels[] = bean.getTel().toArray(new String[bean.getTel().size()]);
                        MMAlert.showAlert(mContext, Util.getString(R.string.lbs_select_phone), tels, null, new MMAlert.OnAlertSelectId() {

                            @Override
                            public void onClick(int which) {
                                if (which < tels.length) {
                                    Intent intent = new Intent(Intent.ACTION_CALL,
                                            Uri.parse("tel:" + tels[which]));
                                    startActivity(intent);
                                }
                            }
                        });
                    }
                }
            });

            return view;
        }
    }
}
