package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.IndexPicBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 文稿详情数据的解析，以及模板占位符 {##a.b.c##} 按路径取值。
 */
public class DetailJsonUtil {
    private static String jsonString = "";

    public static void initJsonString() {
        jsonString = "";
    }

    public static String getJsonString() {
        return jsonString;
    }

    /**
     * 按路径 str[index..] 逐层取值，结果放在 getJsonString()；路径中途不是对象时取不到，结果为空
     */
    public static void parseJson(JSONObject obj, String[] str, int index) throws JSONException {
        if (obj == null || index >= str.length || !obj.has(str[index]) || obj.isNull(str[index])) {
            return;
        }
        Object value = obj.get(str[index]);
        if (index == str.length - 1) {
            jsonString = String.valueOf(value);
            return;
        }
        if (value instanceof JSONObject) {
            parseJson((JSONObject) value, str, index + 1);
        }
    }

    /**
     * 详情接口返回一个对象或对象数组（取第一个）。文字字段按同名键读，没有时为 ""；
     * indexpic 为图片对象，material 为正文图片数组（正文中 pic_i 占位对应第 i 张），
     * content_material_list 没有时为 "[]"。
     */
    public static NewsDetailBean getNewsDetailContent(String json) {
        try {
            JSONObject obj;
            if (json.trim().startsWith("[")) {
                JSONArray array = new JSONArray(json);
                if (array.length() == 0) {
                    return null;
                }
                obj = array.getJSONObject(0);
            } else {
                obj = new JSONObject(json);
            }
            NewsDetailBean bean = new NewsDetailBean();
            for (Field field : NewsDetailBean.class.getDeclaredFields()) {
                if (field.getType() == String.class) {
                    Object value = obj.isNull(field.getName()) ? "" : obj.get(field.getName());
                    set(bean, field.getName(), value instanceof JSONObject || value instanceof JSONArray ? "" : String.valueOf(value));
                }
            }
            JSONObject indexpic = obj.optJSONObject("indexpic");
            set(bean, "indexpic", JsonUtil.getIndexPic(indexpic));
            set(bean, "indexpicBean", IndexPicBean.parse(indexpic));
            Object materialList = obj.opt("content_material_list");
            set(bean, "content_material_list", materialList == null || obj.isNull("content_material_list") ? "[]" : String.valueOf(materialList));
            JSONArray material = obj.optJSONArray("material");
            if (material != null) {
                String[] urls = new String[material.length()];
                String[] outUrls = new String[material.length()];
                for (int i = 0; i < material.length(); i++) {
                    JSONObject pic = material.optJSONObject(i);
                    urls[i] = JsonUtil.getIndexPic(pic);
                    outUrls[i] = pic == null ? "" : pic.optString("outlink");
                }
                set(bean, "material", urls);
                set(bean, "outurl", outUrls);
                set(bean, "materialForTuji", urls);
            }
            set(bean, "shareMap", JsonUtil.getShareMap(obj));
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 图集详情：对象或对象数组（取第一个）。文字字段按同名键读；indexpic 为封面，
     * pics 为图片数组（每张图的 host、dir、filepath、filename、imgwidth、imgheight，说明为 brief）。
     */
    public static PhotosBean getPhotosBean(String json) {
        try {
            String text = json.trim();
            JSONObject obj = text.startsWith("[") ? new JSONArray(text).optJSONObject(0) : new JSONObject(text);
            if (obj == null) {
                return null;
            }
            PhotosBean bean = toPhotosBean(obj);
            JSONArray pics = obj.optJSONArray("pics");
            List<ImageData> imgs = new ArrayList<>();
            for (int i = 0; pics != null && i < pics.length(); i++) {
                ImageData data = toImageData(pics.optJSONObject(i));
                if (data != null) {
                    imgs.add(data);
                }
            }
            set(bean, "imgs", imgs);
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 相关图集：对象数组，每项的封面（indexpic）作为 relateImg
     */
    public static ArrayList<PhotosBean> getRelateList(String json) {
        ArrayList<PhotosBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.optJSONObject(i);
                if (obj != null) {
                    PhotosBean bean = toPhotosBean(obj);
                    set(bean, "relateImg", toImageData(obj.optJSONObject("indexpic")));
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // 不是数组时没有相关图集
        }
        return list;
    }

    private static void set(NewsDetailBean bean, String name, Object value) throws Exception {
        Field field = NewsDetailBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }

    private static PhotosBean toPhotosBean(JSONObject obj) throws Exception {
        PhotosBean bean = new PhotosBean();
        for (Field field : PhotosBean.class.getDeclaredFields()) {
            if (field.getType() == String.class && obj.has(field.getName()) && !obj.isNull(field.getName())) {
                Object value = obj.get(field.getName());
                if (!(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                    set(bean, field.getName(), String.valueOf(value));
                }
            }
        }
        set(bean, "indexpicBean", IndexPicBean.parse(obj.optJSONObject("indexpic")));
        set(bean, "shareMap", JsonUtil.getShareMap(obj));
        return bean;
    }

    private static ImageData toImageData(JSONObject pic) {
        if (pic == null) {
            return null;
        }
        ImageData data = new ImageData();
        data.setUrl(JsonUtil.getIndexPic(pic));
        data.setWidth(ConvertUtils.toInt(pic.optString("imgwidth")));
        data.setHeight(ConvertUtils.toInt(pic.optString("imgheight")));
        data.content = pic.optString("brief");
        return data;
    }

    private static void set(PhotosBean bean, String name, Object value) throws Exception {
        Field field = PhotosBean.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(bean, value);
    }
}
