/*
 * Shows the user's saved favorites as one tab per content type, with each tab holding its own
 * pull-to-refresh list and adapter. Favorites come either from a cloud API or from a local
 * database; the `attrs/cloudCollection` setting picks which. An edit mode adds a select-all
 * control and a delete bar. Selections are kept per tab in the current adapter's delete-state map,
 * keyed by tab position, and deletion clears them. A single list video player is shared across
 * tabs and follows scroll, orientation and lifecycle events. `currentPosition` and the `adapter`
 * field always refer to the visible tab, so page changes must update both before any load or edit
 * action.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.adapter.UserCenterFavorAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.list.recycler.VideoPlayerOfRecyclerView;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.login.ILoginListener;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.tab.SimplePagerViewOfTabLayout;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModUserCenterDefaultFavoriteActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {
    private TextView textmenu;
    private SimplePagerViewOfTabLayout simplePagerViewOfTabLayout;
    private LinearLayout user_center_favor_content_ll;
    private TextView user_center_favor_delete_tv;
    private TextView user_center_favor_edit;
    /**
     * Module keys read from `attrs/collectionStyle`, in configured order; `getModUniqueId` indexes
     * this list by tab position.
     */
    private List<String> collectlist;
    /**
     * Chooses the data source for every load and delete: true sends requests to the cloud API,
     * false reads and writes the local favorites database.
     */
    private boolean isCloudCollection = false;
    /**
     * Only matters when cloud collection is on; it then adds one extra tab whose module id is
     * "wzxc".
     */
    private boolean spotIsSupportCollect = false;
    /**
     * Edit mode flag; it controls the action bar layout, the delete bar and the adapter's edit
     * state, and it is reset to false on every page change and after each delete.
     */
    private boolean isEdit = false;
    /**
     * One RecyclerViewLayout per tab, in the same order as the tab titles, so index equals tab
     * position.
     */
    private List<View> recyclerViews;
    /**
     * Adapter of the tab currently in view; it is reassigned in `onLoadMore` and on page
     * selection, and it is null until the first load.
     */
    private UserCenterFavorAdapter adapter;
    private int currentPosition = 0;
    /**
     * Keyed by module id; set to true once a cloud response arrives. Only the cloud path writes
     * it, so local tabs are reloaded on every page change.
     */
    private Map<String, Boolean> loadState;
    /**
     * Last list fetched from the cloud or from the local database.
     */
    private ArrayList<FavorBean> favorList;
    //播放器
    private VideoPlayerOfRecyclerView listVideoPlayer;
    /**
     * FrameLayout placed inside the tab layout at child index 1; the video player uses it as its
     * host container.
     */
    private ViewGroup parent;
    /**
     * Set once the scroll forwarder is attached, so at most one tab's RecyclerView ever gets it.
     */
    private boolean isScoll;
    private VideoPlayerOfRecyclerView.IListScrollListener listScrollListener;
    /**
     * Static, so the select-all state is shared by all instances and can be changed through
     * `setChoose` without an instance.
     */
    private static boolean isChoose;
    private RecyclerHeaderMoveListener headerMoveListener;

    public boolean isChoose() {
        return isChoose;
    }

    public static void setChoose(boolean isChoose) {
        ModUserCenterDefaultFavoriteActivity.isChoose = isChoose;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.usercenter0_favor_layout);
        initView();
        initConfigure();
        initTagList();
        // The first load targets tab 0, and `onLoadMore` also sets the `adapter` field. This must
        // run after `initTagList` has built `recyclerViews`.
        onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
        // Listeners are attached last because they need the tab layout and the delete bar created
        // above.
        setListener();
        // Registration lets `onEventMainThread` receive select-all events; `onDestroy` removes it.
        EventUtil.getInstance().register(mContext);
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(getResources().getString(R.string.info_myfavor_text));
        actionBar.removeAllLeftView();
        // The edit toggle view is created once here. `resetActionBar`, page changes and
        // `deleteData` reuse it, so those paths depend on this running first.
        user_center_favor_edit = Util.getNewTextView(mContext);
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        // -2 is the id used for the back view each time the left side of the bar is rebuilt.
        actionBar.addLeftView(-2, actionBar.getBackView());
        user_center_favor_edit.setTextSize(14.0f);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        // Menu id FIRST+6 is the edit/finish toggle handled in `onMenuClick`.
        actionBar.addMenu(Menu.FIRST + 6, user_center_favor_edit, false);
        actionBar.setDividerVisible(true);

    }

    /**
     * Rebuilds the bar for the current `isEdit`. The edit menu is removed and re-added so it stays
     * last. In edit mode the back view is replaced by a select-all label (id FIRST+2000), and the
     * delete bar shows only when the current adapter has items.
     */
    protected void resetActionBar() {
        actionBar.removeAllLeftView();
        actionBar.removeMenu(Menu.FIRST + 6);
        if (isEdit) {
            textmenu = Util.getNewTextView(mContext);
            textmenu.setText(getResources().getString(R.string.user_choose_all));
            textmenu.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
            textmenu.setTextSize(16);
            textmenu.setGravity(Gravity.CENTER_VERTICAL);
            textmenu.setPadding(Util.toDip(10), 0, Util.toDip(10), 0);
            // The select-all label's id is the one `onMenuClick` maps to
            // `changechoose`/`changenotchoose`.
            actionBar.addLeftView(Menu.FIRST + 2000, textmenu, false);
            user_center_favor_edit.setText(getResources().getString(R.string.user_finish));
            if (adapter != null && adapter.getAdapterItemCount() > 0) {
                user_center_favor_delete_tv.setVisibility(View.VISIBLE);
            } else {
                user_center_favor_delete_tv.setVisibility(View.GONE);
            }
        } else {
            actionBar.removeAllLeftView();
            user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
            actionBar.addLeftView(-2, actionBar.getBackView());
            user_center_favor_delete_tv.setVisibility(View.GONE);
        }
        user_center_favor_edit.setTextSize(16);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(Menu.FIRST + 6, user_center_favor_edit, false);

    }

    @Override
    public void onMenuClick(int menuId, View v) {
        // With no adapter yet, no menu id is handled, not even the default ones passed to the base
        // class.
        if (adapter == null) return;
        switch (menuId) {
            case Menu.FIRST + 2000:
                // The label acts as a toggle driven by the static `isChoose` flag, not by the
                // label text.
                if (!isChoose) {
                    changechoose();
                } else {
                    changenotchoose();
                }
                break;
            case Menu.FIRST + 6:
                // Flips edit mode, pushes it to the adapter so rows can show selection, then
                // rebuilds the bar to match.
                if (isEdit) {
                    isEdit = false;
                } else {
                    isEdit = true;
                }
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
                break;

            default:
                super.onMenuClick(menuId, v);
                break;
        }
    }

    /**
     * 取消全选
     */
    private void changenotchoose() {
        // Builds a list of nulls the same length as the items and stores it under the current tab.
        // Slot i is null when row i is unselected; for 3 items this stores [null, null, null].
        ArrayList listAll = adapter.getItems();
        Map<Integer, List<String>> state = adapter.getDelete_state();
        if (listAll != null) {
            List<String> deleList = new ArrayList<>();
            for (int i = 0; i < listAll.size(); i++) {
                deleList.add(null);
            }
            // The map is the adapter's own object, so the put already changes its state;
            // `setDelete_state` passes it back explicitly.
            state.put(currentPosition, deleList);
            adapter.setDelete_state(state);
        }
        if (textmenu != null) {
            textmenu.setText(getResources().getString(R.string.user_choose_all));
        }
        isChoose = false;
    }

    /**
     * 全选
     */
    private void changechoose() {
        // Fills slot i with the content id of item i. For items with ids 7 and 9, the current
        // tab's entry becomes ["7", "9"], so the delete bar will remove both.
        ArrayList listAll = adapter.getItems();
        Map<Integer, List<String>> state = adapter.getDelete_state();
        if (listAll != null) {
            List<String> deleList = new ArrayList<>();
            for (int i = 0; i < listAll.size(); i++) {
                deleList.add(((FavorBean) listAll.get(i)).getContent_id());
            }
            state.put(currentPosition, deleList);
            adapter.setDelete_state(state);
        }
        // The label flips to the "select none" text so the next tap calls `changenotchoose`.
        textmenu.setText(getResources().getString(R.string.user_choose_all_not));
        isChoose = true;
    }

    @Override
    protected void left2Right() {
        if (simplePagerViewOfTabLayout != null) {
            int curIndex = simplePagerViewOfTabLayout.getCurrentIndex();
            // The base handling runs only on the first tab, and not at all before the tab layout
            // exists.
            if (curIndex != 0) return;
            super.left2Right();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (listVideoPlayer != null) {
            listVideoPlayer.onResume();
        }
    }

    private void initView() {
        // Created here because `onLoadMore` callbacks and page selection read it after this point.
        loadState = new HashMap<>();
        user_center_favor_content_ll = findViewById(R.id.user_center_favor_content_ll);
        user_center_favor_delete_tv = findViewById(R.id.user_center_favor_delete_tv);
        // The delete bar starts hidden; only edit mode with a non-empty list shows it.
        user_center_favor_delete_tv.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/button_backgroundcolor", "#ffffff"));
        user_center_favor_delete_tv.setVisibility(View.GONE);
        // Must run before `initTagList`, which iterates this list.
        collectlist = readModuleSolidify();
    }

    private void initConfigure() {
        // Both settings default to "0", which converts to false, so the cloud path and the extra
        // tab are off unless configured.
        isCloudCollection = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/cloudCollection", "0"), false);
        spotIsSupportCollect = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/spotIsSupportCollect", "0"), false);
    }

    /**
     * Maps each recognized collectionStyle key to a titled tab and gives each tab its own list
     * view and adapter. The tab layout is then wired with the video container and column bar
     * padding.
     */
    private void initTagList() {
        ArrayList<TagBean> collectlist1 = new ArrayList<TagBean>();
        // Each tab id is the key's index in `collectlist`. Keys outside news/tuji/video/contribute
        // produce no tab.
        for (int i = 0; i < collectlist.size(); i++) {
            if (TextUtils.equals(collectlist.get(i), "news")) {
                collectlist1.add(new TagBean("" + i, ResourceUtils.getString(mContext, R.string.user_collect_article)));
            }
            if (TextUtils.equals(collectlist.get(i), "tuji")) {
                collectlist1.add(new TagBean("" + i, ResourceUtils.getString(mContext, R.string.user_favor_tuji)));
            }
            if (TextUtils.equals(collectlist.get(i), "video")) {
                collectlist1.add(new TagBean("" + i, ResourceUtils.getString(mContext, R.string.user_store_video)));
            }
            if (TextUtils.equals(collectlist.get(i), "contribute")) {
                collectlist1.add(new TagBean("" + i, ResourceUtils.getString(mContext, R.string.user_store_contribute)));
            }

        }
        if (isCloudCollection) {
            if (spotIsSupportCollect) {
                // The extra tab's id is `collectlist.size()`. With "news,video" and both flags on,
                // the tabs are "0", "1", "2", and position 2 falls outside `collectlist`, so
                // `getModUniqueId` returns "wzxc".
                collectlist1.add(new TagBean("" + (collectlist.size()), ResourceUtils.getString(mContext, R.string.user_wzxc_video)));
            }
        }
        int columnHeight = ConfigureUtils.getMultiNum(module_data, "attrs/CompColumnBar/columnHeight", 35);
        recyclerViews = new ArrayList<View>();
        for (int i = 0; i < collectlist1.size(); i++) {
            RecyclerViewLayout recyclerViewLayout = new RecyclerViewLayout(mContext);
            recyclerViewLayout.setEmpty_tip(ResourceUtils.getString(mContext, R.string.no_data));
            recyclerViewLayout.setListLoadCall(this);
            // Every tab gets its own adapter, so edit state and selections are tracked per list;
            // all tabs share this activity as their load callback.
            UserCenterFavorAdapter adapter = new UserCenterFavorAdapter(mContext, sign, module_data);
            adapter.setCurrentPosition(currentPosition);
            // Tapping a video item in any list goes to `imgListener`, which plays it inline.
            adapter.setVideoPlayListener(imgListener);
            recyclerViewLayout.setAdapter(adapter);
            //内部支持下拉刷新加载
            recyclerViewLayout.setPullLoadEnable(true);
            //添加动画
            recyclerViewLayout.setItemAnimator(new DefaultItemAnimator());
            recyclerViews.add(recyclerViewLayout);
        }
        simplePagerViewOfTabLayout = new SimplePagerViewOfTabLayout(mContext, module_data, actionBar);
        parent = new FrameLayout(mContext);
        parent.setLayoutParams(new FrameLayout.LayoutParams(-2, -2));
        // The player container sits at child index 1 of the tab layout; `imgListener` passes it to
        // the player as its parent.
        simplePagerViewOfTabLayout.addView(parent, 1);
        simplePagerViewOfTabLayout.setModuleData(module_data);
        simplePagerViewOfTabLayout.setViewPagerAdapter(recyclerViews, collectlist1, true);
        // With zero or one tab the column bar is hidden and the pager gets no top padding.
        // Otherwise the pager is pushed down by the column height (35 dp unless configured) plus 8
        // dp at the bottom.
        if (collectlist1.size() <= 1) {
            simplePagerViewOfTabLayout.getCompColumnBarBase().setVisibility(View.GONE);
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, 0, 0, 0);
        } else {
            simplePagerViewOfTabLayout.getViewPager().setPadding(0, SizeUtils.dp2px(columnHeight), 0, SizeUtils.dp2px(8));
        }
        // The scroll forwarder is attached only when the first tab is the "contribute" module;
        // `setListener` covers the case where it is reached later.
        if (TextUtils.equals("contribute", getModUniqueId()) && !isScoll) {
            setScrollListener();
        }
        user_center_favor_content_ll.addView(simplePagerViewOfTabLayout);
    }

    /**
     * 请求数据
     * @param layout
     * @param isRefresh
     */
    @Override
    public void onLoadMore(RecyclerListener layout, boolean isRefresh) {
        // Points the shared `adapter` field at this layout's adapter before either request.
        // `cloudCollectionRequest` reads the offset from it, and the delete and edit code act on
        // it.
        adapter = (UserCenterFavorAdapter) layout.getAdapter();
        adapter.setEdit(isEdit);
        // The module id comes from `currentPosition`, so callers must update the position before
        // loading another tab.
        String modUniqueId = getModUniqueId();
        if (isCloudCollection) {
            cloudCollectionRequest(modUniqueId, layout, isRefresh);
        } else {
            localFavorRequest(modUniqueId, layout);
        }
    }

    public List<String> readModuleSolidify() {
        try {
            // Default styles are "news,tuji,video". Entries are split on commas and kept as is,
            // without trimming, so "news, video" yields " video", which matches no tab.
            String styles = ConfigureUtils.getMultiValue(module_data, "attrs/collectionStyle", "news,tuji,video");
            String[] styleArray;
            styleArray = styles.split(",");
            List<String> list = new ArrayList<String>();
            for (String temp : styleArray) {
                list.add(temp);
            }
            return list;
        } catch (Exception e) {
            // On any failure this returns null rather than an empty list.
            return null;
        }

    }

    private void setListener() {
        simplePagerViewOfTabLayout.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // The position is updated first so that `getModUniqueId`, `onLoadMore` and the
                // delete state all use the newly selected tab.
                currentPosition = position;
                // A tab is fetched again unless a cloud response has already marked its module as
                // loaded; cached tabs only get their adapter rebound.
                if (loadState.get(getModUniqueId()) == null || !loadState.get(getModUniqueId())) {
                    onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                } else {
                    adapter = (UserCenterFavorAdapter) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getAdapter();
                    adapter.setEdit(isEdit);
                }
                if (isEdit) {
                    if (adapter != null && adapter.getAdapterItemCount() > 0) {
                        Util.setVisibility(user_center_favor_delete_tv, View.VISIBLE);
                    } else {
                        Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                    }
                } else {
                    Util.setVisibility(user_center_favor_delete_tv, View.GONE);
                }
                // `changenotchoose` further down also clears the selections of the new tab.
                adapter.setCurrentPosition(currentPosition);
                actionBar.removeAllMenu();
                user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
                actionBar.addLeftView(-2, actionBar.getBackView());
                user_center_favor_edit.setTextSize(14.0f);
                user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
                user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
                user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
                actionBar.addMenu(Menu.FIRST + 6, user_center_favor_edit, false);
                // Every page change leaves edit mode and clears the new tab's selections, so
                // selections never carry across tabs.
                changenotchoose();
                isEdit = false;
                if (adapter != null) {
                    adapter.setEdit(isEdit);
                }
                resetActionBar();
                if (listVideoPlayer != null) {
                    // Any inline video from the previous tab is torn down, since the player is
                    // bound to that tab's layout manager.
                    listVideoPlayer.onDestroy();
                }
                // Attaches the scroll forwarder the first time the "contribute" tab is shown,
                // unless it was already attached.
                if (TextUtils.equals("contribute", getModUniqueId()) && !isScoll) {
                    setScrollListener();
                }

            }
        });
        user_center_favor_delete_tv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                if (adapter != null && adapter.getDelete_state() != null) {
                    Map<Integer, List<String>> state = adapter.getDelete_state();
                    // 没选的行为 null：只删选中的
                    List<String> dele_ids = new ArrayList<>(state.containsKey(currentPosition) ? state.get(currentPosition) : new ArrayList<String>());
                    dele_ids.removeAll(Collections.singleton(null));
                    // When nothing is selected the tap does nothing; there is no dialog.
                    if (dele_ids.size() > 0) {
                        showDelete(state, dele_ids);
                    }
                }
            }
        });
    }

    /**
     * Forwards scroll events from the current tab's RecyclerView to the player's scroll listener,
     * which lets playback follow the list. Events are dropped while no player exists.
     */
    private void setScrollListener() {
        isScoll = true;
        ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getRecyclerview().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrollStateChanged(view, newState);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (listVideoPlayer != null && listScrollListener != null) {
                    listScrollListener.onScrolled(recyclerView, dx, dy);
                }
            }
        });

    }

    /**
     * Asks for confirmation. Deletion happens only on the confirm button, and the cancel button
     * has no listener.
     */
    private void showDelete(final Map<Integer, List<String>> state, final List<String> dele_ids) {
        DialogUtil.showCustomDialog(mContext, false, ResourceUtils.getString(mContext, R.string.usercenter_delete_favor_title),
                "", ResourceUtils.getString(mContext, R.string.usercenter_delete_favor_cancel), null,
                ResourceUtils.getString(mContext, R.string.usercenter_delete_favor_ok), new DialogUtil.OnDialogClickListener() {
                    @Override
                    public void onClick() {
                        deleteData(state, dele_ids);
                    }
                });
    }

    /**
     * Deletes the selected ids through the active source, clears this tab's selection, and returns
     * the screen to non-edit mode. The local path reloads here; the cloud path reloads in
     * `deleteFavor`'s success callback.
     */
    private void deleteData(Map<Integer, List<String>> state, List<String> dele_ids) {
        String modUniqueId = getModUniqueId();
        StringBuilder build = new StringBuilder();
        for (int j = 0; j < dele_ids.size(); j++) {
            build.append(dele_ids.get(j));
            build.append(",");
        }
        // Joins the ids and drops the trailing comma: ["7", "9"] becomes "7,9,", then "7,9". This
        // needs at least one id, which the delete button handler guarantees.
        String idsStr = build.toString().substring(0, build.toString().length() - 1);
        if (isCloudCollection) {
            FavorBean bean = new FavorBean();
            bean.setApp_uniqueid(modUniqueId);
            bean.setMod_uniqueid(modUniqueId);
            bean.setContent_id(idsStr);
            // `deleteFavor` copies `dele_ids` first, because the list is cleared right after this
            // call returns.
            deleteFavor(bean, dele_ids);
        } else {
            FavoriteUtil.removeFavors(fdb, dele_ids, modUniqueId);
        }
        // The cleared list is stored back as this tab's selection, leaving nothing selected.
        dele_ids.clear();
        state.put(currentPosition, dele_ids);
        // Local removal is synchronous, so the list can be reloaded at once; cloud removal reloads
        // only after the server confirms.
        if (!isCloudCollection) {
            onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
        }
        actionBar.removeAllMenu();
        user_center_favor_edit.setText(getResources().getString(R.string.user_edit));
        actionBar.addLeftView(-2, actionBar.getBackView());
        user_center_favor_edit.setTextSize(14.0f);
        user_center_favor_edit.setGravity(Gravity.CENTER_VERTICAL);
        user_center_favor_edit.setPadding(0, 0, Util.toDip(10), 0);
        user_center_favor_edit.setTextColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#ffffff")));
        actionBar.addMenu(Menu.FIRST + 6, user_center_favor_edit, false);
        changenotchoose();
        isEdit = false;
        if (adapter != null) {
            adapter.setEdit(isEdit);
        }
        resetActionBar();
    }


    /**
     * 视频播放
     */
    OnClickEffectiveListener imgListener = new OnClickEffectiveListener() {
        @Override
        public void onClickEffective(View v) {
            try {
                if (listVideoPlayer == null) {
                    listVideoPlayer = new VideoPlayerOfRecyclerView();
                } else {
                    listVideoPlayer.onDestroy();
                }
                listVideoPlayer.initVideoView(mContext, module_data, v.getMeasuredWidth(), v.getMeasuredHeight());
                listVideoPlayer.setParams(parent, (LinearLayoutManager) ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getRecyclerview().getLayoutManager());
                listVideoPlayer.setFragmentParent(tintManager, layout_4);
                // Keeps the player's listeners; `setScrollListener`'s forwarder uses
                // `listScrollListener`.
                listScrollListener = listVideoPlayer.getScrollListener();
                headerMoveListener = listVideoPlayer.getHeaderMoveListener();
                ((RecyclerViewLayout) recyclerViews.get(currentPosition)).getxRefreshRecycleView().setHeaderMoveListener(headerMoveListener);
                // The tapped view's tag must hold a ListVideoBean; any other tag throws, and the
                // catch below handles it.
                listVideoPlayer.setPlayInfo((ListVideoBean) v.getTag(), sign);
                listVideoPlayer.startMoveFloatContainer(v, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Loads one page of cloud favorites for a module. A refresh starts at offset 0 and replaces
     * the list; otherwise the offset is the current item count and the page is appended.
     */
    private void cloudCollectionRequest(final String mod_uniqueid, final RecyclerListener recyclerLayout, final boolean isRefresh) {
        // Cloud favorites need a login. With no token the user is sent to log in; the list is
        // fetched after login, and the screen closes if login is cancelled or fails.
        if (Util.isEmpty(Variable.SETTING_USER_TOKEN)) {
            CustomToast.showToast(mContext, Util.getString(R.string.login_first), 100);
            LoginUtil.getInstance(mContext).goLogin(sign, getClass().getName(), new ILoginListener() {
                @Override
                public void onLoginSuccess(Context context) {
                    // After a successful login the same request is retried with its original
                    // arguments.
                    cloudCollectionRequest(mod_uniqueid, recyclerLayout, isRefresh);
                }

                @Override
                public void onLoginCancel(Context context) {
                    finish();
                }

                @Override
                public void onLoginFailure(Context context) {
                    finish();
                }
            });
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("app_uniqueid", mod_uniqueid);
        map.put("orderby", "update_time");
        // For example, with 20 items already shown, a load-more sends offset "20"; a refresh
        // always sends "0".
        map.put("offset", isRefresh ? "0" : adapter.getAdapterItemCount() + "");
        map.put("count", Variable.DEFAULT_COUNT + "");
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudCollection/favorite_show", map);
        // The layout's own adapter is captured, so the response fills the tab that made the
        // request even if the `adapter` field changes before it arrives.
        final UserCenterFavorAdapter listAdapter = (UserCenterFavorAdapter) recyclerLayout.getAdapter();
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The module is marked loaded as soon as any response arrives, valid or not,
                    // so page changes stop fetching it again.
                    loadState.put(mod_uniqueid, true);
                    if (!ValidateHelper.isValidData(mActivity, response, false)) {
                        // An invalid response empties the list on refresh; on load-more it stops
                        // further paging and tells the user there is no more data.
                        if (isRefresh) {
                            listAdapter.clearData();
                        } else {
                            recyclerLayout.setPullLoadEnable(false);
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                        return;
                    }
                    favorList = JsonUtil.getJsonList(response, FavorBean.class);
                    if (favorList != null && favorList.size() > 0) {
                        if (isRefresh) {
                            listAdapter.clearData();
                        }
                        listAdapter.appendData(favorList);
                        // Paging stays enabled only for a full page. If DEFAULT_COUNT were 20, a
                        // reply of 12 items would turn it off.
                        recyclerLayout.setPullLoadEnable(favorList.size() < Variable.DEFAULT_COUNT ? false : true);
                    } else {
                        if (isRefresh) {
                            listAdapter.clearData();
                        } else {
                            showToast(ResourceUtils.getString(mContext, R.string.no_more_data));
                        }
                        recyclerLayout.setPullLoadEnable(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    //用来显示界面
                    recyclerLayout.showData(false);
                    //数据为空 显示信息为空视图
                    if (listAdapter.getAdapterItemCount() == 0) {
                        recyclerLayout.showEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // Only a failed refresh shows the failure view; a failed load-more keeps the
                // existing items and just stops refreshing.
                if (isRefresh) {
                    recyclerLayout.showFailure();
                }
                recyclerLayout.stopRefresh();

                if (!Util.isConnected()) {
                    CustomToast.showToast(mContext, ResourceUtils.getString(mContext, R.string.error_connection), 100);
                }
            }
        });
    }

    /**
     * Reads every local favorite for the module at once, so paging is always turned off
     * afterwards.
     */
    private void localFavorRequest(String modUniqueId, RecyclerListener layout) {
        try {
            favorList = new ArrayList<>(FavoriteUtil.getFavorListByModule(fdb, modUniqueId));
            // A non-empty result replaces the adapter's data. An empty result clears the list only
            // in edit mode; outside edit mode the adapter keeps what it already shows.
            if (favorList != null && favorList.size() > 0) {
                adapter.clearData();
                adapter.appendData(favorList);
            } else {
                if (isEdit) {
                    adapter.clearData();
                    adapter.appendData(favorList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //用来显示界面
            layout.showData(false);
            layout.setPullLoadEnable(false);
        }
    }

    /**
     * Maps the current tab to its module key. A position past the configured keys, which is the
     * extra cloud tab, maps to "wzxc".
     */
    private String getModUniqueId() {
        return (currentPosition >= 0 && currentPosition < collectlist.size()) ? collectlist.get(currentPosition) : "wzxc";
    }

    /**
     * Clears the collect flag on the matching local praise record, if one exists, so local state
     * agrees with the cloud removal.
     */
    private void removeFavor(String contentId, String module) {
        DBPraiseBean checkpraiseBean = CommomLocalPraiseUtil.checkPraise(fdb, contentId, module);
        if (checkpraiseBean != null) {
            checkpraiseBean.setCollect(false);
            CommomLocalPraiseUtil.onPraiseAction(mContext, fdb, checkpraiseBean, null);
        }
    }

    private void deleteFavor(final FavorBean bean, List<String> ids) {
        // Copied because the caller clears the passed list right after this method returns, while
        // the callback below runs later.
        final List<String> removeIds = new ArrayList<>();
        removeIds.addAll(ids);
        FavoriteUtil.removeNetFavor(mContext, sign, bean, new FavoriteUtil.FavorListener() {
            @Override
            public void success(String tip) {
                if (removeIds != null && removeIds.size() > 0) {
                    for (int i = 0; i < removeIds.size(); i++) {
                        removeFavor(removeIds.get(i), bean.getMod_uniqueid());
                    }
                }
                CustomToast.showToast(mActivity, R.string.remove_favor_success, 0);
                // After a 500 ms delay the player is resumed, the current tab is reloaded from the
                // start, and a "cancle_collect" event is posted for other listeners.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onResume();
                        if (recyclerViews != null && recyclerViews.size() > 0)
                            onLoadMore((RecyclerListener) recyclerViews.get(currentPosition), true);
                        EventUtil.getInstance().post(sign, "cancle_collect", "");

                    }
                }, 500L);
            }

            @Override
            public void error() {
                CustomToast.showToast(mActivity, R.string.remove_favor_fail, 0);
            }
        });
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        if (eventBean != null) {
            // These events keep the select-all label and the static flag in step with selections
            // made outside the action bar.
            if (eventBean.action == "change_choosenot") {
                textmenu.setText(getResources().getString(R.string.user_choose_all));
                isChoose = false;
            } else if (eventBean.action == "change_choose") {
                textmenu.setText(getResources().getString(R.string.user_choose_all_not));
                isChoose = true;
            }
        }

    }

    @Override
    protected void onDestroy() {
        // The player is released and the event subscription from `onCreate` is removed.
        super.onDestroy();
        if (listVideoPlayer != null) {
            listVideoPlayer.onDestroy();
        }
        EventUtil.getInstance().unregister(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (listVideoPlayer != null && listVideoPlayer.getVideoPlayer() != null) {
            // The player is told about the change only if it has an active video player.
            listVideoPlayer.onConfigurationChanged(newConfig);
        }
        // Landscape hides the action bar, the column bar and the pager, leaving room for the
        // video; portrait shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //恢复布局
            Util.setVisibility(actionBar, View.VISIBLE);
            Util.setVisibility(simplePagerViewOfTabLayout.getCompColumnBarBase(), View.VISIBLE);
            Util.setVisibility(simplePagerViewOfTabLayout.getViewPager(), View.VISIBLE);
        } else {
            //隐藏
            Util.setVisibility(simplePagerViewOfTabLayout.getCompColumnBarBase(), View.GONE);
            Util.setVisibility(simplePagerViewOfTabLayout.getViewPager(), View.GONE);
            actionBar.setHide_actionBar(true);
            Util.setVisibility(actionBar, View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // In portrait the inline player is destroyed; in landscape, which the video player uses,
        // it is only paused so it can resume.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            if (listVideoPlayer != null) {
                listVideoPlayer.onDestroy();
            }
        } else {
            if (listVideoPlayer != null) {
                listVideoPlayer.onPause();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait instead of leaving, and back in portrait closes
        // the screen. The key is consumed in every orientation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
