/*
 * Shows the real-time bus home tab: a bar of three buttons and a list of stations near the device.
 * Creating the view starts a location request; on success getNearStations builds a URL from the
 * stored coordinates and fills the list from the reply's "data" array. The buttons do nothing
 * themselves and only report a tag through OnSelectItem, so the hosting code decides which tab to
 * open.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.location.BDLocation;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Map;

/**
 * 实时公交·附近：定位后列出附近的站点（接口 location，同公交模块）；
 * 线路、站点、换乘三个按钮通过 OnSelectItem 切到对应栏目。
 */
public class RealTimeBusNearFragment extends Fragment {

    /**
     * Receives "line", "station" or "transfer" depending on which button was tapped.
     */
    public interface OnSelectItem {
        void onSelect(String tag);
    }

    private Map<String, String> api_data;
    private OnSelectItem onSelectItem;
    private ListView mList;

    public RealTimeBusNearFragment() {
    }

    public RealTimeBusNearFragment(Map<String, String> module_data) {
        this.api_data = ConfigureUtils.toMap(module_data.get("api"));
    }

    /**
     * Until a listener is set, taps on the three buttons are ignored.
     */
    public void setOnSelectItem(OnSelectItem onSelectItem) {
        this.onSelectItem = onSelectItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(context);
        // Each pair is a button label and the tag it reports; every button gets weight 1, so the
        // three share the bar's width equally.
        String[][] buttons = {{"线路", "line"}, {"站点", "station"}, {"换乘", "transfer"}};
        // The loop variable is final so the click listener created inside can capture it.
        for (final String[] button : buttons) {
            TextView view = RealTimeBusLineFragment.newButton(context, button[0]);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectItem != null) {
                        onSelectItem.onSelect(button[1]);
                    }
                }
            });
            bar.addView(view, new LinearLayout.LayoutParams(0, Util.toDip(44), 1));
        }
        layout.addView(bar);
        mList = new ListView(context);
        layout.addView(mList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // A new location request is made every time the view is created.
        getLocation();
        return layout;
    }

    private void getLocation() {
        LocationUtil.getLocation(BaseApplication.getInstance(), new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                if (getActivity() != null) {
                    // The BDLocation passed in is not read; the coordinates come from Variable.LAT
                    // and Variable.LNG.
                    getNearStations(Variable.LAT, Variable.LNG);
                }
            }

            @Override
            public void onReceiveLocationFail() {
                // The failure toast is skipped when the fragment is detached, since there is no
                // activity to show it in.
                if (getActivity() != null) {
                    CustomToast.showToast(getActivity(), "对不起，定位失败。");
                }
            }
        });
    }

    private void getNearStations(String lat, String lng) {
        // Latitude goes in q1, longitude in q, and q2 is always 800; with lat "30.1" and lng
        // "120.2" the URL ends "&q2=800&q1=30.1&q=120.2". The values are appended without
        // encoding.
        String url = ConfigureUtils.getUrl(api_data, "location") + "&q2=800&q1=" + lat + "&q=" + lng;
        DataRequestUtil.getInstance(getActivity()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The reply is an object whose "data" array holds one object per station; only
                    // "name" is shown, and the rows have no click handler.
                    JSONArray array = new JSONObject(response).getJSONArray("data");
                    ArrayList<String> names = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        names.add(RealTimeBusJsonUtil.parseJsonBykey(array.getJSONObject(i), "name"));
                    }
                    mList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }
}
