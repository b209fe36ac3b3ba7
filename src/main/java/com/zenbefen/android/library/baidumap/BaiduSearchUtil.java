/*
 * Plans walking, transit or driving routes and can draw the first route on a map. Use it in this
 * order: create with getInstance, optionally call setMapUtilToSearch, call initRoutePlan, then
 * call getRoutePlan, because getRoutePlan relies on the search object that initRoutePlan creates.
 * Every result passes through checkResult, which shows a toast on failure. A good result may be
 * drawn (replacing the overlays from the last drawing) and is then always handed to the listener,
 * even when it failed. onDestory releases the search object.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.RouteStep;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.MassTransitRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.zenbefen.android.factory.variable.Variable;

import java.util.ArrayList;
import java.util.List;

/**
 * 路线规划：按方式（0 步行、1 公交、2 驾车）查起点到终点的路线，结果交给 SearchRoutePlanListener；
 * 要求画线时把第一条路线连同起点、终点标注画到地图上。
 */
public class BaiduSearchUtil {

    public interface SearchRoutePlanListener {
        void getDrivingRouteResult(DrivingRouteResult result);

        void getTransitRouteResult(TransitRouteResult result);

        void getWalkingRouteResult(WalkingRouteResult result);

        void getMassTransitRouteResult(MassTransitRouteResult result);
    }

    private final Context mContext;
    /**
     * Left null when setMapUtilToSearch is not called; drawRoute then draws nothing.
     */
    private BaiduMapUtils mBaiduMapUtils;
    /**
     * Created in initRoutePlan; null before that.
     */
    private RoutePlanSearch mRoutePlanSearch;
    /**
     * Read only in drawRoute; set on every initRoutePlan call.
     */
    private boolean showRoute;
    /**
     * Overlays from the last drawn route, kept so the next drawing can remove them.
     */
    private final List<Overlay> routeOverlays = new ArrayList<Overlay>();

    private BaiduSearchUtil(Context context) {
        mContext = context;
    }

    public static BaiduSearchUtil getInstance(Context context) {
        return new BaiduSearchUtil(context);
    }

    /**
     * 画路线用的地图
     */
    public void setMapUtilToSearch(BaiduMapUtils baiduMapUtils) {
        mBaiduMapUtils = baiduMapUtils;
    }

    /**
     * @param showRoute 为 true 时把查到的路线画到 setMapUtilToSearch 给的地图上
     */
    public void initRoutePlan(boolean showRoute, final SearchRoutePlanListener listener) {
        this.showRoute = showRoute;
        // Each call replaces the field with a new search object carrying this call's listener.
        mRoutePlanSearch = RoutePlanSearch.newInstance();
        mRoutePlanSearch.setOnGetRoutePlanResultListener(new OnGetRoutePlanResultListener() {
            @Override
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
                // The listener is called after the check whether or not the search succeeded, so
                // it must handle null or failed results itself.
                if (checkResult(result)) {
                    // Only the first route line is drawn, even when several are returned.
                    drawRoute(result.getRouteLines().get(0));
                }
                listener.getWalkingRouteResult(result);
            }

            @Override
            public void onGetTransitRouteResult(TransitRouteResult result) {
                if (checkResult(result)) {
                    drawRoute(result.getRouteLines().get(0));
                }
                listener.getTransitRouteResult(result);
            }

            @Override
            public void onGetMassTransitRouteResult(MassTransitRouteResult result) {
                if (checkResult(result)) {
                    drawRoute(result.getRouteLines().get(0));
                }
                listener.getMassTransitRouteResult(result);
            }

            @Override
            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                if (checkResult(result)) {
                    drawRoute(result.getRouteLines().get(0));
                }
                listener.getDrivingRouteResult(result);
            }
        });
    }

    /**
     * 没有路线时提示
     */
    private boolean checkResult(SearchResult result) {
        // Any status other than NO_ERROR counts as "no route", and so does a null result.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(mContext, R.string.route_search_empty, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * 查路线：type 2 驾车、1 公交（在定位所在城市）、其他步行。起点或终点未知时提示位置有误，不查询
     */
    public void getRoutePlan(PlanNode sNode, PlanNode eNode, int type) {
        // A missing node ends the call here with a toast, so no search runs and the listener is
        // not called.
        if (sNode == null || eNode == null) {
            Toast.makeText(mContext, R.string.wrong_location_lat, Toast.LENGTH_SHORT).show();
            return;
        }
        // For example, type 2 plans a driving route, type 1 a transit route, and 0, 3 or any other
        // value a walking route.
        if (type == 2) {
            mRoutePlanSearch.drivingSearch(new DrivingRoutePlanOption().from(sNode).to(eNode));
        } else if (type == 1) {
            mRoutePlanSearch.transitSearch(new TransitRoutePlanOption().from(sNode).to(eNode)
                    .city(Variable.LOCATION_CITY_NAME));
        } else {
            mRoutePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(sNode).to(eNode));
        }
    }

    /**
     * 换掉上一次画的路线：各段起止点连成折线，起点、终点加标注
     */
    private void drawRoute(RouteLine<? extends RouteStep> line) {
        // When drawing is off or no map was given, any earlier route overlays stay in place.
        if (!showRoute || mBaiduMapUtils == null) {
            return;
        }
        BaiduMap map = mBaiduMapUtils.getBaiduMap();
        // The old route is cleared before points are collected, so a result with no usable points
        // still leaves the map empty.
        for (Overlay overlay : routeOverlays) {
            overlay.remove();
        }
        routeOverlays.clear();
        List<LatLng> points = new ArrayList<LatLng>();
        // Each step adds its entrance, then its exit. For example, steps A→B and B→C give the
        // points A, B, B, C, and the shared point B appears twice.
        for (RouteStep step : line.getAllStep()) {
            if (step.getEntrance() != null && step.getEntrance().getLocation() != null) {
                points.add(step.getEntrance().getLocation());
            }
            if (step.getExit() != null && step.getExit().getLocation() != null) {
                points.add(step.getExit().getLocation());
            }
        }
        if (points.isEmpty()) {
            return;
        }
        // A line needs at least two points. With one point, the start and end markers sit on the
        // same spot.
        if (points.size() > 1) {
            routeOverlays.add(map.addOverlay(new PolylineOptions().points(points)));
        }
        // The start marker goes on the first collected point and the end marker on the last.
        routeOverlays.add(map.addOverlay(new MarkerOptions().position(points.get(0))
                .icon(BitmapDescriptorFactory.fromView(icon(R.drawable.transfer_startsation_bg)))));
        routeOverlays.add(map.addOverlay(new MarkerOptions().position(points.get(points.size() - 1))
                .icon(BitmapDescriptorFactory.fromView(icon(R.drawable.transfer_endsation_bg)))));
    }

    private ImageView icon(int resId) {
        ImageView view = new ImageView(mContext);
        view.setImageResource(resId);
        return view;
    }

    /**
     * Only the search object is released; route overlays drawn earlier stay on the map.
     */
    public void onDestory() {
        if (mRoutePlanSearch != null) {
            mRoutePlanSearch.destroy();
        }
    }
}
