/*
 * Turns an advertising response string into an AdBaseBean whose slots (start, pause, end, roll,
 * insert, logo, float) each hold a list of AdBean. parseAdData finds the "ad" object and passes it
 * to getAdBean. getAdBean checks thirteen fixed keys in a set order and fills each matching slot
 * through getBean. getBean builds one AdBean per array element, with text fields, timing values
 * from "param" and a material string chosen by the item's type. Live and on-demand keys write to
 * the same slots, so the order of checks decides which value remains.
 */
package com.zenbefen.android.factory.player.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.AdBean;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.appdata.AppJsonUtil;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADJsonUtil {

	private static final String TAG = "ADJsonUtil";

	/**
	 * A string starting with "[{" is parsed as an array and only its first object is used. Any
	 * JSONException, such as a missing "ad" key, is logged and null is returned.
	 */
	public static AdBaseBean parseAdData(String result) {
		AdBaseBean bean = null;
		JSONObject pulImpload = null;
		try {
			if(result.startsWith("[{")){
				JSONArray array = new JSONArray(result);
				pulImpload = array.getJSONObject(0);
			}else{
				pulImpload = new JSONObject(result);
			}
			if (pulImpload != null) {
				JSONObject ad = pulImpload.getJSONObject("ad");
				if (ad != null) {
					bean = getAdBean(ad);
				}
			}
		}catch (JSONException e){
			LogUtil.e(e.getMessage());
		}
		return bean;
	}


	/**
	 * The bean is created only when the first non-empty key is found, so null means none of the
	 * thirteen keys had content. The mvod_* keys are checked after the mlive_* keys and use the
	 * same setters, so when both are present the mvod value overwrites the live one. For example,
	 * mvod_start replaces mlive_start. The end slot is filled only from mvod_end.
	 */
	public static AdBaseBean getAdBean(JSONObject adjson) {
		if (adjson == null) {
			return null;
		}

		AdBaseBean adBaseBean = null;

		String liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_start");
		if (!Util.isEmpty(liveAd)) {
			adBaseBean = new AdBaseBean();
			// getBean can still return null here, for example when the value is an empty array,
			// and the slot is then set to null.
			adBaseBean.setStart_bean(getBean(adjson, "mlive_start"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_pause");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setPause_bean(getBean(adjson, "mlive_pause"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_roll");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setRoll_bean(getBean(adjson, "mlive_roll"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_ad");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setInsert_bean(getBean(adjson, "mlive_ad"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_logo");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setLogo_bean(getBean(adjson, "mlive_logo"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mlive_float");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setFloat_bean(getBean(adjson, "mlive_float"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_start");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setStart_bean(getBean(adjson, "mvod_start"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_pause");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setPause_bean(getBean(adjson, "mvod_pause"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_end");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setEnd_bean(getBean(adjson, "mvod_end"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_roll");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setRoll_bean(getBean(adjson, "mvod_roll"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_ad");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setInsert_bean(getBean(adjson, "mvod_ad"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_logo");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setLogo_bean(getBean(adjson, "mvod_logo"));
		}

		liveAd = JsonUtil.parseJsonBykey(adjson, "mvod_float");
		if (!Util.isEmpty(liveAd)) {
			if (adBaseBean == null) {
				adBaseBean = new AdBaseBean();
			}
			adBaseBean.setFloat_bean(getBean(adjson, "mvod_float"));
		}
		return adBaseBean;
	}

	/**
	 * Returns null when the key is empty or the array has no elements. An exception in the outer
	 * try, such as an element that is not an object, discards the whole list rather than skipping
	 * that item.
	 */
	public static ArrayList<AdBean> getBean(JSONObject object, String key) {

		ArrayList<AdBean> list = new ArrayList<AdBean>();

		try {
			if (Util.isEmpty(JsonUtil.parseJsonBykey(object, key))) {
				return null;
			}
			JSONArray array = object.getJSONArray(key);
			if (array == null || array.length() <= 0)
				return null;
			for (int i = 0; i < array.length(); i++) {
				JSONObject itemObject = array.getJSONObject(i);
				AdBean bean = new AdBean();
				bean.setTitle(JsonUtil.parseJsonBykey(itemObject, "title"));
				bean.setBrief(JsonUtil.parseJsonBykey(itemObject, "brief"));
				bean.setLink(JsonUtil.parseJsonBykey(itemObject, "link"));
				bean.setType(JsonUtil.parseJsonBykey(itemObject, "type"));
				// An empty "type" falls back to "mtype"; the material checks below read both keys.
				if(TextUtils.isEmpty(JsonUtil.parseJsonBykey(itemObject, "type"))){
					bean.setType(JsonUtil.parseJsonBykey(itemObject, "mtype"));
				}

				// A missing or malformed "param" object throws here and is silently ignored. This
				// leaves the remaining numeric fields of this item unset, while the text fields
				// already read are kept.
				try {
					JSONObject param = itemObject.getJSONObject("param");
					if (param != null) {
						bean.setNum(JsonUtil.parseIntJsonBykey(param, "num"));
						bean.setStarttime(JsonUtil.parseIntJsonBykey(param, "starttime"));
						bean.setInterval(JsonUtil.parseIntJsonBykey(param, "interval"));
						int time = JsonUtil.parseIntJsonBykey(param, "time");
						// values above 1000 are treated as milliseconds
						if (time > 1000) {
							time = time / 1000;
						}
						// The stored time is always in milliseconds. For example, 15 gives 15000,
						// and 15000 becomes 15 and then 15000 again. Integer division drops the
						// remainder, so 1500 becomes 1 and then 1000.
						bean.setTime(time * 1000);
						bean.setPosition(JsonUtil.parseIntJsonBykey(param, "position"));
						bean.setIs_over(JsonUtil.parseJsonBykey(param, "is_over"));
					}

				}catch (Exception e){

				}


				// Image items take their material from parsePullAdImpl. Video items prefer a
				// non-empty "m3u8" value and otherwise fall back to parsePullAdImpl. Items of any
				// other type get no material.
				if (TextUtils.equals(JsonUtil.parseJsonBykey(itemObject, "type"), "image") || TextUtils.equals(JsonUtil.parseJsonBykey(itemObject, "mtype"), "image")) {
					bean.setMaterial(AppJsonUtil.parsePullAdImpl(itemObject));
				}
				if (TextUtils.equals(JsonUtil.parseJsonBykey(itemObject, "type"), "video") || TextUtils.equals(JsonUtil.parseJsonBykey(itemObject, "mtype"), "video")) {
					if(Util.isEmpty(JsonUtil.parseJsonBykey(itemObject,"m3u8"))) {
						bean.setMaterial(AppJsonUtil.parsePullAdImpl(itemObject));
					}else{
						bean.setMaterial(JsonUtil.parseJsonBykey(itemObject,"m3u8"));
					}
				}
				// Index i always equals the current list size, so this appends in array order.
				list.add(i, bean);
			}
		} catch (Exception e) {
			list = null;
		}
		return list;
	}


}
