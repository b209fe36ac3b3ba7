/*
 * Plans public-transit routes with Baidu's RoutePlanSearch. The query button stores the trimmed
 * start and end and calls transitSearch in Variable.CITY_NAME, which answers asynchronously in
 * onGetTransitRouteResult; that method fills plans and the visible rows in the same order. Tapping
 * a row passes the matching plan to favor, which saves it once in FinalDb and opens the
 * RealTimeBusTransferFavor detail. mSearch lives from onCreateView to onDestroy, and only transit
 * results are handled; the other route callbacks do nothing.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteLine;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实时公交·换乘：起点、终点按公交方案搜索（百度路线规划），列出各方案；
 * 点一个方案即收藏它（BusFavorTransferBean，步骤以 % 连接）并打开收藏的换乘详情。
 */
public class RealTimeBusTransferFragment extends Fragment implements OnGetRoutePlanResultListener {

    private ArrayList<NewsBean> gjImages;
    private MyViewPager mPager;
    private EditText mStartInput, mEndInput;
    private ListView mList;
    private RoutePlanSearch mSearch;
    /**
     * Values from the last query click, not the current text in the inputs; favor builds the saved
     * name from them.
     */
    private String start, end;
    private ArrayList<String[]> plans = new ArrayList<>();// {步骤, 用时}

    public RealTimeBusTransferFragment() {
    }

    public RealTimeBusTransferFragment(Map<String, String> module_data) {
    }

    public void setGjImages(ArrayList<NewsBean> gjImages) {
        this.gjImages = gjImages;
        if (mPager != null) {
            RealTimeBusLineFragment.showImages(getActivity(), mPager, gjImages);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPager = new MyViewPager(context);
        mPager.setVisibility(View.GONE);
        layout.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(120)));
        mStartInput = new EditText(context);
        mStartInput.setHint("起点");
        layout.addView(mStartInput);
        mEndInput = new EditText(context);
        mEndInput.setHint("终点");
        layout.addView(mEndInput);
        TextView query = RealTimeBusLineFragment.newButton(context, "查询");
        layout.addView(query, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(44)));
        mList = new ListView(context);
        layout.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        // The search object is created with the view and registers this fragment as its listener,
        // so results arrive in onGetTransitRouteResult; onDestroy releases it.
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        query.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start = mStartInput.getText().toString().trim();
                end = mEndInput.getText().toString().trim();
                // Both fields are checked after trimming, so whitespace-only input is rejected
                // before any search starts.
                if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
                    CustomToast.showToast(getActivity(), "起点和终点不能为空");
                    return;
                }
                // Start, end and search city all use Variable.CITY_NAME, so places are resolved
                // only within that city.
                mSearch.transitSearch(new TransitRoutePlanOption()
                        .from(PlanNode.withCityNameAndPlaceName(Variable.CITY_NAME, start))
                        .to(PlanNode.withCityNameAndPlaceName(Variable.CITY_NAME, end))
                        .city(Variable.CITY_NAME));
            }
        });
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                favor(plans.get(position));
            }
        });
        RealTimeBusLineFragment.showImages(context, mPager, gjImages);
        return layout;
    }

    /**
     * 收藏（同一方案只存一次），再打开它的详情
     */
    private void favor(String[] plan) {
        // The saved name joins start and end with "——"; for example, start A and end B give
        // "A——B".
        String name = start + "——" + end;
        boolean saved = false;
        // Duplicates are detected by the joined step text alone, so the same plan found between
        // other endpoints is not saved again and keeps its first name.
        for (BusFavorTransferBean bean : Util.getFinalDb().findAll(BusFavorTransferBean.class)) {
            if (TextUtils.equals(bean.getPlan(), plan[0])) {
                saved = true;
            }
        }
        if (!saved) {
            BusFavorTransferBean bean = new BusFavorTransferBean();
            bean.setStationname(name);
            bean.setPlan(plan[0]);
            bean.setNum(plan[1]);
            Util.getFinalDb().save(bean);
        }
        // The detail opens whether or not a new record was saved, with the same keys that
        // RealTimeBusFavorFragment sends. sign comes from the parent fragment's arguments, so a
        // parent fragment with arguments is required.
        Bundle bundle = new Bundle();
        bundle.putString("stationname", name);
        bundle.putString("plan", plan[0]);
        bundle.putString("num", plan[1]);
        Go2Util.startDetailActivity(getActivity(), getParentFragment().getArguments().getString("sign"),
                "RealTimeBusTransferFavor", null, bundle);
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
        // plans is cleared before it is filled, so index i in plans always matches row i in the
        // list, which the item click relies on.
        plans.clear();
        ArrayList<String> rows = new ArrayList<>();
        if (result.error == SearchResult.ERRORNO.NO_ERROR && result.getRouteLines() != null) {
            for (TransitRouteLine line : result.getRouteLines()) {
                StringBuilder steps = new StringBuilder();
                for (RouteStep step : line.getAllStep()) {
                    // Steps are joined with "%" for storage, and the row shows them joined by " →
                    // ". For example, instructions "Walk to A" and "Take 1 to B" are stored as
                    // "Walk to A%Take 1 to B".
                    steps.append(steps.length() > 0 ? "%" : "").append(step.getInstructions());
                }
                // Duration is divided by 60 with integer division, so 1530 gives "约25分钟".
                String num = "约" + (line.getDuration() / 60) + "分钟";
                plans.add(new String[]{steps.toString(), num});
                rows.add(steps.toString().replace("%", " → ") + "（" + num + "）");
            }
        } else {
            // On a search error or when there are no routes, a toast is shown, and the empty rows
            // set below still clear earlier results.
            CustomToast.showToast(getActivity(), "没有换乘方案");
        }
        mList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
    }

    @Override
    public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // mSearch is null if the view was never created, hence the check.
        if (mSearch != null) {
            mSearch.destroy();
        }
    }
}
