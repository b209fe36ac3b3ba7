/*
 * Turns a news list response into NewsBean objects and marks which ones the local database records
 * as read. The input is either a plain JSON array of items, or an object with a list array and an
 * optional slide array whose beans are flagged as slides and placed first. Ids of list items are
 * gathered into one SQL IN clause, so read state comes from a single FinalDb query and is applied
 * through an id-to-bean map. Failures are caught at several levels, so the method returns whatever
 * beans it built before a failure.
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

public class RealTimeBusJsonUtil {

	/**
	 * Returns an empty string for a null object, a missing key or a failed read; getString gives
	 * nested objects and arrays back as JSON text, which is why indexpic and childs_data are
	 * parsed again.
	 */
	public static String parseJsonBykey(JSONObject json, String key) {
		String value = "";
		if (json != null && json.has(key)) {
			try {
				value = json.getString(key);
			} catch (JSONException e) {
				value = "";
			}
		}
		return value;
	}

	/**
	 * 构造列表数据
	 * 
	 * @param finalDb
	 * @param data
	 * @return
	 */
	public static ArrayList<NewsBean> getNewsBeanList(FinalDb finalDb, String data) {

		ArrayList<NewsBean> beans = new ArrayList<NewsBean>();
		try {
			JSONArray jsonArray = null;
			// Only a leading { selects the object form; leading whitespace or anything else is
			// read as an array, and null input throws inside the outer try and yields an empty
			// list.
			if (data.startsWith("{")) {
				JSONObject jsonObject = new JSONObject(data);
				try {
					JSONArray slideArray = jsonObject.getJSONArray("slide");
					int length = slideArray.length();
					for (int i = 0; i < length; i++) {
						NewsBean bean = new NewsBean();
						JSONObject json = slideArray.getJSONObject(i);

						bean.setId(parseJsonBykey(json, "id"));
						bean.setTitle(parseJsonBykey(json, "title"));
						bean.setBrief(parseJsonBykey(json, "brief"));
						bean.setModule_id(parseJsonBykey(json, "module_id"));
						bean.setOutlink(parseJsonBykey(json, "outlink"));
						bean.setPublish_time(parseJsonBykey(json, "publish_time"));
						bean.setPublish_user(parseJsonBykey(json, "publish_user"));
						bean.setSource(parseJsonBykey(json, "source"));
						bean.setCssid(parseJsonBykey(json, "cssid"));
						bean.setContent_fromid(parseJsonBykey(json, "content_fromid"));
						bean.setSub_title(parseJsonBykey(json, "subtitle"));
						bean.setColumn_name(parseJsonBykey(json, "column_name"));

						try {
							String indexString = parseJsonBykey(json, "indexpic");
							JSONObject indexJson = new JSONObject(indexString);
							String url = parseJsonBykey(indexJson, "host") + parseJsonBykey(indexJson, "dir") + parseJsonBykey(indexJson, "filepath")
									+ parseJsonBykey(indexJson, "filename");
							bean.setImgUrl(url);
						} catch (Exception e) {
						}
						List<String> childs = new ArrayList<String>();
						// Unlike list items, slide beans get child_datas only when childs_data is
						// non-empty.
						if ((!Util.isEmpty(parseJsonBykey(json, "childs_data")))) {
							JSONArray array = new JSONArray(parseJsonBykey(json, "childs_data"));
							for (int j = 0, length2 = array.length(); j < length2; j++) {
								JSONObject obj = array.getJSONObject(j);
								// Child entries without a host are skipped, so the child list can
								// be shorter than the array.
								if (!TextUtils.isEmpty(parseJsonBykey(obj, "host"))) {
									String url = parseJsonBykey(obj, "host") + parseJsonBykey(obj, "dir") + parseJsonBykey(obj, "filepath")
											+ parseJsonBykey(obj, "filename");
									childs.add(url);
								}
							}
							bean.setChild_datas(childs);
						}
						bean.setSlide(true);
						beans.add(bean);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// A missing list array throws to the outer catch, leaving only the slide beans.
				jsonArray = jsonObject.getJSONArray("list");
			} else {
				jsonArray = new JSONArray(data);
			}
			StringBuilder whereIn = new StringBuilder();
			Map<String, NewsBean> map = new HashMap<String, NewsBean>();
			for (int i = 0, length = jsonArray.length(); i < length; i++) {
				NewsBean bean = new NewsBean();
				JSONObject json = jsonArray.getJSONObject(i);

				String id = parseJsonBykey(json, "id");
				bean.setId(id);
				bean.setTitle(parseJsonBykey(json, "title"));
				bean.setBrief(parseJsonBykey(json, "brief"));
				bean.setModule_id(parseJsonBykey(json, "module_id"));
				bean.setOutlink(parseJsonBykey(json, "outlink"));
				bean.setPublish_time(parseJsonBykey(json, "publish_time"));
				bean.setCssid(parseJsonBykey(json, "cssid"));
				bean.setSource(parseJsonBykey(json, "source"));
				bean.setContent_fromid(parseJsonBykey(json, "content_fromid"));
				bean.setColumn_name(parseJsonBykey(json, "column_name"));
				bean.setKeywords(parseJsonBykey(json, "keywords"));

				// A missing or malformed indexpic just leaves the image URL unset.
				try {
					String indexString = parseJsonBykey(json, "indexpic");
					JSONObject indexJson = new JSONObject(indexString);
					String url = parseJsonBykey(indexJson, "host") + parseJsonBykey(indexJson, "dir") + parseJsonBykey(indexJson, "filepath")
							+ parseJsonBykey(indexJson, "filename");
					bean.setImgUrl(url);
				} catch (Exception e) {
				}

				List<String> childs = new ArrayList<String>();
				try {
					JSONArray array = new JSONArray(parseJsonBykey(json, "childs_data"));
					for (int j = 0, length2 = array.length(); j < length2; j++) {
						JSONObject obj = array.getJSONObject(j);
						if (!TextUtils.isEmpty(parseJsonBykey(obj, "host"))) {
							String url = parseJsonBykey(obj, "host") + parseJsonBykey(obj, "dir") + parseJsonBykey(obj, "filepath")
									+ parseJsonBykey(obj, "filename");
							childs.add(url);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();	
				}
				bean.setChild_datas(childs);
				// quotes are doubled so the id stays a single SQL literal
				whereIn.append(",'" + id.replace("'", "''") + "'");
				bean.setRead(false); // 默认都为未读
				beans.add(bean);
				// A repeated id replaces the earlier bean in the map, so only the last bean with
				// that id can be marked read.
				map.put(id, bean);
			}
			if (whereIn.length() > 0) {
				// Drops the leading comma: ids 7 and 9 build ",'7','9'", which becomes "'7','9'".
				whereIn = new StringBuilder(whereIn.substring(1));
				// A database failure is swallowed here, leaving every bean unread.
				try {
					List<DBReadedBean> readedBeans = finalDb.findAllByWhere(DBReadedBean.class, "dataId in (" + whereIn.toString() + ")");
					if (readedBeans != null && readedBeans.size() >= 0) {
						for (int i = 0, length = readedBeans.size(); i < length; i++) {
							map.get(readedBeans.get(i).getDataId()).setRead(true);
						}
					}
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beans;
	}
}
