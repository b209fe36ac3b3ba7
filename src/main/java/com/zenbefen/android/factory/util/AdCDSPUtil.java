package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONObject;

/**
 * CDSP 广告：按广告位 id 向配置的广告接口（api ad/cdsp，参数 postid）取一条图片广告，
 * 取到后交出广告图，点中时交出广告链接。没有广告位 id 或没有配置接口时不取
 */
public class AdCDSPUtil {

    public interface AdCDSPResponseListener {
        void successAD(View view);

        void click(String url);
    }

    /**
     * 信息流广告
     */
    public static void requestCDSPData(Context context, int width, int height, String postId, AdCDSPResponseListener listener) {
        request(context, width, height, postId, listener);
    }

    /**
     * 横幅广告
     */
    public static void requestCDSPBannerData(Context context, int width, int height, String postId, AdCDSPResponseListener listener) {
        request(context, width, height, postId, listener);
    }

    private static void request(final Context context, final int width, final int height, String postId, final AdCDSPResponseListener listener) {
        String api = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "ad/cdsp", "");
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(api)) {
            return;
        }
        String url = api + (api.contains("?") ? "&" : "?") + "postid=" + postId;
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    JSONObject ad = new JSONObject(response);
                    String img = ad.optString("img");
                    final String link = ad.optString("link");
                    if (TextUtils.isEmpty(img)) {
                        return;
                    }
                    ImageView view = new ImageView(context);
                    view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    view.setLayoutParams(new ViewGroup.LayoutParams(width > 0 ? width : ViewGroup.LayoutParams.MATCH_PARENT,
                            height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT));
                    ImageLoaderUtil.loadingImg(context, img, view, width, height);
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            listener.click(link);
                        }
                    });
                    listener.successAD(view);
                } catch (Exception e) {
                    // 不是广告数据时不展示
                }
            }
        }, null);
    }
}
