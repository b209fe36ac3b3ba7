/*
 * Reads news list JSON into NewsBean objects and marks those already read according to the local
 * database. getNewsBeanList accepts either a bare array of items or an object holding an optional
 * "slide" array and a "list" array; slide items come first and are flagged as slides, followed by
 * list items. All fields go through parseJsonBykey, which turns missing or unreadable values into
 * empty strings. The list items' ids are then joined into one SQL IN clause, and each DBReadedBean
 * row returned sets the read flag of its bean.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBReadedBean;
import com.zenbefen.android.factory.bean.NewsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BusJsonUtil {

    /**
     * Returns "" when json is null, the key is absent or getString fails; otherwise org.json gives
     * the value as text, so numbers come back as digits and nested objects or arrays as JSON text
     * that callers parse again.
     */
    public static String parseJsonBykey(JSONObject json, String key) {
        String value = "";
        if (json == null || !json.has(key))
            return value;
        try {
            value = json.getString(key);
        } catch (JSONException e) {
        }
        return value;
    }

    /**
     * Never throws: a null or malformed json, or a missing "list", is caught by the outer catch
     * and the beans built so far are returned.
     */
    public static ArrayList<NewsBean> getNewsBeanList(FinalDb finalDb, String json) {
        ArrayList<NewsBean> list = new ArrayList<NewsBean>();
        try {
            JSONArray array;
            // Only the first character decides the form, so text with leading spaces before "{" is
            // parsed as an array.
            if (!json.startsWith("{")) {
                array = new JSONArray(json);
            } else {
                JSONObject jsonObject = new JSONObject(json);
                // Slides are optional: a missing or bad "slide" array is logged and parsing moves
                // on to "list", keeping any slides already built.
                try {
                    JSONArray slideArray = jsonObject.getJSONArray("slide");
                    int slideSize = slideArray.length();
                    for (int i = 0; i < slideSize; i++) {
                        NewsBean bean = new NewsBean();
                        JSONObject obj = slideArray.getJSONObject(i);

                        String id = BusJsonUtil.parseJsonBykey(obj, "id");
                        bean.setId(id);
                        bean.setTitle(BusJsonUtil.parseJsonBykey(obj, "title"));
                        bean.setBrief(BusJsonUtil.parseJsonBykey(obj, "brief"));
                        bean.setModule_id(BusJsonUtil.parseJsonBykey(obj, "module_id"));
                        bean.setOutlink(BusJsonUtil.parseJsonBykey(obj, "outlink"));
                        bean.setPublish_time(BusJsonUtil.parseJsonBykey(obj, "publish_time"));
                        bean.setPublish_user(BusJsonUtil.parseJsonBykey(obj, "publish_user"));
                        bean.setSource(BusJsonUtil.parseJsonBykey(obj, "source"));
                        bean.setCssid(BusJsonUtil.parseJsonBykey(obj, "cssid"));
                        bean.setContent_fromid(BusJsonUtil.parseJsonBykey(obj, "content_fromid"));
                        bean.setSub_title(BusJsonUtil.parseJsonBykey(obj, "subtitle"));
                        bean.setColumn_name(BusJsonUtil.parseJsonBykey(obj, "column_name"));

                        try {
                            // indexpic arrives as JSON text and is parsed again; when absent, the
                            // empty string fails to parse and imgUrl stays unset.
                            JSONObject jsonImgUrl = new JSONObject(BusJsonUtil.parseJsonBykey(obj, "indexpic"));
                            bean.setImgUrl(BusJsonUtil.parseJsonBykey(jsonImgUrl, "host") + BusJsonUtil.parseJsonBykey(jsonImgUrl, "dir")
                                    + BusJsonUtil.parseJsonBykey(jsonImgUrl, "filepath") + BusJsonUtil.parseJsonBykey(jsonImgUrl, "filename"));
                        } catch (Exception e) {

                        }

                        List<String> list2 = new ArrayList<String>();
                        String childs_data = BusJsonUtil.parseJsonBykey(obj, "childs_data");
                        // Slides get child_datas only when childs_data is present; entries without
                        // a host are skipped.
                        if (!Util.isEmpty(childs_data)) {
                            JSONArray json2 = new JSONArray(childs_data);
                            int size2 = json2.length();
                            for (int ii = 0; ii < size2; ii++) {
                                JSONObject object = json2.getJSONObject(ii);
                                String host = BusJsonUtil.parseJsonBykey(object, "host");
                                if (!TextUtils.isEmpty(host)) {
                                    list2.add(host + BusJsonUtil.parseJsonBykey(object, "dir")
                                            + BusJsonUtil.parseJsonBykey(object, "filepath") + BusJsonUtil.parseJsonBykey(object, "filename"));
                                }
                            }
                            bean.setChild_datas(list2);
                        }
                        // Slide beans are kept out of listMap and ids, so their read flag is never
                        // looked up.
                        bean.setSlide(true);
                        list.add(bean);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // In object form this key is required; without it only the slides are returned.
                array = jsonObject.getJSONArray("list");
            }
            StringBuilder ids = new StringBuilder();
            Map<String, NewsBean> listMap = new HashMap<String, NewsBean>();
            int length = array.length();
            for (int i = 0; i < length; i++) {
                NewsBean bean = new NewsBean();
                JSONObject obj = array.getJSONObject(i);

                String id = BusJsonUtil.parseJsonBykey(obj, "id");
                bean.setId(id);
                bean.setTitle(BusJsonUtil.parseJsonBykey(obj, "title"));
                bean.setBrief(BusJsonUtil.parseJsonBykey(obj, "brief"));
                bean.setModule_id(BusJsonUtil.parseJsonBykey(obj, "module_id"));
                bean.setOutlink(BusJsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setPublish_time(BusJsonUtil.parseJsonBykey(obj, "publish_time"));
                bean.setCssid(BusJsonUtil.parseJsonBykey(obj, "cssid"));
                bean.setSource(BusJsonUtil.parseJsonBykey(obj, "source"));
                bean.setContent_fromid(BusJsonUtil.parseJsonBykey(obj, "content_fromid"));
                bean.setColumn_name(BusJsonUtil.parseJsonBykey(obj, "column_name"));
                bean.setKeywords(BusJsonUtil.parseJsonBykey(obj, "keywords"));

                try {
                    JSONObject jsonImgUrl = new JSONObject(BusJsonUtil.parseJsonBykey(obj, "indexpic"));
                    bean.setImgUrl(BusJsonUtil.parseJsonBykey(jsonImgUrl, "host") + BusJsonUtil.parseJsonBykey(jsonImgUrl, "dir")
                            + BusJsonUtil.parseJsonBykey(jsonImgUrl, "filepath") + BusJsonUtil.parseJsonBykey(jsonImgUrl, "filename"));
                } catch (Exception e) {
                }

                List<String> list2 = new ArrayList<String>();
                JSONArray json2;
                try {
                    // A missing childs_data makes this parse fail, and the catch leaves list2
                    // empty, so every list item still gets a non-null child list.
                    json2 = new JSONArray(BusJsonUtil.parseJsonBykey(obj, "childs_data"));

                    int size2 = json2.length();
                    for (int ii = 0; ii < size2; ii++) {
                        JSONObject object = json2.getJSONObject(ii);
                        String host = BusJsonUtil.parseJsonBykey(object, "host");
                        if (!TextUtils.isEmpty(host)) {
                            list2.add(host + BusJsonUtil.parseJsonBykey(object, "dir") + BusJsonUtil.parseJsonBykey(object, "filepath") + BusJsonUtil.parseJsonBykey(object, "filename"));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                bean.setChild_datas(list2);

                // 单引号转义，避免破坏查询语句
                ids.append(",'" + id.replace("'", "''") + "'");
                bean.setRead(false);
                list.add(bean);
                // For duplicate ids the later bean replaces the earlier one here, so only the
                // later one can be marked read.
                listMap.put(id, bean);
            }

            // Example: ids a and b'c build ",'a','b''c'", and dropping the leading comma gives the
            // IN list 'a','b''c'; an empty array skips the query.
            if (ids.length() > 0) {
                String idStr = ids.substring(1);
                try {
                    List<DBReadedBean> dbReadedBeans = finalDb.findAllByWhere(DBReadedBean.class, "dataId in (" + idStr + ")");
                    if (dbReadedBeans != null && dbReadedBeans.size() >= 0) {
                        for (int i = 0, size = dbReadedBeans.size(); i < size; i++) {
                            // Any database error is swallowed, and beans not yet marked stay
                            // unread.
                            listMap.get(dbReadedBeans.get(i).getDataId()).setRead(true);
                        }
                    }
                } catch (Exception ee) {
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
