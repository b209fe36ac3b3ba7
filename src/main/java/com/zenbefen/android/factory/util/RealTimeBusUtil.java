/*
 * Helpers for map navigation: two checks look for an app's data directory, one method builds a
 * navigation URI and sends a VIEW intent to one package, and bd2gcj shifts a point between map
 * coordinate systems.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;

import java.io.File;

/**
 * 实时公交工具类
 */
public class RealTimeBusUtil {

	private static final double PI = 3.1415926535897932384626;
	private static final double x_pi = PI * 3000.0 / 180.0;

	/**
	 * Detects the app only by whether its data directory exists.
	 */
	public static boolean isInstallBaiMap() {
		File file = new File("/data/data/com.baidu.BaiduMap");
		return file.exists();
	}

	public static boolean isInstallGaoDeMap() {
		File file = new File("/data/data/com.autonavi.minimap");
		return file.exists();
	}

	/**
	 * 启动高德地图导航
	 * 
	 * @param sourceApplication
	 *            第三方调用应用名称
	 * @param poiname
	 *            可为空，为空时不拼接
	 * @param lat
	 *            纬度
	 * @param lon
	 *            经度
	 * @param dev
	 *            是否偏移
	 * @param style
	 *            导航方式
	 */
	public static void goToNaviActivity(Context context, String sourceApplication, String poiname, String lat, String lon, String dev, String style) {
		StringBuffer uri = new StringBuffer("androidamap://navi?sourceApplication=");
		uri.append(sourceApplication);
		if (!TextUtils.isEmpty(poiname)) {
			uri.append("&poiname=");
			uri.append(poiname);
		}
		uri.append("&lat=").append(lat).append("&lon=").append(lon).append("&dev=").append(dev).append("&style=").append(style);

		Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(uri.toString()));
		intent.setPackage("com.autonavi.minimap");
		// startActivity throws ActivityNotFoundException when nothing in that package handles the
		// URI, so callers can check isInstallGaoDeMap first.
		context.startActivity(intent);
	}

	/**
	 * 百度地图坐标系统转到高德地图坐标系统
	 * 
	 * @param bd
	 * @return
	 */
	public static LatLng bd2gcj(LatLng bd) {
		// Removes fixed offsets of 0.0065 from longitude and 0.006 from latitude, then corrects
		// radius and angle with small sine and cosine terms scaled by x_pi (PI * 3000 / 180)
		// before converting back.
		final double x = bd.longitude - 0.0065, y = bd.latitude - 0.006;
		double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * x_pi);
		double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * x_pi);
		double gg_lng = z * Math.cos(theta);
		double gg_lat = z * Math.sin(theta);
		return new LatLng(gg_lat, gg_lng);
	}

}
