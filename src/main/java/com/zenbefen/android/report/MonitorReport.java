/*
 * Turns OkGo responses into ReportBean records and hands them to the registered ReportCallback:
 * slow successful responses go through getReqTimeoutReport, failed ones through errorReport. Both
 * read the last bean published by the shared NetworkInterceptor, so interceptor() must be called
 * before either report method.
 */
package com.zenbefen.android.report;

import com.lzy.okgo.model.Response;

/**
 * 上报失败：-1  上报超时：-2
 *
 */
public class MonitorReport {
    private static MonitorReport instance;
    private ReportCallback reportCallback;
    private NetworkInterceptor networkInterceptor;
    /**
     * Threshold in milliseconds for getReqTimeoutReport, compared against the bean's elapsed time.
     */
    private long getReqTimeoutMills = 2000;


    public static MonitorReport instance(){
        if (instance == null){
            synchronized (MonitorReport.class){
                if (instance == null){
                    instance = new MonitorReport();
                }
            }
        }
        return instance;
    }

    public NetworkInterceptor interceptor(){
        if (networkInterceptor == null){
            synchronized (NetworkInterceptor.class){
                if (networkInterceptor == null){
                    networkInterceptor = new NetworkInterceptor();
                }
            }
        }

        return networkInterceptor;
    }

    /**
     * 设置get请求超时上报的值，默认2000毫秒
     */
    public void setGetReqTimeoutMills(long getReqTimeoutMills) {
        this.getReqTimeoutMills = getReqTimeoutMills;
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }

    public void getReqTimeoutReport(Response<String> response){
        ReportBean reportBean = networkInterceptor.getReportBean();
        if (reportBean != null){
            reportBean.setResponseStatus(response.code());
            // Strictly greater: with the default, 2000 ms elapsed is not reported but 2001 ms is.
            if (reportBean.getElapsedTime() > getReqTimeoutMills){
                if (reportCallback != null)reportCallback.report(reportBean);
            }
        }
    }

    public void errorReport(Response<?> response){
        ReportBean reportBean;
        // The URL comes from the failed call itself, not from the bean, which may belong to
        // another request.
        String url = response.getRawCall().request().url().toString();
        reportBean = networkInterceptor.getReportBean();
        if (reportBean == null){
            reportBean = new ReportBean();
        }

        int status;  //上报失败：-1  上报超时：-2
        long elapsedTime;
        // A message containing "timeout" yields status and elapsed time -2; otherwise status is -1
        // and elapsed time is the bean's value, or -1 when that is zero.
        if (response.getException().getMessage() != null && response.getException().getMessage().contains("timeout")){
            status = -2;
            elapsedTime = -2;

        }else {
            status = -1;
            elapsedTime = reportBean.getElapsedTime() == 0 ? -1 : reportBean.getElapsedTime();
        }

        // A real HTTP code replaces the chosen status, e.g. 404 stays 404.
        status = response.code() == -1 ? status : response.code();

        reportBean.setUrl(url);
        reportBean.setElapsedTime(elapsedTime);
        reportBean.setResponseStatus(status);
        if (reportCallback != null)reportCallback.report(reportBean);
    }

    public interface ReportCallback{
        void report(ReportBean reportBean);
    }
}
