/*
 * Shared part of the contribution detail screens. Subclasses load detailBean, then call
 * setDataToView, which sets the title and builds the statistics bean. clickOnShare later sends
 * that bean to the share page. Both methods return early while detailBean is null.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ContributeBean;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.library.bean.EventBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 爆料详情页的公共部分：详情数据、评论列表、统计信息和分享；各样式取数据和显示
 */
public abstract class ModContributeBaseDetailActivity extends BaseSimpleActivity implements RecyclerDataLoadListener {

    protected String id_2;
    protected ContributeBean detailBean;
    protected RecyclerViewLayout mListView;
    protected CloudStatisticsShareBean statisticsShareBean;

    /**
     * 取详情，取到后调 setDataToView
     */
    public abstract void getDataFromNet();

    /**
     * 手机号显示时遮住中间几位
     */
    public abstract String getTelText(String tel);

    /**
     * 没有名字时按发布客户端显示
     */
    public abstract String getNameText(String client);

    /**
     * 详情到了：标题和统计信息
     */
    public void setDataToView() {
        if (detailBean == null) {
            return;
        }
        actionBar.setTitle(detailBean.getTitle());
        // Id and content id are both id_2, and the module id is the sign. The bean is rebuilt each
        // time data arrives.
        statisticsShareBean = new CloudStatisticsShareBean();
        statisticsShareBean.setId(id_2);
        statisticsShareBean.setContent_id(id_2);
        statisticsShareBean.setTitle(detailBean.getTitle());
        statisticsShareBean.setContent_type("contribute");
        statisticsShareBean.setModule_id(sign);
    }

    /**
     * 打开分享页；isFromFull 为 "1" 时从全屏视频来
     */
    protected void clickOnShare(String isFromFull) {
        if (detailBean == null) {
            return;
        }
        Bundle data = new Bundle();
        data.putString("title", detailBean.getTitle());
        // The share text is the brief, or the full text when the brief is empty.
        data.putString("content", TextUtils.isEmpty(detailBean.getBrief()) ? detailBean.getText() : detailBean.getBrief());
        data.putString("pic_url", detailBean.getIndexPic());
        data.putString("id", id_2);
        // Still null if setDataToView has not run since detailBean was set.
        data.putSerializable("CloudStatisticsbean", statisticsShareBean);
        // Left out when empty, so the share page falls back to its default of "0".
        if (!TextUtils.isEmpty(isFromFull)) {
            data.putString("from_full_video", isFromFull);
        }
        // The target is built with Go2Util.join from this sign and CompShareStyle8, and the other
        // string arguments are empty.
        Go2Util.goTo(mContext, Go2Util.join(sign, "CompShareStyle8", null), "", "", data);
    }

    /**
     * 应用内事件（如评论结果），子类按 sign 和 action 处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean event) {
    }
}
