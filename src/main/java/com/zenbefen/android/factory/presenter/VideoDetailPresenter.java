/*
 * Loads video detail data and pages of related videos with DataRequestUtil and reports to
 * IVideoDetailView, dropping every result once the activity is finishing. getDetailData accepts
 * either one JSON object or an array, of which the first object is used. getRelateData parses an
 * array of beans and tells the view whether another page may follow. Both parse through parseBean.
 */
package com.zenbefen.android.factory.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.VideoDetailBean;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.views.IVideoDetailView;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 视频详情数据：详情（对象或取数组第一个）和相关视频列表（数组），结果交给 IVideoDetailView。
 */
public class VideoDetailPresenter {
    /** 相关视频每页条数，不足一页即没有更多 */
    public static final int PAGE_COUNT = 20;

    private Activity mActivity;
    private IVideoDetailView mView;

    public VideoDetailPresenter(Activity activity, IVideoDetailView view) {
        this.mActivity = activity;
        this.mView = view;
    }

    public void getDetailData(String url) {
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                try {
                    String text = response == null ? "" : response.trim();
                    // A null or blank body, an empty array, or text that is not JSON throws here
                    // and ends in the catch, which shows the failure page.
                    JSONObject obj = text.startsWith("[") ? new JSONArray(text).getJSONObject(0) : new JSONObject(text);
                    VideoDetailBean bean = parseBean(obj.toString());
                    // A bean without an id counts as no detail.
                    if (bean == null || TextUtils.isEmpty(bean.getId())) {
                        mView.showFailurePage();
                        return;
                    }
                    // The view receives both the JSON object and the bean parsed from it.
                    mView.showSuccessPage(obj, bean, false);
                } catch (Exception e) {
                    mView.showFailurePage();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (!mActivity.isFinishing()) {
                    mView.showFailurePage();
                }
            }
        });
    }

    /**
     * @param isEmpty 请求前列表是否为空
     */
    public void getRelateData(final boolean isRefresh, final boolean isEmpty, String url) {
        DataRequestUtil.getInstance(mActivity).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (mActivity.isFinishing()) {
                    return;
                }
                // Elements that parse to null are skipped. Any exception, even from a single
                // element, discards the whole page and reports failure instead.
                ArrayList<VideoDetailBean> list = new ArrayList<>();
                try {
                    JSONArray array = new JSONArray(response);
                    for (int i = 0; i < array.length(); i++) {
                        VideoDetailBean bean = parseBean(array.getJSONObject(i).toString());
                        if (bean != null) {
                            list.add(bean);
                        }
                    }
                } catch (Exception e) {
                    mView.loadRelateNewsFailure(isRefresh);
                    return;
                }
                // More pages are assumed only when this page is full: 20 beans give true, 19 give
                // false.
                mView.loadRelateNewsSuccess(list, list.size() >= PAGE_COUNT, isRefresh);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String errorMsg) {
                if (!mActivity.isFinishing()) {
                    mView.loadRelateNewsFailure(isRefresh);
                }
            }
        });
    }

    /**
     * Shared by both requests. Feature.SupportNonPublicField lets fastjson fill fields that are
     * not public.
     */
    private static VideoDetailBean parseBean(String json) {
        return JSON.parseObject(json, VideoDetailBean.class, Feature.SupportNonPublicField);
    }
}
