/*
 * Builds a tabbed real-time bus screen whose tabs come from the module setting
 * attrs/gongjiao_column. getContentView parses that setting into TabData tags. For each recognised
 * tag (near, line, station, transfer, favorite) it creates one child fragment, in tag order, and
 * hands the fragments to a FragmentPagerView whose column bar shows the same tags. getImg then
 * fetches the "gjpic" image list and passes it to whichever of the line, station and transfer
 * fragments were created. The page-select listener records whether the first tab is showing, and
 * goBack only leaves the module while it is.
 */
package com.zenbefen.android.factory;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.ModuleBackEvent;
import com.zenbefen.android.factory.modrealtimebusstyle1.R;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.List;

public class ModRealTimeBusStyle1Fragment extends BaseSimpleFragment implements ModuleBackEvent {

    /**
     * Static, so a single value is shared by every instance of this fragment.
     */
    public static boolean isHasFavor = false;

    private String gongjiao_column;
    private String hasMapFun;/*是否有线路图*/
    private ArrayList<NewsBean> gjImages;
    private RealTimeBusNearFragment near_fragment;
    private RealTimeBusFavorFragment favor_fragment;
    private RealTimeBusLineFragment line_fragment;
    private RealTimeBusStationFragment station_fragment;
    private RealTimeBusTransferFragment transfer_fragment;
    private FragmentPagerView dataView;

    /**
     * True only while page 0 is selected. It starts true to match the pager's first page.
     */
    private boolean isCanScrollToRight = true;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        RelativeLayout mContentView = (RelativeLayout) inflater.inflate(R.layout.main_layout, null);
        mContentView.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff"));
        initBaseViews(mContentView);
        mContentView.findViewById(R.id.space).setVisibility(View.GONE);
        dataView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, actionBar);
        dataView.setEnablePager(true);
        gongjiao_column = ConfigureUtils.getMultiValue(module_data, "attrs/gongjiao_column", "");
        hasMapFun = ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0");
        // Declared final so the near fragment's onSelect callback can search these tags later.
        final ArrayList<TabData> tags = getTags();

        // If no tags parse, mRequestLayout stays visible and the pager is still added, with no
        // pages.
        if (tags.size() > 0) {
            mRequestLayout.setVisibility(View.GONE);
            List<Fragment> fragList = new ArrayList<>();
            // A tag that matches none of the five names gets no page.
            for (TabData tg : tags) {
                if (tg.getTag().equals("near")) {
                    near_fragment = new RealTimeBusNearFragment(module_data);
                    // Lets the near fragment switch tabs by tag name. The loop takes the first
                    // matching position and falls back to 0 when nothing matches. For example,
                    // with tags near,line,station, the tag "station" selects index 2. Any
                    // exception while switching is swallowed.
                    near_fragment.setOnSelectItem(new RealTimeBusNearFragment.OnSelectItem() {
                        @Override
                        public void onSelect(String tag) {
                            try {
                                int index = 0;
                                for (int i = 0, length = tags.size(); i < length; i++) {
                                    if (TextUtils.equals(tag, tags.get(i).getTag())) {
                                        index = i;
                                        break;
                                    }
                                }
                                dataView.getViewPager().setCurrentItem(index);
                            } catch (Exception e) {
                            }
                        }
                    });
                    fragList.add(near_fragment);
                } else if (tg.getTag().equals("line")) {
                    line_fragment = new RealTimeBusLineFragment(module_data);
                    fragList.add(line_fragment);
                } else if (tg.getTag().equals("station")) {
                    station_fragment = new RealTimeBusStationFragment(module_data);
                    fragList.add(station_fragment);
                } else if (tg.getTag().equals("transfer")) {
                    transfer_fragment = new RealTimeBusTransferFragment(module_data);
                    fragList.add(transfer_fragment);
                } else if (tg.getTag().equals("favorite")) {
                    favor_fragment = new RealTimeBusFavorFragment(module_data);
                    fragList.add(favor_fragment);
                }
            }

            // The pages are installed before the column bar receives the tags and is shown.
            dataView.setViews(fragList, getChildFragmentManager());
            dataView.getCompColumnBarBase().setTagsList(tags).showColunmBar();
        }
        // Index 0 places the pager beneath the other children already in main_layout.
        mContentView.addView(dataView, 0);
        setListeners();
        // Runs after the fragments exist, so that the asynchronous response can find them.
        getImg();

        return mContentView;
    }

    @Override
    public void onMenuClick(int index, View v) {
        super.onMenuClick(index, v);
        // After the base handling, hides the soft keyboard for the clicked view.
        Util.hideSoftInput(v);
    }

    private void getImg() {
        // When offline, a toast is shown and no request is made, so the fragments never receive
        // the image list.
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        String getImgPath = ConfigureUtils.getUrl(api_data, "gjpic");
        mDataRequestUtil.request(getImgPath, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String result) {
                // The parsed list is kept in gjImages and pushed only to the fragments that were
                // created. No error listener is passed, so a failed request is not handled here.
                gjImages = RealTimeBusJsonUtil.getNewsBeanList(fdb, result);

                if (line_fragment != null) {
                    line_fragment.setGjImages(gjImages);
                }
                if (station_fragment != null) {
                    station_fragment.setGjImages(gjImages);
                }
                if (transfer_fragment != null) {
                    transfer_fragment.setGjImages(gjImages);
                }

            }
        }, null);

    }

    /**
     * Each comma-separated entry is split on "=" and its two halves are passed to TabData in
     * reverse order, so "A=near" gives TabData("near", "A"). An entry without "=" throws
     * ArrayIndexOutOfBoundsException and the whole list is cleared, so parsing is all or nothing.
     * An empty setting ends the same way, because "".split("=") yields one element.
     */
    private ArrayList<TabData> getTags() {
        ArrayList<TabData> list = new ArrayList<>();
        try {
            String[] cols = gongjiao_column.split(",");
            for (String str : cols) {
                String[] tabs = str.split("=");
                TabData tb = new TabData(tabs[1], tabs[0]);
                list.add(tb);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    private void setListeners() {
        dataView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                // Keeps the ViewPager in step with the column that was selected.
                dataView.getViewPager().setCurrentItem(position);
                // Only the first page allows goBack to leave the module.
                if (position == 0) {
                    isCanScrollToRight = true;
                } else {
                    isCanScrollToRight = false;
                }
                // The fixed positions 2 and 3 stand for station and transfer only when those tags
                // are third and fourth in gongjiao_column. onResume is called by hand each time
                // one of those pages is selected.
                if (position == 2 && station_fragment != null){
                    station_fragment.onResume();
                }
                if (position == 3 && transfer_fragment != null){
                    transfer_fragment.onResume();
                }
            }
        });
    }


    @Override
    public void goBack() {
        // On any page other than the first, back is ignored: it neither leaves nor returns to page
        // 0.
        if(isCanScrollToRight) {
            super.goBack();
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    protected boolean isBelowActionBar() {
        return true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The old support library kept a stale child fragment manager after detach, which this
        // fragment cleared by reflection. androidx's Fragment.performDetach replaces the child
        // manager itself right after onDetach and reads the field first, so clearing it ended in
        // a NullPointerException: nothing is left to do here.
    }
}
