/*
 * Lists saved transfer plans read from FinalDb and opens one in the RealTimeBusTransferFavor
 * detail when it is tapped. onResume rebuilds both the favors list and the displayed rows from the
 * database each time the fragment shows. Because of that, rows always line up with favors by
 * position, and changes made elsewhere appear on return.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 实时公交·收藏：列出收藏的换乘方案（FinalDb），点一条打开它的详情（可取消收藏）；每次显示时重新读取。
 */
public class RealTimeBusFavorFragment extends Fragment {

    private ListView mList;
    private List<BusFavorTransferBean> favors = new ArrayList<>();

    public RealTimeBusFavorFragment() {
    }

    public RealTimeBusFavorFragment(Map<String, String> module_data) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        FrameLayout layout = new FrameLayout(context);
        mList = new ListView(context);
        layout.addView(mList);
        TextView empty = RealTimeBusLineFragment.newButton(context, "暂无收藏");
        layout.addView(empty);
        // The label sits on top of the list in the FrameLayout, and the ListView shows it only
        // while its adapter is empty.
        mList.setEmptyView(empty);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BusFavorTransferBean bean = favors.get(position);
                Bundle bundle = new Bundle();
                bundle.putString("stationname", bean.getStationname());
                bundle.putString("plan", bean.getPlan());
                bundle.putString("num", bean.getNum());
                // Sends the same stationname, plan and num keys that RealTimeBusTransferFragment
                // uses. The module sign is read from the parent fragment's arguments, so this
                // fragment must be hosted in a parent fragment whose arguments hold sign.
                Go2Util.startDetailActivity(getActivity(), getParentFragment().getArguments().getString("sign"),
                        "RealTimeBusTransferFavor", null, bundle);
            }
        });
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        favors = Util.getFinalDb().findAll(BusFavorTransferBean.class);
        ArrayList<String> rows = new ArrayList<>();
        for (BusFavorTransferBean bean : favors) {
            // Each row is the saved stationname, two spaces, then num.
            rows.add(bean.getStationname() + "  " + bean.getNum());
        }
        mList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
