/*
 * Turns JSON text from the two server kinds into lists of CompSubscribeBean. Each method builds
 * its list entry by entry and swallows all exceptions, so callers always get a list, possibly
 * empty or holding only the entries parsed before a failure. The plus method accepts either a bare
 * array or an object wrapping the array under "data"; the cloud method accepts only a bare array
 * and maps different key names onto the same bean fields.
 */
package com.zenbefen.android.factory.comp.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.comp.bean.CompSubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CompSubscribeDataPrase {

	public static ArrayList<CompSubscribeBean> getSubscribeColumnList(String result) {
		ArrayList<CompSubscribeBean> list = new ArrayList<CompSubscribeBean>();
		try {

			// Falls back to the raw text when it is not a JSON object, so a bare array still
			// parses below.
			String data = result;

			try {
				JSONObject dataObj = new JSONObject(result);
				if (dataObj.has("data")) {
					data = JsonUtil.parseJsonBykey(dataObj, "data");
				} else {
					// An object without "data" leaves an empty string, which fails to parse as an
					// array and ends with an empty list.
					data = "";
				}
			} catch (Exception e) {
				// not a JSON object: the input itself is parsed as the array
			}

			JSONArray array = new JSONArray(data);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.getJSONObject(i);

				CompSubscribeBean compSubscribeBean = new CompSubscribeBean();
				compSubscribeBean.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));

				// Order matters: site_id is set first so a non-empty id overrides it.
				String site_id = JsonUtil.parseJsonBykey(json, "site_id");
				if (!TextUtils.isEmpty(site_id)) {
					compSubscribeBean.setId(site_id);
				}
				String id = JsonUtil.parseJsonBykey(json, "id");
				if (!TextUtils.isEmpty(id)) {
					compSubscribeBean.setId(id);
				}
				compSubscribeBean.setName(JsonUtil.parseJsonBykey(json, "name"));
				// A num of "0" is skipped, leaving current_num null unless current_num itself is
				// non-empty, which then overrides num.
				String num = JsonUtil.parseJsonBykey(json, "num");
				if (!TextUtils.isEmpty(num) && !TextUtils.equals(num, "0")) {
					compSubscribeBean.setCurrent_num(num);
				}
				if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "current_num"))) {
					compSubscribeBean.setCurrent_num(JsonUtil.parseJsonBykey(json, "current_num"));
				}
				compSubscribeBean.setHas_live(JsonUtil.parseJsonBykey(json, "has_live"));
				compSubscribeBean.setIs_subscribe(JsonUtil.parseJsonBykey(json, "is_subscribe"));
				compSubscribeBean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
				compSubscribeBean.setApp_uuid(JsonUtil.parseJsonBykey(json, "app_uuid"));
				compSubscribeBean.setMcrosite_url(JsonUtil.parseJsonBykey(json, "mcrosite_url"));
				compSubscribeBean.setIs_outlink(JsonUtil.parseJsonBykey(json, "is_outlink"));

				// Only a non-empty lookup triggers this; if indexpic is not a JSON object,
				// getJSONObject throws, the catch below logs it, and the bean is still added with
				// a null indexpic.
				if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "indexpic"))) {
					try {
						JSONObject indexpic = json.getJSONObject("indexpic");
						// For example host "h/", dir "d/", filepath "p/", filename "f.jpg" join to
						// "h/d/p/f.jpg"; no separators are added.
						String indexStr = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename");
						compSubscribeBean.setIndexpic(indexStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				list.add(compSubscribeBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	public static ArrayList<CompSubscribeBean> getSubscribesFromCloudServer(String result) {
		ArrayList<CompSubscribeBean> list = new ArrayList<CompSubscribeBean>();
		try {
			// No "data" unwrapping here, so a wrapped object fails to parse and yields an empty
			// list.
			JSONArray array = new JSONArray(result);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				JSONObject json = array.getJSONObject(i);

				CompSubscribeBean compSubscribeBean = new CompSubscribeBean();
				compSubscribeBean.setId(JsonUtil.parseJsonBykey(json, "id"));
				compSubscribeBean.setHarvestId(JsonUtil.parseJsonBykey(json, "harvest_id"));
				compSubscribeBean.setName(JsonUtil.parseJsonBykey(json, "title"));
				String num = JsonUtil.parseJsonBykey(json, "cares_num");
				// Unlike the plus parser, "0" and empty counts are stored unchanged.
				compSubscribeBean.setCurrent_num(num);
				compSubscribeBean.setIs_subscribe(JsonUtil.parseJsonBykey(json, "is_care"));
				compSubscribeBean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));

				if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(json, "indexpic"))) {
					try {
						JSONObject indexpic = json.getJSONObject("indexpic");
						String indexStr = JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir") + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename");
						compSubscribeBean.setIndexpic(indexStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				list.add(compSubscribeBean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
}
