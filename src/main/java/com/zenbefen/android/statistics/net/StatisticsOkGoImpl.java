/*
 * Sends GET requests and POST requests with a JSON body through OkGo, and reports the outcome as a
 * string to optional listeners. Both public request methods first pass the URL through
 * isInvalidUrl, which reports an error and stops the call when the URL is empty or not http(s).
 * Otherwise the header map is copied into OkGo HttpHeaders, the URL is cleaned by convertChinese,
 * and the request is tagged with the caller's Context. The StringCallback gives the response body
 * to the success listener, or the response message to the error listener. The class keeps no
 * fields, so calls share no state through an instance.
 */
package com.zenbefen.android.statistics.net;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.library.ICoreNet;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Progress;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.request.PostRequest;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsOkGoImpl {


    /**
     * Either listener may be null, because each callback checks before use. An invalid URL is
     * reported at once through the error listener and no request is made.
     */
    public void request(final Context context, String url, Map<String, String> headers, final ICoreNet.SuccessResponseListener successResponseListener, final ICoreNet.ErrorResponseListener errorResponseListener) {
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        HttpHeaders requestHeader = getRequestHeader(headers);

        // Tagging with the context lets OkGo cancel this request later by that same tag.
        GetRequest getRequest = (GetRequest) OkGo.<String>get(convertChinese(url)).headers(requestHeader).tag(context);
        getRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    // Concatenating with "" turns a null message into the text "null", so the
                    // listener always gets a non-null string.
                    errorResponseListener.errorResponse("" + response.message());
                }
            }
        });
    }

    /**
     * The body is built only when params is non-null. With null params the POST goes out with no
     * body set here.
     */
    public void postWithJSON(final Context context, String url, Map<String, String> headers
            , final ICoreNet.SuccessResponseListener successResponseListener, final ICoreNet.ErrorResponseListener errorResponseListener, HashMap<String, Object> params) {
        if (isInvalidUrl(context, url, errorResponseListener)) {
            return;
        }
        HttpHeaders requestHeader = getRequestHeader(headers);
        PostRequest postRequest = (PostRequest) OkGo.<String>post(convertChinese(url)).headers(requestHeader).tag(context);
        if (null != params) {
            try {
                JSONObject jsonObject = new JSONObject();
                Iterator iterator = params.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, Object> entry = (Map.Entry) iterator.next();
                    // Only String, Integer and ArrayList values reach the JSON object. Integers are
                    // sent as their decimal string, so 5 becomes "5". Values of other types are
                    // skipped.
                    if (entry.getValue() instanceof String) {
                        jsonObject.put(entry.getKey(), (String) entry.getValue());
                    } else if (entry.getValue() instanceof Integer) {
                        jsonObject.put(entry.getKey(), String.valueOf(entry.getValue()));
                    } else if (entry.getValue() instanceof ArrayList) {
                        // Every element of the list is wrapped in its own object under the
                        // entry's key, and the resulting array is put under that key.
                        ArrayList list = (ArrayList) entry.getValue();
                        if (null != list && list.size() > 0) {
                            JSONArray array = new JSONArray();
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject object2 = new JSONObject();
                                // For example, key "ids" with list [1, 2] yields "ids": [{"ids":
                                // 1}, {"ids": 2}]. An empty or null list adds nothing for that
                                // key.
                                object2.put(entry.getKey(), list.get(i));
                                array.put(object2);
                            }
                            jsonObject.put(entry.getKey(), array);
                        }
                    }

                }
                // This line is reached only if no JSONException occurred while the object was
                // being filled.
                postRequest.upJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        postRequest.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (null != successResponseListener) {
                    successResponseListener.successResponse(response.body());
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (null != errorResponseListener) {
                    errorResponseListener.errorResponse("" + response.message());
                }
            }

            @Override
            public void uploadProgress(Progress progress) {
                super.uploadProgress(progress);
            }
        });
    }

    private boolean isInvalidUrl(Context context, String url, ICoreNet.ErrorResponseListener errorResponseListener) {
        if (TextUtils.isEmpty(url)) {
            if (null != errorResponseListener)
                errorResponseListener.errorResponse("接口异常");
            return true;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (null != errorResponseListener)
                errorResponseListener.errorResponse("接口异常");
            return true;
        }
        return false;
    }

    /**
     * Copies each entry of the map into a new HttpHeaders. A null map yields an empty header set,
     * so callers may pass null.
     */
    private HttpHeaders getRequestHeader(Map<String, String> headers) {
        HttpHeaders httpHeaders = new HttpHeaders();
        if (null == headers) {
            return httpHeaders;
        }
        Iterator<String> iterator = headers.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            httpHeaders.put(key, headers.get(key));
        }
        return httpHeaders;
    }

    private String convertChinese(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        char[] chars = (str.replace(" ", "")).toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char c = chars[i];
            String word = String.valueOf(c);
            if (isChinese(c)) {
                try {
                    word = URLDecoder.decode(word, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                }
            }
            builder.append(word);
        }
        return builder.toString();
    }

    /**
     * Looks up the Unicode block of the single char and accepts seven blocks: the CJK ideograph
     * blocks, CJK symbols and punctuation, halfwidth and fullwidth forms, and general punctuation.
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock unicodeBlockOf = Character.UnicodeBlock.of(c);
        return unicodeBlockOf == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || unicodeBlockOf == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || unicodeBlockOf == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || unicodeBlockOf == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                || unicodeBlockOf == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || unicodeBlockOf == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || unicodeBlockOf == Character.UnicodeBlock.GENERAL_PUNCTUATION;
    }

    /**
     * Returns a new, empty, mutable map on each call, so callers can add headers without affecting
     * one another.
     */
    public Map<String, String> createRequestHeader() {
        return new HashMap<String, String>();
    }
}
