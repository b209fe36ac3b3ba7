/*
 * Turns a vote reply into a VoteBean with fastjson. The reply may be a single object or an array,
 * in which case its first element is used; anything that fails to parse returns null.
 */
package com.zenbefen.android.factory.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.VoteBean;

/**
 * 投票详情（或投票结果）的解析：键名与 VoteBean / VoteOptionsBean 的字段同名，回复是对象或只含一个对象的数组
 */
public class VoteJsonUtil {

    /**
     * 解析不了时为 null
     */
    public static VoteBean parse(String json) {
        try {
            // The reply is parsed generically first so that array and object replies can be told
            // apart.
            Object value = JSON.parse(json);
            if (value instanceof JSONArray) {
                JSONArray array = (JSONArray) value;
                if (array.isEmpty()) {
                    return null;
                }
                // Only the first element is used; for example, [{"title":"A"},{"title":"B"}] gives
                // the bean for "A".
                value = array.get(0);
            }
            // The element is serialized back to text and bound to VoteBean. SupportNonPublicField
            // lets fastjson set non-public fields directly.
            return JSON.parseObject(JSON.toJSONString(value), VoteBean.class, Feature.SupportNonPublicField);
        } catch (Exception e) {
            return null;
        }
    }
}
