package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * CDSP 信息流广告：从配置的广告接口（cdsp/news_detail）取详情页广告，交给 newsDetailData；
 * 没有配置广告接口时不请求。
 */
public class AdCDSPUtil {

    public static void requestNewsData(Context context, final AdCDSPResponseListener listener) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "cdsp/news_detail");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject obj = new JSONObject(response);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", JsonUtil.parseJsonBykey(obj, "title"));
                    bundle.putString("materialUrl", JsonUtil.parseJsonBykey(obj, "materialUrl"));
                    bundle.putString("landPageUrl", JsonUtil.parseJsonBykey(obj, "landPageUrl"));
                    listener.newsDetailData(bundle);
                } catch (Exception e) {
                    listener.newsDetailData(null);
                }
            }
        }, null);
    }

    public static abstract class AdCDSPResponseListener {
        public void newsDetailData(Bundle bundle) {
        }
    }
}
