/*
 * Parses member-center JSON into beans.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ApplyEnterBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 会员中心接口数据的解析
 */
public class UserCenterJsonUtil {

    /**
     * 入学申请类型：[{"id":..,"name":..}]；解析不了时为 null
     */
    public static ArrayList<ApplyEnterBean> getApplyEnterTypeList(String json) {
        try {
            // The text must be a JSON array of objects. A non-array or a non-object element
            // throws, and the method returns null, discarding any items already built; "[]" gives
            // an empty list.
            JSONArray array = new JSONArray(json);
            ArrayList<ApplyEnterBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ApplyEnterBean bean = new ApplyEnterBean();
                // Fields are read through JsonUtil.parseJsonBykey.
                bean.setId(JsonUtil.parseJsonBykey(object, "id"));
                bean.setName(JsonUtil.parseJsonBykey(object, "name"));
                list.add(bean);
            }
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}
