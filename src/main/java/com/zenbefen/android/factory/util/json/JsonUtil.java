/*
 * Turns JSON text from server responses into the app's bean objects: tags, comments, report
 * reasons, modules, check-ins, user settings, cloud history items, search suggestions and plain
 * string maps. Most methods walk an object or array with the inherited parseJsonBykey lookup and
 * build each image or file URL by joining host, dir, filepath and filename. Several methods also
 * write shared state: module_data must be set through setModuleData before getShareMap can return
 * a map, and the icon, module, user-setting and cloud paths fill static lists in Variable and
 * ConfigureUtils, write SharedPreferenceService keys or post an event. Errors are mostly caught
 * where they occur, so callers receive empty lists, partial lists, null or -1 depending on the
 * method.
 */
package com.zenbefen.android.factory.util.json;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.BindPlatBean;
import com.zenbefen.android.factory.bean.CheckInBean;
import com.zenbefen.android.factory.bean.CloudHistoryBean;
import com.zenbefen.android.factory.bean.CommentBean;
import com.zenbefen.android.factory.bean.ExtentionBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.MineRemindBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.NewsBean;
import com.zenbefen.android.factory.bean.PrivacyBean;
import com.zenbefen.android.factory.bean.ReasonBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.bean.YouZanBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only parser that adds app-specific bean mapping on top of the inherited JSON helpers.
 */
public class JsonUtil extends CoreJsonUtil {

    /**
     * Module configuration shared by all callers; it stays null until setModuleData runs, and
     * getShareMap returns null while it is null.
     */
    protected static Map<String, String> module_data;

    /**
     * Keeps the caller's map itself, so later changes the caller makes to that map are seen by
     * getShareMap.
     */
    public static void setModuleData(Map<String, String> module_data) {
        JsonUtil.module_data = module_data;
    }

