/*
 * Supplies a single polyline through the latitude and longitude of each BusLineDetailBean as the
 * overlay options of an OverlayManager, and leaves marker and line clicks unhandled.
 */
package com.zenbefen.android.factory.util;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.OverlayManager;
import com.zenbefen.android.factory.bean.BusLineDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 在百度地图上绘制公交线路的覆盖物
 */
public class RealTimeOverlayLine extends OverlayManager {

	private ArrayList<BusLineDetailBean> list = new ArrayList<BusLineDetailBean>();

	/**
	 * 通过一个BaiduMap 对象创建
	 * 
	 * @param baiduMap
	 */
	public RealTimeOverlayLine(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public RealTimeOverlayLine(BaiduMap baiduMap, ArrayList<BusLineDetailBean> list) {
		super(baiduMap);
		// Keeps the caller's list, not a copy, so later changes show up in the next
		// getOverlayOptions call; the list must not be null.
		this.list = list;
	}

	/**
	 * 覆写此方法以设置覆盖物
	 * 
	 * @return 覆盖物(Marker 和 Poly)的集合
	 */
	@Override
	public List<OverlayOptions> getOverlayOptions() {

		List<LatLng> linelist = new ArrayList<LatLng>();
		List<OverlayOptions> options = new ArrayList<OverlayOptions>();
		
		// list is empty when the one-argument constructor was used, so nothing is drawn.
		for (BusLineDetailBean bean : list) {
			// Coordinates arrive as strings; a non-numeric value throws NumberFormatException.
			linelist.add(new LatLng(Double.parseDouble(bean.getBlatitude()), Double.parseDouble(bean.getBlongitude())));
		}

		if (linelist.size() > 0) {

			// Alpha 178 of 255 makes the line about 70% opaque; width 10, lowest z-index.
			OverlayOptions ooPolyline = new PolylineOptions().width(10).color(Color.argb(178, 0, 78, 255)).zIndex(0).points(linelist);
			options.add(ooPolyline);
		}
		return options;
	}

	/**
	 * @param overlay
	 *            被点击的overlay
	 * @return 是否处理了该点击事件
	 */
	@Override
	public boolean onMarkerClick(Marker overlay) {
		// Returning false leaves the click unconsumed.
		return false;
	}

	@Override
	public boolean onPolylineClick(Polyline polyline) {
		return false;
	}
}
