/*
 * Builds cloud statistics payloads and sends every one through send(), which names the cloud
 * platform explicitly. Content events take their fields from
 * NewsReportDataUtil.getContentDataParams. Playback events first build a bean from loose
 * arguments. Web-page events pass a parsed JSON map straight through.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.LogUtil;

import java.util.HashMap;

/**
 * 云统计：事件只发给云统计平台（StatsConstants.PLAT_M2O_CLOUD），平台没有登记时不发送
 */
public class CloudStatisticsUtil {

    /**
     * 稿件事件，event 为 CloudEvent / StatsEventType 的名称
     */
    public static void sendContent(Context context, CloudStatisticsShareBean bean, String event) {
        // A null bean sends nothing, even though getContentDataParams would accept null and return
        // only the common fields.
        if (bean == null) return;
        send(NewsReportDataUtil.getContentDataParams(context, bean, event));
    }

    /**
     * 稿件事件，内容类型没有设置时按稿件（content）发送
     */
    public static void sendDefaultContent(Context context, CloudStatisticsShareBean bean, String event) {
        if (bean == null) return;
        // Changes the caller's bean, so the default type stays on it after the call;
        // getContentDataParams applies the same default anyway, so the payload would come out the
        // same without this step.
        if (TextUtils.isEmpty(bean.getContent_type())) {
            bean.setContent_type(String.valueOf(StatsContentType.content));
        }
        sendContent(context, bean, event);
    }

    /**
     * 播放时长事件，duration 为秒数
     */
    public static void sendDuraContent(Context context, String siteId, String id, String contentFromid, String title,
                                       String columnId, String columnName, String bundleId, String event,
                                       String duration, String contentType) {
        CloudStatisticsShareBean bean = new CloudStatisticsShareBean();
        bean.setSite_id(siteId);
        bean.setId(id);
        bean.setContent_fromid(contentFromid);
        bean.setTitle(title);
        bean.setColumn_id(columnId);
        bean.setColumn_name(columnName);
        bean.setBundle_id(bundleId);
        bean.setContent_type(contentType);
        // Duration goes under the plain key "duration" on top of the content fields; a null
        // duration is stored as a null value.
        HashMap<String, Object> params = NewsReportDataUtil.getContentDataParams(context, bean, event);
        params.put("duration", duration);
        send(params);
    }

    /**
     * 网页通过 js 交来的统计数据（JSON 对象），原样发送
     */
    public static void sendEvent(Context context, String data) {
        try {
            // Text that is not a JSON object throws and is only logged; a null parse result sends
            // nothing.
            HashMap<String, Object> params = JSON.parseObject(data, new TypeReference<HashMap<String, Object>>() {
            });
            if (params != null) send(params);
        } catch (Exception e) {
            LogUtil.e("CloudStatisticsUtil", "sendEvent: " + e.getMessage());
        }
    }

    private static void send(HashMap<String, Object> params) {
        HGLNewsReport.sendNewsReportByPlat(StatsConstants.PLAT_M2O_CLOUD, params);
    }
}