    /**
     * Collects the "name" of each element in array order. A parse failure keeps the names read
     * before it and still returns a list, never null.
     */
    public static List<String> getCityNameList(String json) {
        List<String> list = new ArrayList<String>();
        try {
            JSONArray jsonarray = new JSONArray(json);
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                String name = parseJsonBykey(jsonObject, "name");
                list.add(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }


    /**
     * Builds one image URL by plain concatenation with no separators added, so the parts must
     * already carry their slashes: host "h/", dir "d/", filepath "p/", filename "x.jpg" give
     * "h/d/p/x.jpg". optString yields "" for a missing key, so missing parts just drop out, and a
     * null object gives "".
     */
    public static String getIndexPic(JSONObject jsonObject) {
        if (jsonObject == null) {
            return "";
        }
        String result = "";
        String host = jsonObject.optString("host");

        String dir = jsonObject.optString("dir");
        String filepath = jsonObject.optString("filepath");
        String filename = jsonObject.optString("filename");

        result = host + dir + filepath + filename;

        return result;
    }

    /**
     * Fills a share map from the three templates in module_data. Each key ("title", "content",
     * "content_url") is added only when its template is non-empty, so the map can be empty but is
     * never null once module_data is set.
     */
    public static Map<String, String> getShareMap(JSONObject jsonobj) {
        if (module_data == null) {
            return null;
        }

        // Each template is read under the "attrs/" path with an empty-string fallback passed in,
        // and that empty fallback is what lets the checks below skip unconfigured entries.
        String shareSetTitle = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetTitle", "");
        String shareSetBrief = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetBrief", "");
        String shareSetLink = ConfigureUtils.getMultiValue(module_data, "attrs/shareSetLink", "");
        Map<String, String> shareMap = new HashMap<String, String>();
        if (!TextUtils.isEmpty(shareSetTitle)) {
            shareMap.put("title", martch(jsonobj, shareSetTitle));
        }

        if (!TextUtils.isEmpty(shareSetBrief)) {
            shareMap.put("content", martch(jsonobj, shareSetBrief));
        }

        if (!TextUtils.isEmpty(shareSetLink)) {
            shareMap.put("content_url", martch(jsonobj, shareSetLink));
        }
        return shareMap;
    }

    /**
     * Resolves a share template against the item JSON. Only the first {word} placeholder is used,
     * and the result is that key's value, not the template with the value put in: "{title}" with
     * {"title":"Rain"} gives "Rain", and "Read {title}" also gives just "Rain". With a null object
     * the bare word ("title") comes back, and a template with no placeholder is returned as it is.
     */
    private static String martch(JSONObject jsonobj, String str) {
        // \{\w+\} matches a brace pair around letters, digits or underscores only, so "{a-b}" is
        // not a placeholder.
        Matcher m = Pattern.compile("\\{\\w+\\}").matcher(str);
        while (m.find()) {
            // A second match on \w+ picks the key out of the matched "{key}", leaving the braces
            // behind.
            Matcher p = Pattern.compile("\\w+").matcher(m.group());
            while (p.find()) {
                // Returns on the first inner match, so both loops end after at most one pass.
                return jsonobj == null ? p.group() : parseJsonBykey(jsonobj, p.group());
            }
        }
        return str;
    }

    /**
     * Maps a tag array to TagBeans. It returns null when the text is not a JSON array or the array
     * is empty. Image, icon and colour parts are each parsed in their own try block, so a bad part
     * leaves only that field blank; a failure anywhere else ends the loop and the tags built so
     * far are returned.
     */
    public static ArrayList<TagBean> getTagBeanList(String json) {
        ArrayList<TagBean> list = null;
        JSONArray jsonarray;
        try {
            list = new ArrayList<TagBean>();
            jsonarray = new JSONArray(json);
            // An empty array gives null rather than an empty list, so callers have to check for
            // null.
            if (jsonarray.length() <= 0) {
                return null;
            }
        } catch (Exception e) {
            list = null;
            e.printStackTrace();
            return list;
        }
        try {
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                if (jsonObject == null) {
                    continue;
                }
                TagBean bean = new TagBean();
                bean.setId(parseJsonBykey(jsonObject, "id"));
                bean.setFid(parseJsonBykey(jsonObject, "fid"));
                bean.setName(parseJsonBykey(jsonObject, "name"));
                bean.setLinkUrl(parseJsonBykey(jsonObject, "linkurl"));
                bean.setData_mode(parseJsonBykey(jsonObject, "data_mode"));
                bean.setChannelTag(parseJsonBykey(jsonObject, "channelTag"));
                // is_dy rule: a link containing "is_dy=0" forces "0" even when the field says
                // otherwise; otherwise an empty field becomes "1" and any other value is kept.
                // Example: link "...?is_dy=0" with is_dy "1" gives "0"; no link and no field gives
                // "1".
                String is_dy = parseJsonBykey(jsonObject, "is_dy");
                if (!TextUtils.isEmpty(bean.getLinkUrl()) && bean.getLinkUrl().contains("is_dy=0")) {
                    is_dy = "0";
                } else if (TextUtils.isEmpty(is_dy)) {
                    is_dy = "1";
                }
                bean.setIs_dy(is_dy);
                bean.setHaveSecondColumn(parseJsonBykey(jsonObject, "haveSecondColumn"));
                bean.setTitle(parseJsonBykey(jsonObject, "title"));
                bean.setColumn_num(parseJsonBykey(jsonObject, "column_num"));
                // without a full color value, pick one by title
                String tmpColor = parseJsonBykey(jsonObject, "color");
                // "#RRGGBB" is exactly seven characters, so values such as "#FFF" or "" take the
                // fallback; the title is compared with four localized strings, and any other title
                // gets "#FFA200".
                if (tmpColor.length() < 7) {
                    String title = bean.getTitle();
                    if (Util.getString(R.string.jam).equals(title))
                        tmpColor = "#F30400";
                    else if (Util.getString(R.string.accident).equals(title))
                        tmpColor = "#003E69";
                    else if (Util.getString(R.string.construction).equals(title))
                        tmpColor = "#C55AEB";
                    else if (Util.getString(R.string.control).equals(title))
                        tmpColor = "#006EC3";
                    else
                        tmpColor = "#FFA200";
                }
                bean.setColor(tmpColor);

                try {
                    // indexpic is read back as a string and parsed again as an object; a missing
                    // or malformed value makes the JSONObject constructor throw, and the tag gets
                    // an empty indexpic.
                    JSONObject jsonobj = new JSONObject(parseJsonBykey(jsonObject, "indexpic"));
                    String host = parseJsonBykey(jsonobj, "host");
                    String dir = parseJsonBykey(jsonobj, "dir");
                    String filepath = parseJsonBykey(jsonobj, "filepath");
                    String filename = parseJsonBykey(jsonobj, "filename");
                    bean.setIndexpic(host + dir + filepath + filename);
                } catch (Exception e) {
                    bean.setIndexpic("");
                }

                try {
                    // Only icon.icon_2.default is read. If "icon" is missing or not an object,
                    // setIcon is never called; if it parses but the icon_2 path fails, the icon is
                    // still set with an empty icon_2 URL.
                    TagBean.TagBeanIcon icon = new TagBean.TagBeanIcon();
                    JSONObject iconObject = new JSONObject(parseJsonBykey(jsonObject, "icon"));
                    try {
                        JSONObject icon_2Object = new JSONObject(parseJsonBykey(iconObject, "icon_2"));
                        JSONObject defaultObject = new JSONObject(parseJsonBykey(icon_2Object, "default"));
                        String host = parseJsonBykey(defaultObject, "host");
                        String dir = parseJsonBykey(defaultObject, "dir");
                        String filepath = parseJsonBykey(defaultObject, "filepath");
                        String filename = parseJsonBykey(defaultObject, "filename");
                        icon.setIcon_2(host + dir + filepath + filename);
                    } catch (Exception e) {
                        icon.setIcon_2("");
                    }

                    bean.setIcon(icon);
                } catch (Exception e) {
                    // no icon object: the tag keeps no icon
                }

                try {
                    // The normal and selected colours come from the "_extend" object; when it is
                    // missing, the error is only logged and both colours stay unset.
                    JSONObject extendObject = new JSONObject(parseJsonBykey(jsonObject, "_extend"));
                    bean.setNormal_color(parseJsonBykey(extendObject, "_ext_normal_color"));
                    bean.setSelected_color(parseJsonBykey(extendObject, "_ext_selected_color"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A tag is added only after every nested block above has finished, so the list
                // never holds a half-built tag.
                list.add(bean);
            }
        } catch (Exception e) {
            // keep the tags parsed so far
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Maps a comment array to CommentBeans with their nested reply lists. The list is never null;
     * any failure that is not caught inside a nested block ends the loop, and the comments parsed
     * before it are returned.
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) {
        ArrayList<CommentBean> list = new ArrayList<CommentBean>();
        try {
            JSONArray jsonarray = new JSONArray(json);
            for (int i = 0; i < jsonarray.length(); i++) {

                CommentBean bean = new CommentBean();
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                bean.setId(parseJsonBykey(jsonObject, "id"));
                bean.setFid(parseJsonBykey(jsonObject, "fid"));
                bean.setTitle(parseJsonBykey(jsonObject, "content_title"));
                bean.setContent(parseJsonBykey(jsonObject, "content"));
                bean.setContentID(parseJsonBykey(jsonObject, "contentid"));

                bean.setUserID(parseJsonBykey(jsonObject, "userid"));

                bean.setUserName(parseJsonBykey(jsonObject, "username"));
                bean.setMemberId(parseJsonBykey(jsonObject, "member_id"));
                bean.setAuthor(parseJsonBykey(jsonObject, "author"));

                // "pubtime" wins when non-empty; otherwise "pub_time" is used, so either key name
                // fills the same field.
                if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "pubtime"))) {
                    bean.setPubTime(parseJsonBykey(jsonObject, "pubtime"));
                } else {
                    bean.setPubTime(parseJsonBykey(jsonObject, "pub_time"));
                }

                bean.setFloor(parseJsonBykey(jsonObject, "floor"));

                // The string check only tells whether member_info is present; if it holds a
                // non-empty value that is not an object, getJSONObject throws and the outer catch
                // stops the whole list at this comment.
                if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "member_info"))) {
                    JSONObject memberObject = jsonObject.getJSONObject("member_info");
                    try {
                        JSONObject avatarObject = memberObject.getJSONObject("avatar");
                        // The avatar URL is set only when host is non-empty, and avatar errors are
                        // caught here, so the nickname below is still read.
                        if (!Util.isEmpty(parseJsonBykey(avatarObject, "host"))) {
                            String host = parseJsonBykey(avatarObject, "host");
                            String dir = parseJsonBykey(avatarObject, "dir");
                            String filepath = parseJsonBykey(avatarObject, "filepath");
                            String filename = parseJsonBykey(avatarObject, "filename");
                            bean.setAvatar(host + dir + filepath + filename);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    bean.setNickName(parseJsonBykey(memberObject, "nick_name"));
                }
                bean.setUseful(parseJsonBykey(jsonObject, "useful"));
                bean.setReplyNum(parseJsonBykey(jsonObject, "reply_num"));
                bean.setState(parseJsonBykey(jsonObject, "state"));
                bean.setAddress(parseJsonBykey(jsonObject, "address"));
                bean.setApp_uniqueid(parseJsonBykey(jsonObject, "app_uniqueid"));
                bean.setMod_uniqueid(parseJsonBykey(jsonObject, "mod_uniqueid"));
                bean.setCmid(parseJsonBykey(jsonObject, "cmid"));
                bean.setOri_content(parseJsonBykey(jsonObject, "ori_content"));
                bean.setOri_title(parseJsonBykey(jsonObject, "ori_title"));
                bean.setOri_username(parseJsonBykey(jsonObject, "ori_username"));
                bean.setOri_useful(parseJsonBykey(jsonObject, "ori_useful"));
                bean.setTablename(parseJsonBykey(jsonObject, "tablename"));
                bean.setOri_release_time(parseJsonBykey(jsonObject, "ori_release_time"));
                bean.setClient_url(parseJsonBykey(jsonObject, "client_url"));
                bean.setIs_praise(parseJsonBykey(jsonObject, "is_praise"));
                // child_reply must be an object with a "total" count and a "list" array. Each
                // reply keeps only the member nickname and the content; a missing "list" key
                // throws and ends the outer loop.
                if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "child_reply"))) {
                    JSONObject object = new JSONObject(parseJsonBykey(jsonObject, "child_reply"));
                    bean.setTotal(ConvertUtils.toInt(parseJsonBykey(object, "total")));

                    ArrayList<CommentBean> replies = new ArrayList<CommentBean>();
                    JSONArray listjsons = object.getJSONArray("list");
                    // An empty reply array still goes through to setReplies as an empty list, so a
                    // comment that has child_reply never keeps a null reply list.
                    if (listjsons != null && listjsons.length() > 0) {
                        for (int j = 0; j < listjsons.length(); j++) {
                            CommentBean commentBean = new CommentBean();
                            JSONObject jsonObject2 = listjsons.getJSONObject(j);
                            if (!TextUtils.isEmpty(parseJsonBykey(jsonObject2, "member"))) {
                                JSONObject memberObject = jsonObject2.getJSONObject("member");
                                commentBean.setNickName(parseJsonBykey(memberObject, "nick_name"));
                            }
                            commentBean.setContent(parseJsonBykey(jsonObject2, "content"));

                            replies.add(commentBean);
                        }
                    }
                    bean.setReplies(replies);
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses a page of comments wrapped as {"list":[...]}. Unlike getCommentBeanList, member data
     * sits under "member", no reply total is read, and any failure inside the items returns null
     * instead of a partial list. A top-level value that is not a JSON object also gives null.
     */
    public static ArrayList<CommentBean> getMoreSubCommentBeanList(String json) {
        try {
            JSONObject jsonobj = new JSONObject(json);
            String data = parseJsonBykey(jsonobj, "list");

            // The list is created before the inner try so that a partly filled list can be thrown
            // away by the catch below.
            ArrayList<CommentBean> list = new ArrayList<>();
            try {
                JSONArray jsonarray = new JSONArray(data);
                for (int i = 0; i < jsonarray.length(); i++) {

                    CommentBean bean = new CommentBean();
                    JSONObject jsonObject = jsonarray.getJSONObject(i);
                    bean.setId(parseJsonBykey(jsonObject, "id"));
                    bean.setFid(parseJsonBykey(jsonObject, "fid"));
                    bean.setTitle(parseJsonBykey(jsonObject, "content_title"));
                    bean.setContent(parseJsonBykey(jsonObject, "content"));
                    bean.setContentID(parseJsonBykey(jsonObject, "contentid"));

                    bean.setUserID(parseJsonBykey(jsonObject, "userid"));

                    bean.setUserName(parseJsonBykey(jsonObject, "username"));
                    bean.setMemberId(parseJsonBykey(jsonObject, "member_id"));
                    bean.setAuthor(parseJsonBykey(jsonObject, "author"));

                    if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "pubtime"))) {
                        bean.setPubTime(parseJsonBykey(jsonObject, "pubtime"));
                    } else {
                        bean.setPubTime(parseJsonBykey(jsonObject, "pub_time"));
                    }

                    bean.setFloor(parseJsonBykey(jsonObject, "floor"));

                    // Here the commenter data is keyed "member"; getCommentBeanList reads the same
                    // fields from "member_info".
                    if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "member"))) {
                        JSONObject memberObject = jsonObject.getJSONObject("member");
                        try {
                            JSONObject avatarObject = memberObject.getJSONObject("avatar");
                            if (!Util.isEmpty(parseJsonBykey(avatarObject, "host"))) {
                                String host = parseJsonBykey(avatarObject, "host");
                                String dir = parseJsonBykey(avatarObject, "dir");
                                String filepath = parseJsonBykey(avatarObject, "filepath");
                                String filename = parseJsonBykey(avatarObject, "filename");
                                bean.setAvatar(host + dir + filepath + filename);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bean.setNickName(parseJsonBykey(memberObject, "nick_name"));
                    }
                    bean.setUseful(parseJsonBykey(jsonObject, "useful"));
                    bean.setReplyNum(parseJsonBykey(jsonObject, "reply_num"));
                    bean.setState(parseJsonBykey(jsonObject, "state"));
                    bean.setAddress(parseJsonBykey(jsonObject, "address"));
                    bean.setApp_uniqueid(parseJsonBykey(jsonObject, "app_uniqueid"));
                    bean.setMod_uniqueid(parseJsonBykey(jsonObject, "mod_uniqueid"));
                    bean.setCmid(parseJsonBykey(jsonObject, "cmid"));
                    bean.setOri_content(parseJsonBykey(jsonObject, "ori_content"));
                    bean.setOri_title(parseJsonBykey(jsonObject, "ori_title"));
                    bean.setOri_username(parseJsonBykey(jsonObject, "ori_username"));
                    bean.setOri_useful(parseJsonBykey(jsonObject, "ori_useful"));
                    bean.setTablename(parseJsonBykey(jsonObject, "tablename"));
                    bean.setOri_release_time(parseJsonBykey(jsonObject, "ori_release_time"));
                    bean.setClient_url(parseJsonBykey(jsonObject, "client_url"));
                    bean.setIs_praise(parseJsonBykey(jsonObject, "is_praise"));
                    // Replies are parsed the same way as in getCommentBeanList, but setTotal is
                    // not called on this path.
                    if (!TextUtils.isEmpty(parseJsonBykey(jsonObject, "child_reply"))) {
                        JSONObject object = new JSONObject(parseJsonBykey(jsonObject, "child_reply"));

                        ArrayList<CommentBean> replies = new ArrayList<CommentBean>();
                        JSONArray listjsons = object.getJSONArray("list");
                        if (listjsons != null && listjsons.length() > 0) {
                            for (int j = 0; j < listjsons.length(); j++) {
                                CommentBean commentBean = new CommentBean();
                                JSONObject jsonObject2 = listjsons.getJSONObject(j);
                                if (!TextUtils.isEmpty(parseJsonBykey(jsonObject2, "member"))) {
                                    JSONObject memberObject = jsonObject2.getJSONObject("member");
                                    commentBean.setNickName(parseJsonBykey(memberObject, "nick_name"));
                                }
                                commentBean.setContent(parseJsonBykey(jsonObject2, "content"));

                                replies.add(commentBean);
                            }
                        }
                        bean.setReplies(replies);
                    }
                    list.add(bean);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any error on any item throws away every comment parsed so far, so the caller
                // gets either the whole page or null.
                list = null;
            }
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached only when the outer text is not a JSON object.
        return null;
    }

