// Stand-in for the Baidu location SDK: asks Android's LocationManager for the last known GPS (then
// network) position, names the place through Android's Geocoder when it answers and the option asks
// for an address (LocationClientOption.setIsNeedAddress), and posts the
// BDLocation to the registered listeners on the main thread. No position known gives
// locType TypeCriteriaException.
//
// When the Geocoder names no city, the names come from the app's back-end stand-in server:
// Request:  GET {base}/baidu/location.json?lat=<latitude>&lng=<longitude>   ({base} as for route search,
//           SDKInitializer.baseUrl())
// Answer:   {"province": "浙江省", "city": "杭州市", "district": "西湖区", "street": "文三路"}   (each optional)
// No answer or a failed one leaves the names empty.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.mapapi.SDKInitializer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class LocationClient {

    private static final OkHttpClient client = new OkHttpClient();
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private boolean started;
    private LocationClientOption option = new LocationClientOption();

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    /**
     * Starts the client and delivers a first fix.
     */
    public void start() {
        started = true;
        // This stub takes one fix, from Android's last known position, when the client starts. The
        // real SDK locates through its own service and, with a scan span set, keeps reporting
        // until stop.
        final BDLocation location = locate();
        HttpUrl url = HttpUrl.parse(SDKInitializer.baseUrl() + "/baidu/location.json?lat=" + location.latitude
                + "&lng=" + location.longitude);
        if (location.locType == BDLocation.TypeCriteriaException || !option.isNeedAddress || !location.city.isEmpty()
                || url == null) {
            deliver(location);
            return;
        }
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(location);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    JSONObject place = response.isSuccessful() ? JSON.parseObject(response.body().string()) : null;
                    if (place != null) {
                        location.province = text(place.getString("province"));
                        location.city = text(place.getString("city"));
                        location.district = text(place.getString("district"));
                        location.street = text(place.getString("street"));
                    }
                } catch (Exception e) {
                    // 不是 JSON 的回答：地名留空
                }
                response.close();
                deliver(location);
            }
        });
    }

    public void stop() {
        // Stopping only clears the flag, so a place lookup already under way still delivers its
        // fix.
        started = false;
    }

    private void deliver(final BDLocation location) {
        final List<BDLocationListener> targets = new ArrayList<BDLocationListener>(listeners);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (BDLocationListener listener : targets) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = lastKnown(manager, LocationManager.GPS_PROVIDER);
        result.locType = BDLocation.TypeGpsLocation;
        if (fix == null) {
            fix = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            result.locType = BDLocation.TypeNetWorkLocation;
        }
        if (fix == null) {
            result.locType = BDLocation.TypeCriteriaException;
            return result;
        }
        result.latitude = fix.getLatitude();
        // The coordinates are Android's as given, whereas the real SDK returns them in the
        // coordinate type the option sets.
        result.longitude = fix.getLongitude();
        if (!option.isNeedAddress) {
            return result;
        }
        try {
            List<Address> found = new Geocoder(context).getFromLocation(result.latitude, result.longitude, 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                result.province = text(a.getAdminArea());
                result.city = text(a.getLocality());
                result.district = text(a.getSubLocality());
                result.street = text(a.getThoroughfare());
            }
        } catch (IOException e) {
            // 地理编码不可用时地名留空
        }
        return result;
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager == null ? null : manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // 没有定位权限
            return null;
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }
}
