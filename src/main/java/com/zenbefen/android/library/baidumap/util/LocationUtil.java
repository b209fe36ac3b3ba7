/*
 * Takes a single location reading with the Baidu LocationClient. It asks for an address and bd09ll
 * coordinates, and stops the client on the first callback. Only GPS or network fixes count as
 * success. On success the coordinates and place names are written to the global Variable fields,
 * latitude and longitude are saved to preferences, and then the listener is called. Each call
 * creates and starts its own client.
 */
package com.zenbefen.android.library.baidumap.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.baidumap.bean.CurrentLocationListener;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 定位一次：成功时记下坐标和地名（Variable 与偏好 latitude、longitude），再回调。
 */
public class LocationUtil {

    public static void getLocation(final Context context, final CurrentLocationListener listener) {
        // The application context is used so the client does not hold on to the caller's Activity.
        final LocationClient client = new LocationClient(context.getApplicationContext());
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering and stopping on the first callback makes every request deliver
                // exactly one result.
                client.unRegisterLocationListener(this);
                client.stop();
                // Any other location type, cached results included, is reported as a failure.
                if (location == null || (location.getLocType() != BDLocation.TypeGpsLocation
                        && location.getLocType() != BDLocation.TypeNetWorkLocation)) {
                    if (listener != null) {
                        listener.onReceiveLocationFail();
                    }
                    return;
                }
                // The globals are written before the listener runs, so code in the callback, such
                // as the transit city lookup, already sees the new values.
                Variable.LAT = String.valueOf(location.getLatitude());
                Variable.LNG = String.valueOf(location.getLongitude());
                Variable.LOCATION_PROVINCE_NAME = location.getProvince();
                Variable.LOCATION_CITY_NAME = location.getCity();
                Variable.LOCATION_DISTRICT_NAME = location.getDistrict();
                Variable.LOCATION_STREET = location.getStreet();
                SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);
                preferences.put("latitude", Variable.LAT);
                preferences.put("longitude", Variable.LNG);
                if (listener != null) {
                    listener.onReceiveLocationSuccess(location);
                }
            }
        });
        LocationClientOption option = new LocationClientOption();
        // The address is needed for the province, city, district and street read in the callback.
        option.setIsNeedAddress(true);
        // bd09ll gives latitude and longitude in the same coordinate system the Baidu map uses, so
        // fixes can be placed on it directly.
        option.setCoorType("bd09ll");
        client.setLocOption(option);
        client.start();
    }
}