    /**
     * Reads report reasons from either {"reason":[...]} or a bare array. Empty input, an empty
     * array or a parse error all give a list rather than null; an error partway keeps the reasons
     * read before it.
     */
    public static ArrayList<ReasonBean> getCommentReasonList(String json) {
        ArrayList<ReasonBean> list = new ArrayList<ReasonBean>();
        try {
            if (Util.isEmpty(json)) {
                return list;
            }
            JSONArray jsonarray = null;
            // The shape is chosen by the first character with no trimming, so leading whitespace
            // sends an object down the array branch, where it fails to parse.
            if (json.startsWith("{")) {
                JSONObject jsonobj = new JSONObject(json);
                jsonarray = jsonobj.getJSONArray("reason");
            } else {
                jsonarray = new JSONArray(json);
            }
            if (jsonarray == null || jsonarray.length() <= 0) {
                return list;
            }
            for (int i = 0; i < jsonarray.length(); i++) {
                ReasonBean bean = new ReasonBean();
                JSONObject obj = jsonarray.getJSONObject(i);
                bean.setReason(parseJsonBykey(obj, "reason"));
                bean.setReason_id(parseJsonBykey(obj, "reason_id"));
                // reason_id falls back to "id", so both server shapes fill the same field:
                // {"id":"3","reason":"spam"} gives reason_id "3".
                if (Util.isEmpty(bean.getReason_id())) {
                    bean.setReason_id(parseJsonBykey(obj, "id"));
                }
                list.add(bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Reads the numeric "id" of the first array element. An empty array, a missing or non-numeric
     * id, or text that is not an array all give -1, so -1 is the only failure signal.
     */
    public static int getCommentState(String json) {
        int state = -1;
        try {
            JSONArray jsonarray = new JSONArray(json);
            state = Integer.parseInt(parseJsonBykey(jsonarray.getJSONObject(0), "id"));
        } catch (Exception e) {
            state = -1;
            e.printStackTrace();
        }
        return state;
    }

    /**
     * Replaces the shared fixed icon list with the URL of each "event_icon" entry's icon. Empty
     * input returns at once and leaves the current list as it was.
     */
    public static void parseFixedModuleIcon(String json) {
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // The shared list is cleared before parsing, so once parsing starts it ends up either
        // fully refilled or empty.
        Variable.mFixedAppIconList.clear();
        List<String> list = new ArrayList<String>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray array = jsonObject.getJSONArray("event_icon");
            int num = array.length();
            for (int i = 0; i < num; i++) {
                jsonObject = array.getJSONObject(i);
                JSONObject iconObject = jsonObject.getJSONObject("icon");
                String host = parseJsonBykey(iconObject, "host");
                String dir = parseJsonBykey(iconObject, "dir");
                String filepath = parseJsonBykey(iconObject, "filepath");
                String filename = parseJsonBykey(iconObject, "filename");
                String icon = host + dir + filepath + filename;
                list.add(icon);
            }
        } catch (Exception e) {
            // Dropping the partial list makes the update all-or-nothing: one bad entry leaves the
            // shared list empty instead of half-filled.
            list.clear();
        }
        Variable.mFixedAppIconList.addAll(list);
    }

    /**
     * Accepts an object or an array, reads its "module" or "modules" array and hands it to
     * parseModuleList. Empty input and an object with neither key give null; text that cannot be
     * parsed gives an empty list.
     */
    public static List<ModuleBean> parseModule(String json) {
        List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject jsonObject;
            // For array input only the first element is used; any later elements are ignored.
            if (json.startsWith("[")) {
                JSONArray moduleArray = new JSONArray(json);
                jsonObject = moduleArray.getJSONObject(0);
            } else {
                jsonObject = new JSONObject(json);
            }
            JSONArray moduleArray = null;
            // When both keys are present, "module" wins over "modules".
            if (jsonObject.has("module")) {
                moduleArray = jsonObject.getJSONArray("module");
            } else if (jsonObject.has("modules")) {
                moduleArray = jsonObject.getJSONArray("modules");
            }
            if (moduleArray == null) {
                return null;
            }
            return parseModuleList(moduleArray);
        } catch (Exception e) {
            // unparsable data yields an empty list
        }
        // This empty list is only returned from the catch path, since every successful path
        // returns earlier.
        return moduleList;
    }

    /**
     * Converts a module array to ModuleBeans, skipping JSON null entries. Each image part (icon1,
     * icon2, icon4, normal_pic, press_pic) sits in its own empty catch, so a missing one just
     * leaves that field unset, while other errors make the whole call return null.
     */
    public static List<ModuleBean> parseModuleList(JSONArray moduleArray) {
        if (moduleArray == null) {
            return null;
        }
        try {
            List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
            int len = moduleArray.length();
            for (int i = 0; i < len; i++) {
                // getString is used only to spot entries whose string form is "null", which are
                // skipped before the object cast below is tried.
                String module = moduleArray.getString(i);
                if (module == null || module.equals("null")) {
                    continue;
                }
                // An entry that is neither null nor an object makes getJSONObject throw, and the
                // outer catch then returns null for the whole array.
                JSONObject moduleObject = moduleArray.getJSONObject(i);
                if (moduleObject == null) {
                    continue;
                }
                ModuleBean moduleBean = new ModuleBean();
                moduleBean.setId(parseJsonBykey(moduleObject, "module_id"));
                moduleBean.setName(parseJsonBykey(moduleObject, "name"));
                moduleBean.setEname(parseJsonBykey(moduleObject, "ename"));
                moduleBean.setBrief(parseJsonBykey(moduleObject, "brief"));
                moduleBean.setIs_space(parseJsonBykey(moduleObject, "is_space"));
                String tmpString = parseJsonBykey(moduleObject, "uniqueid");
                // The module id comes from "uniqueid" and falls back to "module_id"; setId above
                // always takes "module_id". Example: uniqueid "" and module_id "12" give id "12"
                // and module_id "12".
                moduleBean.setModule_id(TextUtils.isEmpty(tmpString) ? parseJsonBykey(moduleObject, "module_id") : tmpString);
                moduleBean.setType(parseJsonBykey(moduleObject, "type"));
                // Outlink is "url" or, when that is empty, "link"; setUrl below keeps only "url",
                // so the two fields can differ.
                tmpString = parseJsonBykey(moduleObject, "url");
                if (TextUtils.isEmpty(tmpString)) {
                    tmpString = parseJsonBykey(moduleObject, "link");
                }
                moduleBean.setOutlink(tmpString);
                moduleBean.setType_name(parseJsonBykey(moduleObject, "type_name"));
                moduleBean.setIs_new_module(parseJsonBykey(moduleObject, "is_new_module"));
                moduleBean.setIs_open(parseJsonBykey(moduleObject, "is_open"));
                moduleBean.setNative_uniqueid(parseJsonBykey(moduleObject, "native_uniqueid"));
                moduleBean.setNative_ui(parseJsonBykey(moduleObject, "native_ui"));
                moduleBean.setStatus(parseJsonBykey(moduleObject, "status"));
                moduleBean.setUrl(parseJsonBykey(moduleObject, "url"));
                // The string check skips an empty icon value before the object cast; a non-empty
                // icon value that is not an object throws and ends the whole array in null.
                if (moduleObject.has("icon")) {
                    String iconStr = moduleObject.getString("icon");
                    if (!TextUtils.isEmpty(iconStr)) {
                        JSONObject iconObject = moduleObject.getJSONObject("icon");
                        if (iconObject != null) {
                            moduleBean.setForce(parseJsonBykey(iconObject, "force"));
                            String host = parseJsonBykey(iconObject, "host");
                            String dir = parseJsonBykey(iconObject, "dir");
                            String filepath = parseJsonBykey(iconObject, "filepath");
                            String filename = parseJsonBykey(iconObject, "filename");
                            moduleBean.setIcon(host + dir + filepath + filename);
                        }
                    }

                }

                try {
                    JSONObject icon1Object = moduleObject.getJSONObject("icon1");
                    String host = parseJsonBykey(icon1Object, "host");
                    String dir = parseJsonBykey(icon1Object, "dir");
                    String filepath = parseJsonBykey(icon1Object, "filepath");
                    String filename = parseJsonBykey(icon1Object, "filename");
                    moduleBean.setIcon1(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONObject icon2Object = moduleObject.getJSONObject("icon2");
                    String host = parseJsonBykey(icon2Object, "host");
                    String dir = parseJsonBykey(icon2Object, "dir");
                    String filepath = parseJsonBykey(icon2Object, "filepath");
                    String filename = parseJsonBykey(icon2Object, "filename");
                    moduleBean.setIcon2(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                try {
                    JSONObject icon4Object = moduleObject.getJSONObject("icon4");
                    String host = parseJsonBykey(icon4Object, "host");
                    String dir = parseJsonBykey(icon4Object, "dir");
                    String filepath = parseJsonBykey(icon4Object, "filepath");
                    String filename = parseJsonBykey(icon4Object, "filename");
                    moduleBean.setIcon4(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                // Pictures with a size become ImageData; width and height are converted from the
                // string fields with ConvertUtils.toInt.
                try {
                    ImageData data = new ImageData();
                    JSONObject normal_picObject = moduleObject.getJSONObject("normal_pic");
                    String host = parseJsonBykey(normal_picObject, "host");
                    String dir = parseJsonBykey(normal_picObject, "dir");
                    String filepath = parseJsonBykey(normal_picObject, "filepath");
                    String filename = parseJsonBykey(normal_picObject, "filename");
                    int imgwidth = ConvertUtils.toInt(parseJsonBykey(normal_picObject, "imgwidth"));
                    int imgheight = ConvertUtils.toInt(parseJsonBykey(normal_picObject, "imgheight"));
                    data.setUrl(host + dir + filepath + filename);
                    data.setWidth(imgwidth);
                    data.setHeight(imgheight);
                    moduleBean.setNormal_pic(data);
                } catch (Exception e) {
                }

                try {
                    ImageData data = new ImageData();
                    JSONObject press_picObject = moduleObject.getJSONObject("press_pic");
                    String host = parseJsonBykey(press_picObject, "host");
                    String dir = parseJsonBykey(press_picObject, "dir");
                    String filepath = parseJsonBykey(press_picObject, "filepath");
                    String filename = parseJsonBykey(press_picObject, "filename");
                    int imgwidth = ConvertUtils.toInt(parseJsonBykey(press_picObject, "imgwidth"));
                    int imgheight = ConvertUtils.toInt(parseJsonBykey(press_picObject, "imgheight"));
                    data.setUrl(host + dir + filepath + filename);
                    data.setWidth(imgwidth);
                    data.setHeight(imgheight);
                    moduleBean.setPress_pic(data);
                } catch (Exception e) {
                }

                // Each module is added only after all its optional image blocks have run.
                moduleList.add(moduleBean);
            }
            return moduleList;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Parses a bare module array with a simpler key set ("id" rather than "module_id" for the id)
     * and also stores each module's name in preferences. Any error clears the list, so the result
     * is all modules or none.
     */
    public static List<ModuleBean> getModuleData(String json, Context context) {
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(context);

        List<ModuleBean> moduleList = new ArrayList<ModuleBean>();
        try {
            JSONArray moduleArray = new JSONArray(json);
            int num = moduleArray.length();
            for (int i = 0; i < num; i++) {
                JSONObject moduleObject = moduleArray.getJSONObject(i);
                ModuleBean moduleBean = new ModuleBean();
                moduleBean.setId(parseJsonBykey(moduleObject, "id"));
                moduleBean.setName(parseJsonBykey(moduleObject, "name"));
                moduleBean.setModule_id(parseJsonBykey(moduleObject, "module_id"));
                moduleBean.setType(parseJsonBykey(moduleObject, "type"));
                String tmpString = parseJsonBykey(moduleObject, "url");

                moduleBean.setOutlink(tmpString);
                try {
                    // Only the main icon and its force flag are read here; a missing icon is
                    // ignored and the module is still added.
                    JSONObject iconObject = moduleObject.getJSONObject("icon");
                    moduleBean.setForce(parseJsonBykey(iconObject, "force"));
                    String host = parseJsonBykey(iconObject, "host");
                    String dir = parseJsonBykey(iconObject, "dir");
                    String filepath = parseJsonBykey(iconObject, "filepath");
                    String filename = parseJsonBykey(iconObject, "filename");
                    moduleBean.setIcon(host + dir + filepath + filename);
                } catch (Exception e) {
                }

                moduleList.add(moduleBean);

            /* 将m_id与name进行key-value的保存 */
                if (!TextUtils.isEmpty(moduleBean.getModule_id()) && !TextUtils.isEmpty(moduleBean.getName())) {
                    // Key shape example: module_id "news" with name "News" stores "m_news" ->
                    // "News". These writes happen as the loop goes, so they stay even if a later
                    // module fails and the list is cleared.
                    preferences.put("m_" + moduleBean.getModule_id(), moduleBean.getName());
                }
            }
        } catch (Exception e) {
            moduleList.clear();
        }
        return moduleList;
    }

    /**
     * Maps one check-in result object; text that is not an object throws to the caller. "goto" is
     * read with optString, so a missing key gives "".
     */
    public static CheckInBean getCheckInBean(String json) throws Exception {
        CheckInBean bean = new CheckInBean();
        JSONObject jsonObj = new JSONObject(json);
        bean.setLasted(parseJsonBykey(jsonObj, "lasted"));
        bean.setCredit1(parseJsonBykey(jsonObj, "credit1"));
        bean.setStatus(parseJsonBykey(jsonObj, "status"));
        bean.setMember_id(parseJsonBykey(jsonObj, "member_id"));
        bean.setCopywriting(parseJsonBykey(jsonObj, "copywriting"));
        bean.setCopywriting_credit(parseJsonBykey(jsonObj, "copywriting_credit"));
        bean.setGoTo(jsonObj.optString("goto"));
        return bean;
    }

    /**
     * Maps sign-in records (member id, date, time). Any error, including a null array, is caught
     * and clears the list, so the caller gets all records or an empty list.
     */
    public static ArrayList<CheckInBean> getSignListBean(JSONArray jsonarray) throws Exception {
        ArrayList<CheckInBean> list = new ArrayList<CheckInBean>();
        try {

            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObject = jsonarray.getJSONObject(i);
                CheckInBean bean = new CheckInBean();
                bean.setMember_id(JsonUtil.parseJsonBykey(jsonObject, "member_id"));
                bean.setSigndata(JsonUtil.parseJsonBykey(jsonObject, "sign_date"));
                bean.setSigntime(JsonUtil.parseJsonBykey(jsonObject, "sign_time"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Reads the first array element as the logged-in user; "user_name" fills both member name and
     * nickname, and "token" becomes the access token. If a JSON error occurs, such as a missing
     * avatar object, the bean keeps whatever was set before it.
     */
    public static UserBean getLoginDataOfTJ(String josn) {
        UserBean bean = new UserBean();
        try {
            JSONArray jsonarray = new JSONArray(josn);
            JSONObject jsonObject = jsonarray.getJSONObject(0);
            bean.setMember_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
            bean.setNick_name(JsonUtil.parseJsonBykey(jsonObject, "user_name"));
            bean.setAccess_token(JsonUtil.parseJsonBykey(jsonObject, "token"));
            bean.setMember_id(JsonUtil.parseJsonBykey(jsonObject, "id"));
            JSONObject avatarJson = jsonObject.getJSONObject("avatar");
            if (avatarJson != null) {
                String host = JsonUtil.parseJsonBykey(avatarJson, "host");
                String dir = JsonUtil.parseJsonBykey(avatarJson, "dir");
                String filepath = JsonUtil.parseJsonBykey(avatarJson, "filepath");
                String filename = JsonUtil.parseJsonBykey(avatarJson, "filename");
                bean.setAvatar(host + dir + filepath + filename);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Maps privacy entries (about, title, content); empty input gives an empty list, and malformed
     * JSON is thrown to the caller.
     */
    public static ArrayList<PrivacyBean> getPrivacyList(String json) throws Exception {
        ArrayList<PrivacyBean> list = new ArrayList<PrivacyBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }

        JSONArray array = new JSONArray(json);
        int num = array.length();
        for (int i = 0; i < num; i++) {
            PrivacyBean bean = new PrivacyBean();
            JSONObject jsonObject = array.getJSONObject(i);
            bean.setAbout(JsonUtil.parseJsonBykey(jsonObject, "about"));
            bean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
            bean.setContent(JsonUtil.parseJsonBykey(jsonObject, "content"));
            list.add(bean);
        }
        return list;
    }

    /**
     * Builds a UserBean for each user element and, as side effects, writes shared state: the
     * "hk_login_params" preference, Variable.GID, the user identification and real name,
     * ConfigureUtils' float and authority lists, and a "sign" event. With several elements the
     * last one's values win. Optional sections each have their own try, so one bad section does
     * not drop the user; malformed outer JSON is thrown to the caller.
     */
    public static ArrayList<UserBean> getSettingList(String json) throws Exception {
        ArrayList<UserBean> list = new ArrayList<UserBean>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray dataarray = null;
        // Only an object answer that contains "config" is read as a wrapper. An object without a
        // non-empty "plat" leaves dataarray null here.
        if (json.contains("config") && json.startsWith("{")) {
            JSONObject jsonObj = new JSONObject(json);
            String plat = JsonUtil.parseJsonBykey(jsonObj, "plat");
            if (!TextUtils.isEmpty(plat)) {
                dataarray = jsonObj.getJSONArray("plat");
            }
        } else {
            dataarray = new JSONArray(json);
        }

        int num = dataarray.length();
        for (int i = 0; i < num; i++) {
            UserBean bean = new UserBean();
            JSONObject jsonObject = dataarray.getJSONObject(i);
            // "about" falls back to "content", so either key fills the about text.
            String about = JsonUtil.parseJsonBykey(jsonObject, "about");
            if (!TextUtils.isEmpty(about)) {
                bean.setAbout(about);
            } else {
                bean.setAbout(JsonUtil.parseJsonBykey(jsonObject, "content"));
            }
            bean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
            bean.setMark(JsonUtil.parseJsonBykey(jsonObject, "mark"));
            bean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
            // The fan and follow counts come from "receive" and "follow"; a negative result is
            // raised to 0, so the bean never holds a count below zero.
            int fen_si_num = parseIntJsonBykey(jsonObject, "receive");
            if (fen_si_num < 0) {
                fen_si_num = 0;
            }
            bean.setFen_si_num(fen_si_num);

            int guan_zhu_num = parseIntJsonBykey(jsonObject, "follow");

            if (guan_zhu_num < 0) {
                guan_zhu_num = 0;
            }

            bean.setGuan_zhu_num(guan_zhu_num);
            bean.setIs_register_verifycode(parseJsonBykey(jsonObject, "is_register_verifycode"));
            bean.setAccess_token(JsonUtil.parseJsonBykey(jsonObject, "access_token"));
            bean.setMember_name(JsonUtil.parseJsonBykey(jsonObject, "member_name"));
            bean.setNick_name(JsonUtil.parseJsonBykey(jsonObject, "nick_name"));
            bean.setMember_id(JsonUtil.parseJsonBykey(jsonObject, "member_id"));
            bean.setIsBind(JsonUtil.parseJsonBykey(jsonObject, "is_bind"));
            bean.setIs_bind_mobile(JsonUtil.parseJsonBykey(jsonObject, "is_bind_mobile"));
            // The force-bind flag is normalised to "1" or "0", and false is passed to toBoolean as
            // the default.
            boolean is_force_mobile_bind = ConvertUtils.toBoolean(JsonUtil.parseJsonBykey(jsonObject, "is_force_mobile_bind"), false);
            bean.setIs_force_mobile_bind(is_force_mobile_bind ? "1" : "0");
            bean.setIsBind(JsonUtil.parseJsonBykey(jsonObject, "is_bind"));
            bean.setIs_bind_email(JsonUtil.parseJsonBykey(jsonObject, "is_bind_email"));

            String mobile = JsonUtil.parseJsonBykey(jsonObject, "mobile");
            // An empty mobile value is stored as "", so the bean does not keep what Util.isEmpty
            // treated as empty.
            if (Util.isEmpty(mobile)) {
                mobile = "";
            }
            bean.setMobile(mobile);

            bean.setEmail(JsonUtil.parseJsonBykey(jsonObject, "email"));
            bean.setGraname(JsonUtil.parseJsonBykey(jsonObject, "graname"));
            bean.setGroupname(JsonUtil.parseJsonBykey(jsonObject, "groupname"));
            bean.setGroupId(JsonUtil.parseJsonBykey(jsonObject, "group_id"));
            bean.setIsSign(JsonUtil.parseJsonBykey(jsonObject, "isSign"));
            bean.setDigital(JsonUtil.parseJsonBykey(jsonObject, "digital"));
            bean.setDigitalname(JsonUtil.parseJsonBykey(jsonObject, "digitalname"));
            bean.setNextgraderate(JsonUtil.parseJsonBykey(jsonObject, "nextgraderate"));
            bean.setNextgrade(JsonUtil.parseJsonBykey(jsonObject, "nextgrade"));
            bean.setCopywriting_credit(JsonUtil.parseJsonBykey(jsonObject, "copywriting_credit"));
            //此处是拓展电话号码
            String extensionTel = JsonUtil.parseJsonBykey(jsonObject, "brief");
            bean.setExtensionTel(extensionTel);
            // other_party_data is written to preferences for every element, even when empty,
            // replacing whatever an earlier element stored.
            SharedPreferenceService pService = SharedPreferenceService.getInstance(BaseApplication.getInstance());
            String other_party_data = JsonUtil.parseJsonBykey(jsonObject, "other_party_data");
            pService.put("hk_login_params", other_party_data);

            bean.setIsVerify(JsonUtil.parseJsonBykey(jsonObject, "isVerify"));
            bean.setVerfy_refuse_desc(JsonUtil.parseJsonBykey(jsonObject, "verfy_refuse_desc"));
            // Sex, birthday and name set here are overwritten by the extension block below when
            // the response carries "extension".
            String sex = JsonUtil.parseJsonBykey(jsonObject, "sex");
            bean.setSex(sex);
            bean.setBirthday(JsonUtil.parseJsonBykey(jsonObject, "birthday"));
            // The global group id takes this element's value, so the last user in the array
            // decides it.
            Variable.GID = JsonUtil.parseJsonBykey(jsonObject, "gid");
            bean.setCredits(JsonUtil.parseJsonBykey(jsonObject, "credits"));
            bean.setSite_id(JsonUtil.parseJsonBykey(jsonObject, "site_id"));
            bean.setIp(JsonUtil.parseJsonBykey(jsonObject, "ip"));
            bean.setLastLoginTime(JsonUtil.parseJsonBykey(jsonObject, "last_login_time"));
            // org_name and auth_id are set only when non-empty, so an empty value never overwrites
            // what the bean already holds.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "org_name"))) {
                bean.setOrg_name(JsonUtil.parseJsonBykey(jsonObject, "org_name"));
            }
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "auth_id"))) {
                bean.setAuth_id(JsonUtil.parseJsonBykey(jsonObject, "auth_id"));
            }
            //解析绑定第三方平台的信息
            try {
                // Each bound third-party account keeps type, third_name, nick_name and
                // platform_id; an error here is logged and only the bind list is lost.
                if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "bind"))) {
                    JSONArray jsonArray = jsonObject.getJSONArray("bind");
                    BindPlatBean bindPlatBean;
                    ArrayList<BindPlatBean> binds = new ArrayList<>();
                    int len = jsonArray.length();
                    for (int j = 0; j < len; j++) {
                        JSONObject object = jsonArray.getJSONObject(j);
                        bindPlatBean = new BindPlatBean();
                        bindPlatBean.setType(JsonUtil.parseJsonBykey(object, "type"));
                        bindPlatBean.setThird_name(JsonUtil.parseJsonBykey(object, "third_name"));
                        bindPlatBean.setNick_name(JsonUtil.parseJsonBykey(object, "nick_name"));
                        bindPlatBean.setPlatform_id(JsonUtil.parseJsonBykey(object, "platform_id"));
                        binds.add(bindPlatBean);
                    }
                    bean.setBindPlats(binds);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                // The grade icon URL is set only when host is non-empty and not the literal text
                // "null".
                JSONObject graiconObject = jsonObject.getJSONObject("graicon");
                if (graiconObject != null) {
                    String host = parseJsonBykey(graiconObject, "host");
                    String dir = parseJsonBykey(graiconObject, "dir");
                    String filepath = parseJsonBykey(graiconObject, "filepath");
                    String filename = parseJsonBykey(graiconObject, "filename");
                    if (!TextUtils.isEmpty(host) && !"null".equals(host)) {
                        bean.setGraicon(host + dir + filepath + filename);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            try {
                //获取user的积分和金币数量，
                JSONObject credit = jsonObject.optJSONObject("credit");
                if (null != credit) {
                    bean.setCredit1(parseJsonBykey(credit,"credit1"));
                    bean.setCredit2(parseJsonBykey(credit,"credit2"));
                    bean.setGold(parseJsonBykey(credit,"gold"));
                } else {
                    JSONArray arrayCredit = jsonObject.optJSONArray("all_credits");
                    if (null != arrayCredit) {
                        int size = arrayCredit.length();
                        for (int i1 = 0; i1 < size; i1++) {
                            JSONObject creditObject = arrayCredit.optJSONObject(i1);
                            if (null == creditObject){
                                continue;
                            }
                            String sign = creditObject.optString("sign");
                            if (TextUtils.equals("credits",sign)){
                                bean.setCredit1(creditObject.optString("value"));
                            } else if (TextUtils.equals("golds",sign)){
                                bean.setGold(creditObject.optString("golds"));
                            }
                        }
                    }
                }
            } catch (Exception e){
                e.printStackTrace();
            }

            bean.setIs_exist_password(parseJsonBykey(jsonObject, "is_exist_password"));

            try {
                // Same host guard as the grade icon: an empty host or "null" leaves the avatar
                // unset.
                JSONObject avatarObject = jsonObject.getJSONObject("avatar");
                if (avatarObject != null) {
                    String host = parseJsonBykey(avatarObject, "host");
                    String dir = parseJsonBykey(avatarObject, "dir");
                    String filepath = parseJsonBykey(avatarObject, "filepath");
                    String filename = parseJsonBykey(avatarObject, "filename");
                    if (!TextUtils.isEmpty(host) && !"null".equals(host)) {
                        bean.setAvatar(host + dir + filepath + filename);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                // myData may be an empty string or "null"
                if (jsonObject.has("myData") && !TextUtils.isEmpty(jsonObject.getString("myData")) && !"null".equals(jsonObject.getString("myData"))) {
                    // If myData is present but is not an array, getJSONArray throws, the error is
                    // logged and myDate stays unset.
                    JSONArray array = jsonObject.getJSONArray("myData");
                    List<MineRemindBean> myDate = new ArrayList<>();
                    int length = array.length();
                    for (int i1 = 0; i1 < length; i1++) {
                        MineRemindBean mineRemindBean = new MineRemindBean();
                        JSONObject my = array.getJSONObject(i1);
                        mineRemindBean.setTitle(parseJsonBykey(my, "title"));
                        mineRemindBean.setMark(parseJsonBykey(my, "mark"));
                        mineRemindBean.setTotal(parseJsonBykey(my, "total"));
                        mineRemindBean.setUrl(parseJsonBykey(my, "url"));
                        mineRemindBean.setTotalsum(parseJsonBykey(my, "totalsum"));
                        myDate.add(mineRemindBean);
                    }
                    bean.setMyDate(myDate);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
             /* 判断extension*/
            try {
                // The test looks at the whole raw response, not at this element, so an element
                // without "extension" makes getJSONObject throw and only this section is skipped.
                if (json.contains("extension")) {
                    JSONObject extension = jsonObject.getJSONObject("extension");
                    // These values replace the top-level sex, birthday and name read earlier;
                    // parseExtensionValueJson gives "" for a key that is missing, so an extension
                    // without "gender" clears sex.
                    bean.setSex(parseExtensionValueJson(extension, "gender"));
                    bean.setBrief(parseExtensionValueJson(extension, "brief"));
                    bean.setBirthday(parseExtensionValueJson(extension, "birthday"));
                    bean.setName(parseExtensionValueJson(extension, "name"));
                    bean.setIdentification(parseExtensionValueJson(extension, "ID"));
                    bean.setAddress(parseExtensionValueJson(extension, "address"));
                    bean.setWorkplace(parseExtensionValueJson(extension, "workplace"));
                    bean.setAddr(parseExtensionValueJson(extension, "addr"));
                    bean.setPassport(parseExtensionValueJson(extension, "passport"));
                    // The identification and real name become global, so the last element parsed
                    // decides them.
                    Variable.USER_IDENTIFICATION = bean.getIdentification();
                    Variable.USER_REAL_NAME = bean.getName();
            /*单位名称字段*/
                    bean.setUnit(parseExtensionValueJson(extension, "unit"));
                    /*
				 * 扩展字段集合
				 */
                    List<ExtentionBean> extentionList = new ArrayList<>();
                    // Every extension key is visited, and its value must itself be an object; a
                    // value that is not an object throws, which skips setExtentionBeanList for the
                    // whole section. Only entries with mobile_compile "1" are kept.
                    Iterator<?> iterator = extension.keys();
                    while (iterator.hasNext()) {
                        String field = iterator.next().toString();
                        JSONObject obj = new JSONObject(parseJsonBykey(extension, field));
                        if ("1".equals(JsonUtil.parseJsonBykey(obj, "mobile_compile"))) {
                            ExtentionBean extentionBean = new ExtentionBean();
                            extentionBean.setField(JsonUtil.parseJsonBykey(obj, "field"));
                            extentionBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                            extentionBean.setValue(JsonUtil.parseJsonBykey(obj, "value"));
                            extentionBean.setType(JsonUtil.parseJsonBykey(obj, "type"));
                            extentionList.add(extentionBean);
                        }
                    }
                    bean.setExtentionBeanList(extentionList);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //解析权限字段
            try {
                // Like the extension test, this looks at the raw response text. The float module
                // list is replaced from authority_prms_info, and the authority list is replaced
                // only when authority_prms is non-empty, so an older authority list can remain.
                if (json.contains("prms")) {
                    JSONObject prms = jsonObject.getJSONObject("prms");
                    bean.setTuwenol_sort_id(JsonUtil.parseJsonBykey(prms, "tuwenol_sort_id"));
                    if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(prms, "authority_prms_info"))) {
                        JSONArray array = prms.getJSONArray("authority_prms_info");
                        List<ModuleBean> moduleBeanList = parseModuleList(array);
                        ConfigureUtils.mAppFloatList.clear();
                        ConfigureUtils.mAppFloatList.addAll(moduleBeanList);
                        if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(prms, "authority_prms"))) {
                            JSONArray authority_prms = prms.getJSONArray("authority_prms");
                            int size = authority_prms.length();
                            // The list is built locally and only then copied into the shared list,
                            // so the shared list is cleared and refilled right next to each other.
                            List<String> authority_prmsList = new ArrayList<>();
                            authority_prmsList.clear();

                            for (int j = 0; j < size; j++) {
                                authority_prmsList.add(authority_prms.optString(j));
                            }
                            ConfigureUtils.mauthorityList.clear();
                            ConfigureUtils.mauthorityList.addAll(authority_prmsList);
                        }
                        // The "sign"/"float_success" event is posted only after the shared lists
                        // are updated, so listeners read the new contents; it is not posted when
                        // authority_prms_info is empty.
                        EventUtil.getInstance().post("sign", "float_success", null);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //判断订阅号
            try {
                bean.setSubcribe_is_broadcast(JsonUtil.parseJsonBykey(jsonObject, "is_broadcast"));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The bean is added after all optional sections, so a failed section still leaves the
            // rest of the user data in place.
            list.add(bean);
        }
        return list;
    }

    /**
     * Reads the shop login tokens with the same wrapper rule as getSettingList: an object that
     * contains "config" supplies its "plat" array, and any other text must be a bare array. Empty
     * input gives an empty list; parse errors are thrown to the caller.
     */
    public static ArrayList<YouZanBean> getYouZanList(String json) throws Exception {
        ArrayList<YouZanBean> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        JSONArray jsonArray = null;
        if (json.contains("config") && json.startsWith("{")) {
            JSONObject jsonObj = new JSONObject(json);
            String plat = JsonUtil.parseJsonBykey(jsonObj, "plat");
            if (!TextUtils.isEmpty(plat)) {
                jsonArray = jsonObj.getJSONArray("plat");
            }
        } else {
            jsonArray = new JSONArray(json);
        }

        int num = jsonArray.length();
        for (int i = 0; i < num; i++) {
            YouZanBean bean = new YouZanBean();
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            bean.setYouzan_access_token(JsonUtil.parseJsonBykey(jsonObject, "youzan_access_token"));
            bean.setYouzan_cookie_key(JsonUtil.parseJsonBykey(jsonObject, "youzan_cookie_key"));
            bean.setYouzan_cookie_value(JsonUtil.parseJsonBykey(jsonObject, "youzan_cookie_value"));
            bean.setYouzan_open_user_id(JsonUtil.parseJsonBykey(jsonObject, "open_user_id"));
            list.add(bean);
        }
        return list;
    }

    /*
     * 拓展字段解析
     */
    public static String parseExtensionValueJson(JSONObject jsonObject, String key) {
        String value = "";
        try {
            if (jsonObject.has(key)) {
                value = jsonObject.getJSONObject(key).getString("value");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Fills the social-login fields from the top level (name, screen_name, avatar_large) and, only
     * when "data" is present and not empty or "null", the second set from that object. Text that
     * is not an object is thrown to the caller.
     */
    public static UserBean getSettingBean(String json) throws Exception {
        UserBean bean = new UserBean();
        JSONObject jsonobj = new JSONObject(json);
        bean.setSina_name(JsonUtil.parseJsonBykey(jsonobj, "name"));
        bean.setSina_screen_name(JsonUtil.parseJsonBykey(jsonobj, "screen_name"));
        bean.setSina_avatar_url(JsonUtil.parseJsonBykey(jsonobj, "avatar_large"));
        if (jsonobj.has("data") && !TextUtils.isEmpty(jsonobj.getString("data")) && !"null".equals(jsonobj.getString("data"))) {
            JSONObject dataobj = jsonobj.getJSONObject("data");
            bean.setTencent_head(JsonUtil.parseJsonBykey(dataobj, "head"));
            bean.setTencent_nick(JsonUtil.parseJsonBykey(dataobj, "nick"));
            bean.setName(JsonUtil.parseJsonBykey(dataobj, "name"));
            bean.setTencent_openid(JsonUtil.parseJsonBykey(dataobj, "openid"));

        }
        return bean;
    }

    /**
     * Turns navigator children into TagBeans. The child name fills both title and name; the result
     * is an empty list when the nav bean or its children are missing, never null.
     */
    public static ArrayList<TagBean> convertNavList2TagList(NavBean mNavBean) {
        ArrayList<TagBean> tagList = new ArrayList<TagBean>();
        if (mNavBean != null && mNavBean.getNav_urls() != null && mNavBean.getNav_urls().size() > 0) {
            for (NavChildBean nav : mNavBean.getNav_urls()) {
                TagBean tagBean = new TagBean();
                tagBean.setId(nav.getId());
                tagBean.setTitle(nav.getName());
                tagBean.setName(nav.getName());
                tagBean.setLinkUrl(nav.getUrl());
                tagBean.setChannelTag(nav.getChannelTag());
                tagBean.setData_mode(nav.getData_mode());
                // There is no is_dy field here, so the tag is subscribable ("1") unless its URL
                // contains "is_dy=0".
                String is_dy = "1";
                if (!TextUtils.isEmpty(nav.getUrl()) && nav.getUrl().contains("is_dy=0")) {
                    is_dy = "0";
                }
                tagBean.setIs_dy(is_dy);
                tagList.add(tagBean);
            }
        }
        return tagList;
    }


    /**
     * Builds history items from each record's "content_info"; records without it are skipped. Any
     * error ends the loop and the items parsed before it are returned.
     */
    public static ArrayList<CloudHistoryBean> getCloudHistoryList(String json) {
        ArrayList<CloudHistoryBean> list = new ArrayList<CloudHistoryBean>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                CloudHistoryBean bean = new CloudHistoryBean();
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(array.getJSONObject(i), "content_info"))) {
                    String content_info = JsonUtil.parseJsonBykey(array.getJSONObject(i), "content_info");
                    // The item comes entirely from getCloudHistory, which replaces the empty bean
                    // created above.
                    bean = JsonUtil.getCloudHistory(content_info);
                    bean.setCreate_time(JsonUtil.parseJsonBykey(array.getJSONObject(i), "create_time"));
                    // The outer "content_id" replaces the id that getCloudHistory read from the
                    // inner content.
                    bean.setId(JsonUtil.parseJsonBykey(array.getJSONObject(i), "content_id"));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Parses one content record, given as an object or an array whose first element is used. Text
     * that is not JSON is thrown to the caller, while attr, indexpic, video, material, special and
     * treasure parts are each guarded so they fail alone.
     */
    public static CloudHistoryBean getCloudHistory(String json) throws Exception {
        CloudHistoryBean bean = new CloudHistoryBean();
        String str = json;
        // Line feeds are stripped before parsing so that raw newlines inside the text do not break
        // the JSON parser.
        str = str.replaceAll("\n", "");
        JSONObject obj = null;
        if (str.startsWith("[")) {
            JSONArray jsonarray = new JSONArray(str);
            obj = jsonarray.getJSONObject(0);
        } else {
            obj = new JSONObject(str);
        }


        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setContent(JsonUtil.parseJsonBykey(obj, "content"));
        bean.setContent_read(JsonUtil.parseJsonBykey(obj, "content_read"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setSource(JsonUtil.parseJsonBykey(obj, "source"));
        bean.setComm_num(JsonUtil.parseJsonBykey(obj, "comm_num"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setDuration(JsonUtil.parseJsonBykey(obj, "duration"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        // content_id is filled from the same "id" as the bean id.
        bean.setContent_id(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setKeywords(JsonUtil.parseJsonBykey(obj, "keywords"));
        bean.setIsComment(JsonUtil.parseJsonBykey(obj, "iscomment"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(obj, "content_fromid"));
        bean.setChild_num(JsonUtil.parseJsonBykey(obj, "child_num"));


        try {
            JSONObject attrObj = obj.getJSONObject("attr");
            bean.setVoice_read(JsonUtil.parseJsonBykey(attrObj, "voice_read"));
        } catch (Exception e) {
        }


        // The index picture is kept twice: as one joined URL and as a parsed IndexPicBean.
        try {
            JSONObject indexpicJsonObject = obj.getJSONObject("indexpic");
            if (indexpicJsonObject != null) {
                String initPic = parseJsonBykey(indexpicJsonObject, "host")
                        + parseJsonBykey(indexpicJsonObject, "dir")
                        + parseJsonBykey(indexpicJsonObject, "filepath")
                        + parseJsonBykey(indexpicJsonObject, "filename");
                bean.setIndexpicBean(IndexPicBean.parse(indexpicJsonObject));
                bean.setIndexpic(initPic);
            }
        } catch (Exception e) {
        }


        try {
            JSONObject videoObject = obj.getJSONObject("video");
            bean.setVideo_id(JsonUtil.parseJsonBykey(videoObject, "id"));
            // Unlike the image URLs, a "/" is put between host and dir: host "h", dir "d/",
            // filepath "p/", filename "v.mp4" give "h/d/p/v.mp4".
            bean.setVideo_url(JsonUtil.parseJsonBykey(videoObject, "host") + "/" +
                    JsonUtil.parseJsonBykey(videoObject, "dir") +
                    JsonUtil.parseJsonBykey(videoObject, "filepath") +
                    JsonUtil.parseJsonBykey(videoObject, "filename"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(videoObject, "is_audio"));

            try {
                // video aspect ratio, 4:3 by default
                String aspect = JsonUtil.parseJsonBykey(videoObject, "aspect");
                // Examples: "16:9" gives 16 and 9; "0:9" gives 4 and 9; "16" has no second part,
                // so the catch resets both sides to 4 and 3 and the 16 is dropped.
                String[] imgArr = aspect.split(":");

                int a = Integer.parseInt(imgArr[0]);

                if (a > 0) {
                    bean.setRatio_width(Integer.parseInt(imgArr[0]));
                } else {
                    bean.setRatio_width(4);
                }

                if (Integer.parseInt(imgArr[1]) > 0) {
                    bean.setRatio_height(Integer.parseInt(imgArr[1]));
                } else {
                    bean.setRatio_height(3);
                }
            } catch (Exception e) {
                bean.setRatio_width(4);
                bean.setRatio_height(3);
            }
        } catch (Exception e) {
        }


        List<String> list = new ArrayList<String>();
        List<String> outurls = new ArrayList<String>();
        try {
            // Only material entries with an empty "id" are used. Outlinks and ".gif" files keep
            // their stored path; other images get Variable.WIDTH followed by "x/" between dir and
            // filepath. Both lists grow together, so image and outurl stay paired by index.
            JSONArray materialarray = obj.getJSONArray("material");
            if (materialarray != null) {
                for (int i = 0; i < materialarray.length(); i++) {
                    JSONObject materialchild = materialarray.getJSONObject(i);
                    JSONObject picObj = materialchild.getJSONObject("pic");
                    if (TextUtils.isEmpty(JsonUtil.parseJsonBykey(materialchild, "id"))) {
                        String imgurl = "";
                        if (parseJsonBykey(picObj, "is_outlink").equals("1") || JsonUtil.parseJsonBykey(picObj, "filename").endsWith(".gif")) {
                            imgurl = parseJsonBykey(picObj, "host") + parseJsonBykey(picObj, "dir") + parseJsonBykey(picObj, "filepath") + parseJsonBykey(picObj, "filename");
                        } else {
                            imgurl = parseJsonBykey(picObj, "host") + parseJsonBykey(picObj, "dir") + Variable.WIDTH + "x/" + parseJsonBykey(picObj, "filepath") + parseJsonBykey(picObj, "filename");
                        }
                        outurls.add(parseJsonBykey(picObj, "outurl"));
                        list.add(imgurl);
                    }
                }
            }
        } catch (Exception e) {
        }
        // The arrays are set even when empty, and an error partway through the material loop keeps
        // the entries collected before it.
        String[] imagestrings = new String[list.size()];
        imagestrings = list.toArray(imagestrings);
        String[] outurls2 = new String[outurls.size()];
        outurls2 = outurls.toArray(outurls2);
        bean.setMaterial(imagestrings);
        bean.setOuturl(outurls2);
        bean.setContent_material_list(JsonUtil.parseJsonBykey(obj, "content_material_list"));


        //新闻稿中的专题
        ArrayList<NewsBean> datalist = new ArrayList<NewsBean>();
        try {
            // Special items carry an id, a link and an optional index picture; setSpecialData is
            // called only when "special_datas" is present.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "special_datas"))) {
                JSONArray temp = obj.getJSONArray("special_datas");
                int len = temp.length();
                for (int i = 0; i < len; i++) {
                    JSONObject jsonObject = temp.getJSONObject(i);
                    NewsBean newsBean = new NewsBean();
                    newsBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                    newsBean.setOutlink(JsonUtil.parseJsonBykey(jsonObject, "link"));
                    if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "indexpic"))) {
                        JSONObject indexpicJsonObject = jsonObject.getJSONObject("indexpic");

                        String host = parseJsonBykey(indexpicJsonObject, "host");
                        String dir = parseJsonBykey(indexpicJsonObject, "dir");
                        String filepath = parseJsonBykey(indexpicJsonObject, "filepath");
                        String filename = parseJsonBykey(indexpicJsonObject, "filename");
                        newsBean.setImgUrl(host + dir + filepath + filename);
                    }
                    datalist.add(newsBean);
                }
                bean.setSpecialData(datalist);
            }
            /*宝藏详情*/
            try {
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(obj, "treasure"))) {
                    // Only the first treasure entry is read, and any error here is logged without
                    // affecting the special items.
                    JSONObject ob = obj.getJSONArray("treasure").getJSONObject(0);
                    if (ob != null) {
                        bean.setTreasure_img(JsonUtil.parseJsonBykey(ob, "treasure_img"));
                        bean.setTreasure_id(JsonUtil.parseJsonBykey(ob, "treasure_id"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }


    /**
     * Reads a user from the "info" object, or from "data" when "info" is missing. "usernumber" is
     * stored as the access token and "role_name" as the member name; any error returns the bean
     * with the fields set so far.
     */
    public static UserBean getXinHuaUserData(String json) {
        UserBean result = new UserBean();

        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject innerJson;
            if (jsonObject.has("info")) {
                innerJson = new JSONObject(parseJsonBykey(jsonObject, "info"));
            } else {
                innerJson = new JSONObject(parseJsonBykey(jsonObject, "data"));
            }
            result.setGroupname(parseJsonBykey(innerJson,"group_name"));
            result.setName(parseJsonBykey(innerJson,"truename"));
            result.setNick_name(parseJsonBykey(innerJson,"nickname"));
            result.setAccess_token(parseJsonBykey(innerJson,"usernumber"));
            result.setSex(parseJsonBykey(innerJson,"gender"));
            result.setBirthday(parseJsonBykey(innerJson,"birthday"));
            result.setMobile(parseJsonBykey(innerJson,"mobile"));
            result.setAvatar(parseJsonBykey(innerJson,"avatar"));
            result.setMember_name(parseJsonBykey(innerJson,"role_name"));
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Maps a content reference into a VodBean; it returns null only when the text is not a JSON
     * object.
     */
    public static VodBean getVodBean(String str) {
        JSONObject josnObj = null;
        VodBean bean = new VodBean();
        try {
            josnObj = new JSONObject(str);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (josnObj == null) {
            return null;
        }

        bean.setId(parseJsonBykey(josnObj, "id"));
        bean.setColumn_id(parseJsonBykey(josnObj, "column_id"));
        bean.setContent_fromid(parseJsonBykey(josnObj, "content_fromid"));
        bean.setTitle(parseJsonBykey(josnObj, "title"));
        bean.setModule_id(parseJsonBykey(josnObj, "module_id"));
        bean.setBundle_id(parseJsonBykey(josnObj, "bundle_id"));
        bean.setSite_id(parseJsonBykey(josnObj, "site_id"));
        bean.setContent_id(parseJsonBykey(josnObj, "content_id"));
        bean.setColumn_name(parseJsonBykey(josnObj, "column_name"));
        return bean;
    }

    /**
     * 解析搜索结果中推荐文字
     */
    public static List<NewsBean> getSearchTextList(String json) {
        List<NewsBean> list = new ArrayList<>();

        try {
            // No trimming is done, so leading whitespace sends array text to the object branch,
            // where the parse fails and an empty list comes back.
            if (json.startsWith("[")) {
                JSONArray jsonarray = new JSONArray(json);
                if (jsonarray.length() <= 0) {
                    return list;
                }
                for (int i = 0; i < jsonarray.length(); i++) {
                    NewsBean bean = new NewsBean();
                    JSONObject jsonObject = jsonarray.optJSONObject(i);
                    bean.setTitle(parseJsonBykey(jsonObject, "title"));
                    list.add(bean);
                }
            } else {
                JSONObject jsonObject = new JSONObject(json);
                JSONArray jsonarray = jsonObject.optJSONArray("data");
                if (jsonarray == null || jsonarray.length() <= 0) {
                    NewsBean bean = new NewsBean();
                    bean.setTitle(parseJsonBykey(jsonObject, "title"));
                    list.add(bean);
                    return list;
                }
                for (int i = 0; i < jsonarray.length(); i++) {
                    NewsBean bean = new NewsBean();
                    JSONObject object = jsonarray.optJSONObject(i);
                    bean.setTitle(parseJsonBykey(object, "title"));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * Flattens one level of JSON into strings. An array gives index keys ("0", "1", ...) and an
     * object gives its own keys, with nested values kept as JSON text. Text that does not start
     * with "[" or "{" gives an empty map; a parse error, or an empty string once trimmed, gives
     * null. A null argument throws, because trim runs before the try.
     */
    public static Map<String, String> jsonToMap(String json) {

        json = json.trim();
        boolean isArray = false;
        Map<String, String> map = new HashMap<String, String>();

        try {
            if (json.charAt(0) == '[') {
                isArray = true;
            } else if (json.charAt(0) == '{') {
                isArray = false;
            } else {
                LogUtil.e("异常", "json2Map: 字符串格式错误");
                return map;
            }

            if (isArray) {
                JSONArray jArray = new JSONArray(json);
                for (int i = 0; i < jArray.length(); i++) {
                    jArray.get(i);
                    // Example: ["a",{"b":1}] gives {"0":"a","1":"{\"b\":1}"}.
                    map.put(i + "", jArray.getString(i));
                }
            } else {
                JSONObject jObject = new JSONObject(json);
                Iterator<String> iterator = jObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    // Object values are trimmed after toString, so " x " is stored as "x"; array
                    // values are not trimmed.
                    String value = jObject.get(key).toString().trim();
                    map.put(key, value);
                }
            }

        } catch (Exception e) {
            LogUtil.e("异常");
            map = null;
        }

        return map;
    }

    /**
     * Only compares the first and last characters after trimming, without parsing: "{x}" passes
     * although it is not valid JSON, "[1}" fails, and null or "" gives false.
     */
    public static boolean isJson(String str) {
        String ss = str;
        if (TextUtils.isEmpty(ss)) {
            return false;
        }

        ss = ss.trim();

        return (ss.startsWith("{") && ss.endsWith("}") || ss.startsWith("[") && ss.endsWith("]"));

    }
}
