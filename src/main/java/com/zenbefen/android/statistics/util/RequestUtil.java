/*
 * Static entry points for statistics requests, all routed through one shared StatisticsOkGoImpl.
 * Each method wraps the caller's HGLNet listener types in the ICoreNet listener types that the
 * implementation expects, and forwards only when the caller's listener is non-null. The overloads
 * without a header map supply a fresh empty one.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import com.zenbefen.android.library.ICoreNet;
import com.zenbefen.android.statistics.net.StatisticsOkGoImpl;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;
import java.util.Map;

public class RequestUtil {

    /**
     * Created once when the class loads and used by every method here.
     */
    private static StatisticsOkGoImpl statisticsOkGo = new StatisticsOkGoImpl();

    public static void request(Context context, String url, final HGLNet.SuccessResponseListener successResponseListener, final HGLNet.ErrorResponseListener errorResponseListener) {
        // Supplies an empty header map, so the request carries no headers added here.
        request(context, url, statisticsOkGo.createRequestHeader(), successResponseListener, errorResponseListener);
    }

    public static void request(Context context, String url, Map<String, String> headers, final HGLNet.SuccessResponseListener successResponseListener, final HGLNet.ErrorResponseListener errorResponseListener) {
        // The adapters only convert between the two listener interface families; the string passes
        // through unchanged.
        statisticsOkGo.request(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        });
    }

    public static void post(Context context, String url, HGLNet.SuccessResponseListener responseListener, HGLNet.ErrorResponseListener errorResponseListener, HashMap<String, Object> maps) {
        postRequest(context, url, statisticsOkGo.createRequestHeader(), responseListener, errorResponseListener, maps);
    }

    /**
     * The map becomes the JSON body under the rules of postWithJSON: only String, Integer and
     * ArrayList values are kept.
     */
    public static void postRequest(Context context, String url, Map<String, String> headers, final HGLNet.SuccessResponseListener successResponseListener, final HGLNet.ErrorResponseListener errorResponseListener, HashMap<String, Object> map) {
        statisticsOkGo.postWithJSON(context, url, headers, new ICoreNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response);
                }
            }
        }, new ICoreNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse(errorMsg);
                }
            }
        }, map);
    }
}
