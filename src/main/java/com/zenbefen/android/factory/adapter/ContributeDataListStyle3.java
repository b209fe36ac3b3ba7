/*
 * Tabbed pager that shows one pull-to-refresh list per tab, each with its own
 * `Contribute3Adapter`. `show` builds the tab set, either from `setTabs` when the column bar is
 * enabled or as a single placeholder "NO" tab otherwise. It then reuses page views by index,
 * creates any missing `ListViewLayout`, and passes the pages to `setViews` and the column bar.
 * When the column bar is on, `setTabs` must be called before `show`. Selecting a page triggers
 * that page's `firstLoad` after a 500ms delay. Several interface methods have empty bodies or
 * return fixed values.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.ViewDataMapping;
import com.zenbefen.android.factory.interfaces.BaseDataList;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;
import com.zenbefen.android.factory.views.tab.SimplePagerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class ContributeDataListStyle3 extends SimplePagerView implements BaseDataList {

    private Context mContext;
    private Map<String, String> module_data;
    private int listTopMargin;
    private ArrayList<TabData> tabs;
    /**
     * Holds only the adapter of the most recently created page; each page gets its own adapter
     * instance.
     */
    private Contribute3Adapter adapter;

    private DataLoadListener dataLoadListener;

    public ContributeDataListStyle3(Context context, boolean isShowColunmBar, Map<String, String> moduleData, HogeActionBar hogeActionBar) {
        super(context, R.layout.default_tag_pager_layout, moduleData, hogeActionBar);
        mContext = context;
        // `isShowColumn` is inherited and decides in `show` whether the tab bar is used.
        isShowColumn = isShowColunmBar;
        module_data = moduleData;
    }



    /**
     * Only the other constructor sets `mContext`, `module_data` and `isShowColumn`; `show` reads
     * `module_data`.
     */
    public ContributeDataListStyle3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setDataLoadListener(DataLoadListener dataLoadListener) {
        this.dataLoadListener = dataLoadListener;
    }

    @Override
    public void setTabs(ArrayList<TabData> tabs) {
        this.tabs = tabs;
    }

    @Override
    public View getCurrentListViewLayout() {
        return null;
    }

    @Override
    public void reinit() {

    }

    @Override
    public void setMapping(ViewDataMapping viewDataMapping, FinalDb finalDb) {

    }

    public void setHeaderPagerSize(int i) {

    }

    @Override
    public void setListAdapterType(int i) {

    }

    @Override
    public void setShowHeader(boolean b) {

    }

    @Override
    public View getView() {
        // The pager itself is the view handed to callers.
        return this;
    }

    @Override
    public int getPosition() {

        return 0;
    }

    @Override
    public void destory() {

    }

    @Override
    public void show(boolean isLocal) {

        if (isShowColumn) {
            // Here `tabs` must be non-null and non-empty. A lone tab titled "NO" hides the tab
            // bar. Otherwise the lists are pushed down 45dp below the visible bar; the margin
            // otherwise keeps its previous value, 0 at first.
            if (tabs.size() <= 1 && tabs.get(0).getTitle().equals("NO")) {
                tabLayout.setVisibility(View.GONE);
            } else {
                tabLayout.setVisibility(View.VISIBLE);
                listTopMargin = Util.toDip(45);
            }
        } else {
            // With the column bar off, any tabs from `setTabs` are replaced by one placeholder so
            // exactly one page is built.
            tabs = new ArrayList<>();
            TabData tabData1 = new TabData("NO", "NO");
            tabs.add(tabData1);
            tabLayout.setVisibility(View.GONE);
        }
        if (views == null) {
            views = new ArrayList<>();
        }
        List<View> viewList = new ArrayList<>();

        for (int i = 0; i < tabs.size(); i++) {
            ListViewLayout listViewLayout;
            // Only indices beyond the existing pages create new lists, so calling `show` again
            // keeps the existing adapters. New lists start with pull-to-load disabled.
            if (i >= views.size()) {
                listViewLayout = new ListViewLayout(getContext(), null, listTopMargin, 0);
                listViewLayout.setListLoadCall(dataLoadListener);
                listViewLayout.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
                // The module's "uniqueid" entry becomes the adapter's `sign`.
                adapter = new Contribute3Adapter(mContext,module_data.get("uniqueid"));
                listViewLayout.setAdapter(adapter);
                listViewLayout.setEmptyImage(R.drawable.submit_icon_null_2x);
                listViewLayout.setEmptyTextColor("#999999");
                listViewLayout.getListView().setPullLoadEnable(false);

            } else {
                listViewLayout = (ListViewLayout) views.get(i);
            }
            // Index, local flag and tab data are reapplied to every page, whether reused or new.
            listViewLayout.setIndex(i);
            listViewLayout.setLocal(isLocal);

            listViewLayout.setTabData(tabs.get(i));
            viewList.add(listViewLayout);
        }
        setViews(viewList);
        // The column bar receives the same tab list, and its selections are routed back into
        // `onPageSelected`.
        mCompColumnBarBase.setTagsList(tabs).showColunmBar();
        mCompColumnBarBase.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                ContributeDataListStyle3.this.onPageSelected(position);
            }
        });
    }


    public ListViewLayout getSubView(int position) {
        return (ListViewLayout) views.get(position);
    }

    @Override
    public void onPageSelected(final int position) {
        super.onPageSelected(position);
        // After 500ms the selected page runs its first load. `position` indexes `views` directly,
        // so it must match a built page.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ((ListViewLayout) views.get(position)).firstLoad();
            }
        }, 500);
    }

    @Override
    public boolean isNonLeftView() {
        // True when the column bar is on its first tab.
        return getCompColumnBarBase().getPosition() == 0;
    }
}
