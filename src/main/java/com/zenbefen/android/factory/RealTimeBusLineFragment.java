/*
 * Shows the real-time bus line screen: an image pager, a list of every line, and a detail pane
 * with one line's stations and the buses at them. Picking a line calls getLine, which refills the
 * parallel stations and points lists, draws the route when a map exists, and then calls getBuses,
 * which fills the buses map and redraws the rows through showStations. The line list and the
 * detail pane are never visible together. The header's line name switches back to the list, and
 * the refresh button repeats getBuses for currentLine. Each network callback returns early if the
 * fragment is no longer attached to an activity.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.factory.adapter.MyPagerAdapter;
import com.zenbefen.android.factory.bean.BusLineDetailBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.RealTimeBusJsonUtil;
import com.zenbefen.android.factory.util.RealTimeBusUtil;
import com.zenbefen.android.factory.util.RealTimeOverlayLine;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 实时公交·线路：列出全部线路（接口 rt_lines）；点一条线路显示它的站点（rt_line），
 * 并在车辆所在的站后标出车号（rt_bus）；"刷新" 重新取车辆位置，点线路名回到线路列表。
 * 有线路图（attrs/hasMapFun 为 1）时在地图上画出经过各站的线路；点一个站用高德地图导航过去。
 */
public class RealTimeBusLineFragment extends Fragment {

    /**
     * Module configuration; its "api" entry is parsed into api_data, whose keys (rt_lines,
     * rt_line, rt_bus) ConfigureUtils.getUrl turns into request URLs.
     */
    private Map<String, String> module_data;
    private Map<String, String> api_data;
    private ArrayList<NewsBean> gjImages;

    /**
     * Decided once in the constructor; the default "0" means off. The MapView is only created when
     * this is true, so every later map call first checks mMapView for null.
     */
    private boolean hasMapFun;
    private MyViewPager mPager;
    private MapView mMapView;
    private ListView mLineList, mStationList;
    private LinearLayout mDetailLayout;
    private TextView mLineName;

    /**
     * stations and points are parallel lists: index i in both is the same station, and the station
     * list's click position indexes both.
     */
    private ArrayList<String> lines = new ArrayList<>();
    private ArrayList<String> stations = new ArrayList<>();
    private ArrayList<BusLineDetailBean> points = new ArrayList<>();
    /**
     * Keys are zero-based station indexes from the rt_bus reply; more than one bus at a station
     * shares one space-joined value.
     */
    private Map<Integer, String> buses = new HashMap<>();// 站序号 -> 车号
    /**
     * Set only after a line's stations parse, so refresh always asks for buses of the line being
     * shown.
     */
    private String currentLine;

    /**
     * Leaves module_data and api_data unset and hasMapFun false; only the other constructor reads
     * the configuration.
     */
    public RealTimeBusLineFragment() {
    }

    public RealTimeBusLineFragment(Map<String, String> module_data) {
        this.module_data = module_data;
        this.api_data = ConfigureUtils.toMap(module_data.get("api"));
        this.hasMapFun = "1".equals(ConfigureUtils.getMultiValue(module_data, "attrs/hasMapFun", "0"));
    }

