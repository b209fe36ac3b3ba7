/*
 * Reads single values from org.json objects with empty-string or zero defaults. Converts between
 * JSON text and Java objects or lists with fastjson, returning null when parsing throws.
 */
package com.zenbefen.android.util.json;

import com.alibaba.fastjson.JSON;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 读取的基础方法，JsonUtil 等解析类继承它。
 */
public class CoreJsonUtil {

    /**
     * 对象为空、没有该键或值不能读成文本时返回 ""，不返回 null
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        // isNull covers an explicit JSON null, so {"a":null} gives "" rather than the text null.
        // Numbers and booleans come back as their text.
        if (json == null || key == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * 取不到或不是数字时返回 0
     */
    public static int parseIntJsonBykey(JSONObject json, String key) {
        try {
            // trim allows padded numbers: " 42 " gives 42, while "", "12.5" or "abc" give 0.
            return Integer.parseInt(parseJsonBykey(json, key).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static <T> T getJsonBean(String json, Class<T> clazz) {
        try {
            return JSON.parseObject(json, clazz);
        } catch (Exception e) {
            return null;
        }
    }

    public static <T> ArrayList<T> getJsonList(String json, Class<T> clazz) {
        try {
            // If parseArray yields null, the ArrayList copy throws and null is returned.
            return new ArrayList<T>(JSON.parseArray(json, clazz));
        } catch (Exception e) {
            return null;
        }
    }

    public static String getJsonFromObject(Object object) {
        return JSON.toJSONString(object);
    }

    public static String list2json(List<?> list) {
        return JSON.toJSONString(list);
    }

    /**
     * 表转为 JSON 对象文字
     */
    public static String map2json(java.util.Map<?, ?> map) {
        return JSON.toJSONString(map);
    }
}
