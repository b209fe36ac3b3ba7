// Stand-in for the Baidu map SDK's route search: asks the app's back-end stand-in server and posts the
// parsed answer to the listener on the main thread.
//
// Request:  GET {base}/baidu/route/<kind>.json?from=<lat,lng or place name>&to=<same>&city=<city or empty>
//           kind = transit | walking | driving; {base} = system property aijian.base_url,
//           else "base_url" of the app's assets/config.json (read through the Context given to
//           SDKInitializer.initialize). city is the option's city (transit), else the start node's city.
// Answer:   {"routes": [ {
//               "distance": 12345,            metres
//               "duration": 1800,             seconds
//               "taxi_price": 35.5,           yuan, transit only, optional
//               "steps": [ {
//                   "instructions": "乘坐12路，经过5站到达人民广场",
//                   "distance": 3000, "duration": 900,
//                   "start": {"title": "火车站", "lat": 31.25, "lng": 121.45},
//                   "end": {"title": "人民广场", "lat": 31.23, "lng": 121.47},
//                   "vehicle": {"title": "12路", "stop_count": 5}    transit steps on a line only
//               } ]
//           } ]}
// No answer, a failed answer or no routes give error RESULT_NOT_FOUND and getRouteLines() null.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class RoutePlanSearch {

    private static final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetRoutePlanResultListener listener;

    private RoutePlanSearch() {
    }

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean transitSearch(TransitRoutePlanOption option) {
        return search("transit", option.from, option.to, option.city);
    }

    public boolean walkingSearch(WalkingRoutePlanOption option) {
        return search("walking", option.from, option.to, null);
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        return search("driving", option.from, option.to, null);
    }

    /**
     * Answers still under way are no longer delivered.
     */
    public void destroy() {
        listener = null;
    }

    private boolean search(final String kind, PlanNode from, PlanNode to, String city) {
        if (city == null && from != null) {
            city = from.city;
        }
        HttpUrl url = HttpUrl.parse(SDKInitializer.baseUrl() + "/baidu/route/" + kind + ".json?from=" + param(from)
                + "&to=" + param(to) + "&city=" + encode(city));
        if (url == null) {
            deliver(kind, null);
            return true;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(kind, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.isSuccessful() ? response.body().string() : null;
                response.close();
                deliver(kind, body);
            }
        });
        return true;
    }

    private void deliver(String kind, String body) {
        JSONArray routes = null;
        try {
            JSONObject json = body == null ? null : JSON.parseObject(body);
            routes = json == null ? null : json.getJSONArray("routes");
        } catch (Exception e) {
            // 不是 JSON 的回答按无结果处理
        }
        final SearchResult result;
        if ("transit".equals(kind)) {
            TransitRouteResult r = new TransitRouteResult();
            r.lines = lines(routes, TransitRouteLine.class);
            result = r;
        } else if ("walking".equals(kind)) {
            WalkingRouteResult r = new WalkingRouteResult();
            r.lines = lines(routes, WalkingRouteLine.class);
            result = r;
        } else if ("driving".equals(kind)) {
            DrivingRouteResult r = new DrivingRouteResult();
            r.lines = lines(routes, DrivingRouteLine.class);
            result = r;
        } else {
            MassTransitRouteResult r = new MassTransitRouteResult();
            r.lines = lines(routes, MassTransitRouteLine.class);
            result = r;
        }
        result.error = routes == null || routes.isEmpty() ? SearchResult.ERRORNO.RESULT_NOT_FOUND : SearchResult.ERRORNO.NO_ERROR;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnGetRoutePlanResultListener l = listener;
                if (l == null) {
                    return;
                }
                if (result instanceof TransitRouteResult) {
                    l.onGetTransitRouteResult((TransitRouteResult) result);
                } else if (result instanceof WalkingRouteResult) {
                    l.onGetWalkingRouteResult((WalkingRouteResult) result);
                } else if (result instanceof DrivingRouteResult) {
                    l.onGetDrivingRouteResult((DrivingRouteResult) result);
                } else {
                    l.onGetMassTransitRouteResult((MassTransitRouteResult) result);
                }
            }
        });
    }

    /**
     * null when there are no routes.
     */
    private static <L extends RouteLine<?>> List<L> lines(JSONArray routes, Class<L> type) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }
        List<L> lines = new ArrayList<L>();
        for (int i = 0; i < routes.size(); i++) {
            try {
                L line = type.newInstance();
                line.fill(routes.getJSONObject(i));
                lines.add(line);
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return lines;
    }

    private static String param(PlanNode node) {
        if (node == null) {
            return "";
        }
        if (node.location != null) {
            return node.location.latitude + "," + node.location.longitude;
        }
        return encode(node.name);
    }

    private static String encode(String s) {
        try {
            return s == null ? "" : URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }
}
