/*
 * Parses a JSON array response into MobileBean entries, one per element. Each bean gets flat
 * string fields first, then nested parts that become an icon URL, a picture URL, a phone number, a
 * net link with its name, and an ordered phone map. Each nested part has its own try block, so a
 * malformed part only leaves that property unset and the bean is still added.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.MobileBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileJsonUtil {

	public static ArrayList<MobileBean> getMobileList(String response) {
		final ArrayList<MobileBean> beans = new ArrayList<MobileBean>();
		try {
			JSONArray array = new JSONArray(response);
			for (int i = 0, length = array.length(); i < length; i++) {
				MobileBean bean = new MobileBean();
				JSONObject obj = array.getJSONObject(i);
				bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
				bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
				bean.setIs_last(JsonUtil.parseJsonBykey(obj, "is_last"));
				bean.setSortId(JsonUtil.parseJsonBykey(obj, "sort_id"));
				bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
				bean.setSortName(JsonUtil.parseJsonBykey(obj, "sort_name"));
				bean.setBrief(JsonUtil.parseJsonBykey(obj, "content"));
				try {
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "image"))) {
						JSONObject image = obj.getJSONObject("image");
						// The icon URL is the plain concatenation host + dir + filepath + filename
						// with no separators added, e.g. host "h/", dir "a/", filepath "b/" and
						// filename "c.jpg" give "h/a/b/c.jpg".
						bean.setIcon(new StringBuilder().append(JsonUtil.parseJsonBykey(image, "host"))
								.append(JsonUtil.parseJsonBykey(image, "dir"))
								.append(JsonUtil.parseJsonBykey(image, "filepath"))
								.append(JsonUtil.parseJsonBykey(image, "filename")).toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "tel"))) {
						JSONArray array2 = obj.getJSONArray("tel");
						// Only the first entry of the tel array sets the single mobile number; the
						// whole array is read again below to build the map.
						JSONObject image = array2.getJSONObject(0);
						bean.setMobile(JsonUtil.parseJsonBykey(image, "tel"));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "img_info"))) {
						JSONObject img_info = obj.getJSONObject("img_info");
						bean.setIndexPic(new StringBuilder().append(JsonUtil.parseJsonBykey(img_info, "host"))
								.append(JsonUtil.parseJsonBykey(img_info, "dir"))
								.append(JsonUtil.parseJsonBykey(img_info, "filepath"))
								.append(JsonUtil.parseJsonBykey(img_info, "filename")).toString());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "field"))) {
						JSONArray array2 = obj.getJSONArray("field");
						for (int j = 0, length2 = array2.length(); j < length2; j++) {
							JSONObject jsonobj = array2.getJSONObject(j);
							// Each entry whose own field value is catalog[url] overwrites net and
							// net_name, so with several matches the last one wins.
							if (TextUtils.equals("catalog[url]", JsonUtil.parseJsonBykey(jsonobj, "field"))) {
								bean.setNet(JsonUtil.parseJsonBykey(jsonobj, "selected"));
								bean.setNet_name(JsonUtil.parseJsonBykey(jsonobj, "zh_name"));
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "tel"))) {
						JSONArray array2 = obj.getJSONArray("tel");
						// LinkedHashMap keeps the numbers in array order; a repeated telname keeps
						// its first position but takes the last tel value.
						Map<String, String> map = new LinkedHashMap<>();
						for (int j = 0, length2 = array2.length(); j < length2; j++) {
							JSONObject jsonobj = array2.getJSONObject(j);
							map.put(JsonUtil.parseJsonBykey(jsonobj, "telname"), JsonUtil.parseJsonBykey(jsonobj, "tel"));
						}
						bean.setMap(map);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				beans.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A bad top-level array or element drops beans already parsed, so callers get every
			// element or none.
			beans.clear();
		}
		return beans;
	}
}
