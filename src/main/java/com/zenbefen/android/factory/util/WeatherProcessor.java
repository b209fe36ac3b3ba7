/*
 * Requests weather for the city in Variable.CITY_NAME and reports back through a Handler rather
 * than a callback. Both public methods share request and differ only in the API key and the
 * fastjson TypeReference the reply is bound to, so the type of msg.obj depends on which one was
 * called. Messages arrive on the Handler's own thread.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 取当前城市的天气（接口 weather/weather 或云服务 weather/cloud_weather），结果发给 handler：
 * what 为 1 时 obj 是解析结果（解析失败为 null），为 2 时请求失败。
 */
public class WeatherProcessor {
    /**
     * These are the msg.what values. They are private, so receivers must compare against the same
     * numbers 1 and 2.
     */
    private static final int LOAD_SUCCESS = 1;
    private static final int LOAD_FAILED = 2;

    /**
     * obj 为 List&lt;WeatherBean&gt;
     */
    public void getWeather(Context context, Handler handler) {
        // The anonymous subclass keeps the generic List<WeatherBean> type available at runtime for
        // fastjson.
        request(context, "weather/weather", handler, new TypeReference<List<WeatherBean>>() {
        });
    }

    /**
     * obj 为 WeatherCloudBean
     */
    public void getCloudWeather(Context context, Handler handler) {
        request(context, "weather/cloud_weather", handler, new TypeReference<WeatherCloudBean>() {
        });
    }

    private void request(Context context, String api, final Handler handler, final TypeReference<?> type) {
        Map<String, String> params = new HashMap<String, String>();
        // The city is read at call time, so a city change takes effect on the next request.
        params.put("city", Variable.CITY_NAME);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, api, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                Object result = null;
                try {
                    // A parse failure is not reported as a failure. The message is still
                    // LOAD_SUCCESS with obj null, so receivers must null-check obj.
                    result = JSON.parseObject(response, type, Feature.SupportNonPublicField);
                } catch (Exception e) {
                    // 解析失败时 obj 为 null
                }
                handler.obtainMessage(LOAD_SUCCESS, result).sendToTarget();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                // On failure obj carries the error text rather than null.
                handler.obtainMessage(LOAD_FAILED, errorMsg).sendToTarget();
            }
        });
    }
}
