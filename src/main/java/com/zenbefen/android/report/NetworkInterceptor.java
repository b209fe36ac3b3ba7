package com.zenbefen.android.report;

import android.util.Log;

import java.io.IOException;

import okhttp3.Connection;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class NetworkInterceptor implements Interceptor {
    private static final String TAG = "NetworkInterceptor";

    private volatile ReportBean reportBean;

    public NetworkInterceptor() {}

    public ReportBean getReportBean() {
        return reportBean;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Each call fills its own bean and publishes it before the request goes out and again when
        // done, so a call that fails leaves its own bean for the error report.
        final ReportBean bean = new ReportBean();
        long s = System.currentTimeMillis();
        bean.setRequestTime(s);
        final Request request = chain.request();
        bean.setUrl(request.url().toString());
        // The connection is null when this runs as an application interceptor, and then no IP is
        // recorded.
        getConnInfo(chain.connection(), bean);
        reportBean = bean;
        Response proceed = chain.proceed(request);
        long e = System.currentTimeMillis();
        // Measured around proceed, so this covers the whole downstream chain, including the
        // network round trip.
        bean.setElapsedTime(e-s);
        reportBean = bean;

        return proceed;
    }

    private void getConnInfo(Connection connection, ReportBean bean) {
        if (connection != null){
            Route route = connection.route();
            // An IP lookup failure is only logged, so the request still proceeds.
            try {
                bean.setResolveIp(route.socketAddress().getAddress().getHostAddress());
            }catch (Exception e){
                Log.e(TAG, "getConnInfo: "+e.getMessage() );
            }
        }
    }
}
