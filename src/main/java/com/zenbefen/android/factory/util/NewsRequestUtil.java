/*
 * Reports a click on an article or a photo set to the configured publish/click_url endpoint. Both
 * overloads build the same URL with an id parameter and send it through DataRequestUtil. Only the
 * article version reads the reply, and it hands the new click count to the listener. Nothing is
 * sent when the bean is null or no URL is configured.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.callbacks.ICommonRequestListenter;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * 文稿点击：打开详情时记一次点击，返回最新点击数。
 */
public class NewsRequestUtil {

    public static void onClickAction(NewsDetailBean bean, final ICommonRequestListenter listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click_url");
        if (bean == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Appends id with "&" when the URL already has a query and with "?" otherwise, e.g.
        // ".../click?a=1" becomes ".../click?a=1&id=7" and ".../click" becomes ".../click?id=7".
        url = url + (url.contains("?") ? "&" : "?") + "id=" + bean.getId();
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    // The reply must be a JSON object holding click_num. An empty count or a null
                    // listener skips the callback, and replies that cannot be parsed are dropped
                    // in the catch.
                    String num = JsonUtil.parseJsonBykey(new JSONObject(response), "click_num");
                    if (!TextUtils.isEmpty(num) && listener != null) {
                        listener.next(num);
                    }
                } catch (Exception e) {
                    // 没有点击数时不更新
                }
            }
        }, null);
    }

    /**
     * 图集点击：记一次点击
     */
    public static void onClickAction(PhotosBean bean) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "publish/click_url");
        if (bean == null || TextUtils.isEmpty(url)) {
            return;
        }
        // Uses the same URL rule as the article version; both listeners are null, so the reply is
        // ignored.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url + (url.contains("?") ? "&" : "?") + "id=" + bean.getId(), null, null);
    }
}
