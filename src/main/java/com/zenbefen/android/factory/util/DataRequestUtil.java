package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.report.MonitorReport;
import com.zenbefen.android.report.ReportBean;
import com.zenbefen.android.util.HGLNet;

import java.util.HashMap;

/**
 * 应用里发请求的入口：HGLNet 加上省去 Context 和请求头的简便写法。
 */
public class DataRequestUtil extends HGLNet {
    private static DataRequestUtil instance;

    private DataRequestUtil(Context context) {
        super(context);
    }

    /**
     * 下载 url 到 fileDir/fileName
     */
    public void downLoad(String url, String fileDir, String fileName, FileResponseListener fileResponseListener,
                         ErrorResponseListener errorResponseListener, ProgressResponseListener progressResponseListener) {
        downLoad(mContext, url, fileDir, fileName, fileResponseListener, errorResponseListener, progressResponseListener);
    }

    public static synchronized DataRequestUtil getInstance(Context context) {
        if (instance == null || instance.mContext != context.getApplicationContext()) {
            instance = new DataRequestUtil(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * 启动监控上报：MonitorReport 判定的失败请求和超时的 GET 请求，把地址、解析到的IP、开始时间、耗时和
     * 状态码提交到配置的监控接口 api/monitor/report；没有配置时不上报。提交到监控接口自己的请求不再上报。
     */
    public void initMonitorReport() {
        final String reportUrl = ConfigureUtils.getUrl(ConfigureUtils.api_map, "monitor/report");
        if (TextUtils.isEmpty(reportUrl)) {
            return;
        }
        final String reportPath = reportUrl.split("\\?")[0];
        setReportCallback(new MonitorReport.ReportCallback() {
            @Override
            public void report(ReportBean reportBean) {
                if (reportBean.getUrl() == null || reportBean.getUrl().startsWith(reportPath)) {
                    return;
                }
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("url", reportBean.getUrl());
                map.put("resolve_ip", reportBean.getResolveIp());
                map.put("request_time", reportBean.getRequestTime());
                map.put("elapsed_time", reportBean.getElapsedTime());
                map.put("response_status", reportBean.getResponseStatus());
                postRequest(mContext, reportUrl, null, null, null, map);
            }
        });
    }


    /**
     * POST 表单 params 到 url
     */
    public void post(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        postRequest(mContext, url, null, successResponseListener, errorResponseListener, params);
    }

    public void request(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(mContext, url, null, successResponseListener, errorResponseListener);
    }

    /**
     * 取导航（栏目）数据
     */
    public void requestForNavi(String url, SuccessResponseListener successResponseListener, ErrorResponseListener errorResponseListener) {
        request(url, successResponseListener, errorResponseListener);
    }
}
