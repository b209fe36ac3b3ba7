package com.zenbefen.android.factory.simpleutil;

import android.content.Context;
import android.os.Bundle;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.statistics.bean.StatsContentType;

/**
 * 简单详情页（视频、图集）的统计与分享。
 */
public class NewsDetailSimpleUtil {
    private Context mContext;
    private String sign;
    private String hgOutlink;
    private String moduleId;

    public NewsDetailSimpleUtil(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    /**
     * 本页的外链与模块标识（分享、统计用）
     */
    public void setParams(String hgOutlink, String moduleId, Bundle extra) {
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
    }

    /**
     * 稿件统计：event 为 StatsEventType 的名称
     */
    public void onStatiticsAction(VideoDetailBean bean, String event) {
        if (bean == null) {
            return;
        }
        CloudStatisticsShareBean cloudBean = new CloudStatisticsShareBean();
        cloudBean.setId(bean.getId());
        cloudBean.setContent_id(bean.getContent_id());
        cloudBean.setSite_id(bean.getSite_id());
        cloudBean.setContent_fromid(bean.getContent_fromid());
        cloudBean.setTitle(bean.getTitle());
        cloudBean.setColumn_id(bean.getColumn_id());
        cloudBean.setColumn_name(bean.getColumn_name());
        cloudBean.setBundle_id(bean.getBundle_id());
        cloudBean.setModule_id(moduleId);
        cloudBean.setContent_type(String.valueOf(StatsContentType.content));
        CloudStatisticsUtil.sendContent(mContext, cloudBean, event);
    }

    /**
     * 阅读记录：打开（isClickOrFinish 为 true）或读完
     */
    public void recordEvent(String id, boolean isClickOrFinish) {
        ThirdStatisticsUtil.onEventUmeng(mContext, (isClickOrFinish ? "content_click_" : "content_finish_") + id);
    }

    /**
     * 打开分享页（CompShareStyle8）
     */
    public void goShareActivity(String sign, VideoDetailBean bean, String id, boolean isVideo) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        bundle.putString("title", bean.getTitle());
        bundle.putString("pic_url", bean.getIndexpic());
        bundle.putString("module", moduleId);
        bundle.putString("outlink", hgOutlink);
        bundle.putBoolean("isVideo", isVideo);
        Go2Util.goTo(mContext, Go2Util.join(sign, "CompShareStyle8", null), null, null, bundle);
    }
}