    /**
     * May run before or after the view exists: before, onCreateView shows the stored list; after,
     * the pager is filled at once.
     */
    public void setGjImages(ArrayList<NewsBean> gjImages) {
        this.gjImages = gjImages;
        if (mPager != null) {
            showImages(getActivity(), mPager, gjImages);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole layout is built in code: a 120dp pager, hidden until there are images, and
        // below it the line list and the detail pane, each with weight 1 so whichever is visible
        // fills the rest.
        Context context = getActivity();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPager = new MyViewPager(context);
        mPager.setVisibility(View.GONE);
        layout.addView(mPager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(120)));

        mLineList = new ListView(context);
        layout.addView(mLineList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mDetailLayout = new LinearLayout(context);
        mDetailLayout.setOrientation(LinearLayout.VERTICAL);
        mDetailLayout.setVisibility(View.GONE);
        LinearLayout head = new LinearLayout(context);
        mLineName = newButton(context, "");
        // The line name stretches across the header while the refresh button keeps a fixed 80dp
        // width; both are 44dp tall.
        head.addView(mLineName, new LinearLayout.LayoutParams(0, Util.toDip(44), 1));
        TextView refresh = newButton(context, "刷新");
        head.addView(refresh, new LinearLayout.LayoutParams(Util.toDip(80), Util.toDip(44)));
        mDetailLayout.addView(head);
        if (hasMapFun) {
            mMapView = new MapView(context);
            mDetailLayout.addView(mMapView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.toDip(200)));
        }
        mStationList = new ListView(context);
        mDetailLayout.addView(mStationList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        layout.addView(mDetailLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        mLineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // lines is the same list the adapter shows, so position maps straight to the line
                // name.
                getLine(lines.get(position));
            }
        });
        mStationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goToStation(position);
            }
        });
        mLineName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only switches views; stations, buses and currentLine are kept until another line
                // is chosen.
                mDetailLayout.setVisibility(View.GONE);
                mLineList.setVisibility(View.VISIBLE);
            }
        });
        refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refresh button sits in the detail pane, which only becomes visible after
                // getLine has set currentLine.
                getBuses();
            }
        });
        showImages(context, mPager, gjImages);
        // The line list is requested again each time the view is created.
        getLines();
        return layout;
    }

    /**
     * Package-visible so the station and nearby fragments build their buttons the same way.
     */
    static TextView newButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(android.view.Gravity.CENTER);
        button.setTextColor(Color.parseColor("#333333"));
        return button;
    }

    /**
     * 轮播图：每张图点开它的 outlink；没有图时不显示
     */
    static void showImages(final Context context, MyViewPager pager, ArrayList<NewsBean> imgs) {
        // With nothing to show the pager keeps the visibility it had, which is GONE on a new view.
        if (context == null || imgs == null || imgs.size() == 0) {
            return;
        }
        List<View> views = new ArrayList<>();
        for (NewsBean news : imgs) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The bean rides in the view's tag so the click handler reads the item of the image
            // actually clicked.
            imageView.setTag(news);
            ImageLoaderUtil.loadingImg(context, news.getImgUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Go2Util.goTo(context, "", ((NewsBean) v.getTag()).getOutlink(), "", null);
                }
            });
            views.add(imageView);
        }
        pager.setVisibility(View.VISIBLE);
        pager.setAdapter(new MyPagerAdapter(views));
    }

    private void getLines() {
        // The reply is a JSON array of objects; only each object's "name" is kept.
        String url = ConfigureUtils.getUrl(api_data, "rt_lines");
        DataRequestUtil.getInstance(getActivity()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // The fragment may be detached before the reply arrives; without this check
                // getActivity() would be null when building the adapter.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    lines.clear();
                    for (int i = 0; i < array.length(); i++) {
                        lines.add(RealTimeBusJsonUtil.parseJsonBykey(array.getJSONObject(i), "name"));
                    }
                    mLineList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, lines));
                } catch (JSONException e) {
                    // On a parse error the list adapter is not replaced.
                    e.printStackTrace();
                }
            }
        }, null);
    }

    private void getLine(final String name) {
        // The line name is URL-encoded and appended as the q parameter.
        String url = ConfigureUtils.getUrl(api_data, "rt_line") + "&q=" + encode(name);
        DataRequestUtil.getInstance(getActivity()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    // The reply is an object whose "stations" array holds name, lat and lng for
                    // each stop, in route order.
                    JSONArray array = new JSONObject(response).getJSONArray("stations");
                    currentLine = name;
                    stations.clear();
                    points.clear();
                    // Cleared with the stations so bus numbers of the previous line cannot land on
                    // the new line's station indexes.
                    buses.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject station = array.getJSONObject(i);
                        stations.add(RealTimeBusJsonUtil.parseJsonBykey(station, "name"));
                        BusLineDetailBean point = new BusLineDetailBean();
                        point.setBlatitude(RealTimeBusJsonUtil.parseJsonBykey(station, "lat"));
                        point.setBlongitude(RealTimeBusJsonUtil.parseJsonBykey(station, "lng"));
                        points.add(point);
                    }
                    if (mMapView != null) {
                        // Removes the previous overlay so only the chosen line's route is drawn.
                        mMapView.getMap().clear();
                        new RealTimeOverlayLine(mMapView.getMap(), points).addToMap();
                    }
                    mLineName.setText(name);
                    mLineList.setVisibility(View.GONE);
                    mDetailLayout.setVisibility(View.VISIBLE);
                    // Stations appear at once without bus numbers; getBuses redraws them when
                    // vehicle positions arrive.
                    showStations();
                    getBuses();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * 车辆位置：[{"bus_no": "A001", "station": 2}]，station 为站序号（从 0 起）
     */
    private void getBuses() {
        // Works on currentLine, so it must follow a successful getLine.
        String url = ConfigureUtils.getUrl(api_data, "rt_bus") + "&q=" + encode(currentLine);
        DataRequestUtil.getInstance(getActivity()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONArray array = new JSONArray(response);
                    buses.clear();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject bus = array.getJSONObject(i);
                        int index = Integer.parseInt(RealTimeBusJsonUtil.parseJsonBykey(bus, "station"));
                        String no = RealTimeBusJsonUtil.parseJsonBykey(bus, "bus_no");
                        // Two buses at one station are joined: "A001" at index 2, then "A002" at
                        // index 2, gives "A001 A002".
                        buses.put(index, buses.containsKey(index) ? buses.get(index) + " " + no : no);
                    }
                    showStations();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null);
    }

    /**
     * Rows are numbered from 1 while bus keys count from 0: a bus at station 2 shows on the third
     * row, e.g. "3. name  [车 A001]". A bus index outside the station range shows on no row.
     */
    private void showStations() {
        ArrayList<String> rows = new ArrayList<>();
        for (int i = 0; i < stations.size(); i++) {
            String row = (i + 1) + ". " + stations.get(i);
            if (buses.containsKey(i)) {
                row += "  [车 " + buses.get(i) + "]";
            }
            rows.add(row);
        }
        // A new adapter is set on every call, so each refresh rebuilds the whole list.
        mStationList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }

    /**
     * 用高德地图导航到第 position 站（百度坐标先转成高德坐标）；没装高德地图时提示
     */
    private void goToStation(int position) {
        // The install check runs first so no coordinates are parsed when navigation cannot start.
        if (!RealTimeBusUtil.isInstallGaoDeMap()) {
            CustomToast.showToast(getActivity(), "请先安装高德地图");
            return;
        }
        // Coordinates are stored as strings; Double.parseDouble throws if a station's lat or lng
        // is missing or not numeric.
        BusLineDetailBean point = points.get(position);
        LatLng latLng = RealTimeBusUtil.bd2gcj(new LatLng(Double.parseDouble(point.getBlatitude()),
                Double.parseDouble(point.getBlongitude())));
        // The app's own package name, the station name and the converted coordinates are passed
        // on, with the fixed values "0" and "2".
        RealTimeBusUtil.goToNaviActivity(getActivity(), getActivity().getPackageName(), stations.get(position),
                String.valueOf(latLng.latitude), String.valueOf(latLng.longitude), "0", "2");
    }

    /**
     * The MapView is told of resume, pause and destroy only when hasMapFun created it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Falls back to the unencoded value if UTF-8 encoding throws UnsupportedEncodingException.
     */
    static String encode(String value) {
        try {
            return Util.enCodeUtf8(value);
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
