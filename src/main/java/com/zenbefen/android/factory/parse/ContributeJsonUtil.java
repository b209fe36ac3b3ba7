/*
 * Turns a contribution reply, either an array or a single object, into a list of ContributeBean.
 * Any parse failure gives an empty list. getGradientDrawable is an unrelated helper that builds a
 * solid rounded background.
 */
package com.zenbefen.android.factory.parse;

import android.graphics.drawable.GradientDrawable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.parser.Feature;
import com.zenbefen.android.factory.bean.ContributeBean;

import java.util.ArrayList;

/**
 * 爆料数据的解析：键名与 ContributeBean 的字段同名（avatarUrl 和 picImageDataLists 中的图片为
 * {"url","width","height"}），回复是数组或单个对象
 */
public class ContributeJsonUtil {

    /**
     * 解析不了时为空表
     */
    public static ArrayList<ContributeBean> getSubmitList(String json) {
        ArrayList<ContributeBean> list = new ArrayList<ContributeBean>();
        try {
            // A single object is wrapped into a one-element array; a null parse result leaves the
            // array empty, and the list comes back empty.
            Object value = JSON.parse(json);
            JSONArray array;
            if (value instanceof JSONArray) {
                array = (JSONArray) value;
            } else {
                array = new JSONArray();
                if (value != null) {
                    array.add(value);
                }
            }
            for (int i = 0; i < array.size(); i++) {
                // Each element is written back to text and bound to the bean.
                // SupportNonPublicField lets fastjson fill private fields that have no setter.
                list.add(JSON.parseObject(JSON.toJSONString(array.get(i)), ContributeBean.class, Feature.SupportNonPublicField));
            }
        } catch (Exception e) {
            // Even a failure on the last element discards the ones already parsed, so callers
            // never get a partial list.
            list.clear();
        }
        return list;
    }

    /**
     * 纯色圆角背景
     */
    public static GradientDrawable getGradientDrawable(int color, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // The radius is in pixels, applied to all four corners.
        drawable.setCornerRadius(radius);
        return drawable;
    }
}
