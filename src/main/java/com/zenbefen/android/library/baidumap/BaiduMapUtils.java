/*
 * Wraps one MapView and its BaiduMap for zooming, marking the current position and adding batches
 * of markers. It keeps two pieces of its own state: the zoom level (clamped to 3–21, starting at
 * 15) and the single "my location" marker. Locating goes through LocationUtil; each successful fix
 * replaces the earlier marker and then calls the caller's listener. The hosting screen must
 * forward onResume, onPause and onDestroy so the MapView follows its lifecycle.
 */
package com.zenbefen.android.library.baidumap;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.library.baidumap.util.LocationUtil;

import java.util.ArrayList;

/**
 * 一个 MapView 上的常用操作：缩放、定位并标出我的位置、批量加标注，以及随界面的生命周期。
 */
public class BaiduMapUtils {

    public interface LocationListener {
        void getLocationSuccess(BDLocation location);
    }

    private static final float MIN_ZOOM = 3;
    private static final float MAX_ZOOM = 21;

    private final MapView mMapView;
    private final BaiduMap mBaiduMap;
    /**
     * Only mapZoomIn and mapZoomOut change this value, and it is never read back from the map, so
     * zoom changes made any other way are not reflected in the next step.
     */
    private float zoom = 15;
    /**
     * The only marker this class removes; at most one location marker is on the map at a time.
     */
    private Marker myLocationMarker;

    private BaiduMapUtils(MapView mapView) {
        mMapView = mapView;
        mBaiduMap = mapView.getMap();
    }

    /**
     * 每个 MapView 一个实例
     */
    public static BaiduMapUtils getInstance(MapView mapView) {
        // Every call makes a new wrapper, so two wrappers on the same MapView keep separate zoom
        // values and separate location markers.
        return new BaiduMapUtils(mapView);
    }

    public BaiduMap getBaiduMap() {
        return mBaiduMap;
    }

    /**
     * 放大一级，最大 21 级
     */
    public void mapZoomIn() {
        // For example, 15 becomes 16; at 21 the value stays 21 and the same zoom is applied again.
        zoom = Math.min(MAX_ZOOM, zoom + 1);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 缩小一级，最小 3 级
     */
    public void mapZoomOut() {
        // For example, 15 becomes 14; at 3 it stays 3.
        zoom = Math.max(MIN_ZOOM, zoom - 1);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(zoom));
    }

    /**
     * 定位并在地图上标出我的位置
     */
    public void getLocation() {
        getLocation(null);
    }

    /**
     * 定位成功时标出我的位置并回调 listener；定位失败时不回调
     */
    public void getLocation(final LocationListener listener) {
        final Context context = mMapView.getContext();
        LocationUtil.getLocation(context, new CurrentLocationListener() {
            @Override
            public void onReceiveLocationSuccess(BDLocation location) {
                // The marker is drawn before the listener runs, so the listener already sees the
                // updated map.
                showMyLocation(context, new LatLng(location.getLatitude(), location.getLongitude()));
                if (listener != null) {
                    listener.getLocationSuccess(location);
                }
            }

            // Failure is swallowed here, so a caller that passed a listener gets no call at all
            // when locating fails.
            @Override
            public void onReceiveLocationFail() {
            }
        });
    }

    private void showMyLocation(Context context, LatLng latLng) {
        // The earlier marker is removed first, so repeated fixes move the marker instead of adding
        // copies.
        if (myLocationMarker != null) {
            myLocationMarker.remove();
        }
        ImageView icon = new ImageView(context);
        icon.setImageResource(R.drawable.my_location_gps_locked);
        icon.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // addOverlay returns a general Overlay; the cast keeps the Marker so it can be removed on
        // the next fix.
        myLocationMarker = (Marker) mBaiduMap.addOverlay(new MarkerOptions().position(latLng)
                .icon(BitmapDescriptorFactory.fromView(icon)));
    }

    /**
     * 按顺序给每个坐标加一个标注：图标 icons[i]、附带 bundles[i]、层级 i（点击时由 getZIndex 得到序号）。
     * position 是当前选中的一项，它的标注放在最上层的位置：最后加入。
     */
    public void addMultiMapMarker(int position, ArrayList<LatLng> latLngs, ArrayList<Bundle> bundles,
                                  ArrayList<BitmapDescriptor> icons, MarkerOptions.MarkerAnimateType animateType,
                                  BaiduMap.OnMarkerClickListener listener) {
        int size = latLngs.size();
        // For example, with 3 points and position 1 the markers are added in the order 0, 2, 1.
        // With position -1 or position ≥ size, all are added in index order and none is repeated.
        for (int i = 0; i < size; i++) {
            if (i != position) {
                addMarker(i, latLngs, bundles, icons, animateType);
            }
        }
        if (position >= 0 && position < size) {
            // The selected marker keeps zIndex = position rather than size-1, so the click handler
            // can still read its original index.
            addMarker(position, latLngs, bundles, icons, animateType);
        }
        // This replaces any click listener set earlier on the same map.
        mBaiduMap.setOnMarkerClickListener(listener);
    }

    private void addMarker(int i, ArrayList<LatLng> latLngs, ArrayList<Bundle> bundles,
                           ArrayList<BitmapDescriptor> icons, MarkerOptions.MarkerAnimateType animateType) {
        // icons and bundles may be shorter than latLngs; missing entries become null. latLngs
        // itself must have an entry at every index below size.
        mBaiduMap.addOverlay(new MarkerOptions().position(latLngs.get(i))
                .icon(i < icons.size() ? icons.get(i) : null)
                .extraInfo(i < bundles.size() ? bundles.get(i) : null)
                .zIndex(i)
                .animateType(animateType));
    }

    public void onResume() {
        mMapView.onResume();
    }

    public void onPause() {
        mMapView.onPause();
    }

    public void onDestroy() {
        mMapView.onDestroy();
    }
}
