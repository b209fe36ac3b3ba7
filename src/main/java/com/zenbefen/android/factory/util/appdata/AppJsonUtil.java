/*
 * Reads the material address from an ad's JSON.
 */
package com.zenbefen.android.factory.util.appdata;

import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONObject;

/**
 * 应用数据（广告等）解析。
 */
public class AppJsonUtil {

    /**
     * 广告素材地址：material 为地址字符串，或为图片对象（host+dir+filepath+filename）
     */
    public static String parsePullAdImpl(JSONObject adObject) {
        if (adObject == null) {
            return "";
        }
        // An object-valued material is checked first and handed to JsonUtil.getIndexPic; otherwise
        // the field is read as text through parseJsonBykey. A null ad gives "".
        JSONObject material = adObject.optJSONObject("material");
        if (material != null) {
            return JsonUtil.getIndexPic(material);
        }
        return JsonUtil.parseJsonBykey(adObject, "material");
    }
}
