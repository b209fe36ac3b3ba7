/*
 * Background job that only starts network-request monitor reporting in this process.
 */
package com.zenbefen.android.factory.monitorreport;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.core.app.JobIntentService;

import com.zenbefen.android.factory.util.DataRequestUtil;

/**
 * 监控上报的后台任务：确保本进程的网络请求监控上报已启动（DataRequestUtil.initMonitorReport）。
 */
public class MonitorReportService extends JobIntentService {

    /**
     * The intent's contents are never read in onHandleWork; JobIntentService expects one jobId to
     * be used consistently for this class.
     */
    public static void enqueueWork(Context context, Intent work, int jobId) {
        enqueueWork(context, MonitorReportService.class, jobId, work);
    }

    @Override
    protected void onHandleWork(@NonNull Intent intent) {
        DataRequestUtil.getInstance(this).initMonitorReport();
    }
}
