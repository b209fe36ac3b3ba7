package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 取评论数：接口返回 {"total": n}，或评论数组（首项带 total 时取它，否则为数组长度）；
 * 结果以消息 2000、arg1 = 数量交给 handler。
 */
public class CommentCountProcessor {
    public static final int COMMENT_COUNT = 2000;

    public void getCommentCount(Context context, String url, final Handler handler) {
        DataRequestUtil.getInstance(context).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                try {
                    String json = response.trim();
                    int count;
                    if (json.startsWith("[")) {
                        JSONArray array = new JSONArray(json);
                        JSONObject first = array.optJSONObject(0);
                        count = first != null && first.has("total") ? ConvertUtils.toInt(first.optString("total")) : array.length();
                    } else {
                        count = ConvertUtils.toInt(new JSONObject(json).optString("total"));
                    }
                    Message msg = Message.obtain(handler, COMMENT_COUNT);
                    msg.arg1 = count;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // 没有评论数时不通知
                }
            }
        }, null);
    }

    /**
     * 按评论标识 params（cmid、app_uniqueid、mod_uniqueid、content_id、column_id）取评论数；plus 平台用 comment_plus 接口
     */
    public void getCommentCount(Context context, String platformType, Map<String, String> params, Handler handler) {
        Map<String, String> query = new HashMap<>(params);
        query.put("a", "count");
        getCommentCount(context, ConfigureUtils.getUrl(ConfigureUtils.api_map,
                "plus".equals(platformType) ? "comment_plus/comment_url" : "comment/comment_url", query), handler);
    }
}
