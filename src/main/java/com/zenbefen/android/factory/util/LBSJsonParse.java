/*
 * Turns JSON text into bean lists: tags, places with phones and images, categories, areas and form
 * fields. Each list parser except getTagBeanList clears its list on any failure outside its inner
 * tries, so callers get every item or none. Optional parts such as images, phones and subsets are
 * caught per item, so a bad one leaves only that field unset or empty. Image paths are built by
 * joining host, dir, filepath and filename from an image object, and scalar fields come through
 * JsonUtil.parseJsonBykey.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.LBSCategoryBean;
import com.zenbefen.android.factory.bean.LBSFieldBean;
import com.zenbefen.android.factory.bean.LBSListBean;
import com.zenbefen.android.factory.bean.LBSSortBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LBSJsonParse {

    /**
     * 获取标签相关内容
     */
    public static List<LBSListBean> getLBSListData(String json) {
        // Bad JSON or a non-object element empties the list, so a partial result is never
        // returned.
        List<LBSListBean> beans = new ArrayList<>();
        LBSListBean lbsListBean;
        int length = 0;
        JSONArray jsonArray;
        JSONObject jsonObject;
        try {
            jsonArray = new JSONArray(json);
            length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                jsonObject = jsonArray.getJSONObject(i);
                lbsListBean = new LBSListBean();
                lbsListBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                lbsListBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                lbsListBean.setIs_last(JsonUtil.parseJsonBykey(jsonObject, "is_last"));
                try {
                    // A missing or non-object image leaves the image unset. For example, host
                    // "a/", dir "b/", filepath "c/" and filename "d.png" give "a/b/c/d.png".
                    JSONObject imgJsonObject = jsonObject.getJSONObject("image");
                    String image = JsonUtil.parseJsonBykey(imgJsonObject, "host")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "dir")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "filepath")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "filename");
                    lbsListBean.setImage(image);
                } catch (Exception e) {
                }


                ArrayList<TagBean> temp;
                try {
                    // The subset key is read as text and parsed by getTagBeanList. An absent key
                    // gives an empty list, so subset is never null.
                    temp = getTagBeanList(jsonObject.getString("subset"));
                } catch (Exception e) {
                    temp = new ArrayList<TagBean>();
                }
                lbsListBean.setSubset(temp);

                beans.add(lbsListBean);
            }
        } catch (Exception e) {
            beans.clear();
        }
        return beans;
    }

    /**
     * 获取标签内容
     */
    public static ArrayList<TagBean> getTagBeanList(String json){
        // Unlike the other parsers, a failure partway keeps the tags already parsed instead of
        // clearing them. Bad input yields an empty list, never null.
        ArrayList<TagBean> temp = new ArrayList<>();
        JSONArray temparray;
        TagBean tempTagBean;
        JSONObject temobj;
        try {
            temparray = new JSONArray(json);
            int tempLength = temparray.length();
            for (int j = 0; j < tempLength; j++) {
                tempTagBean = new TagBean();
                temobj = temparray.getJSONObject(j);
                tempTagBean.setId(JsonUtil.parseJsonBykey(temobj, "id"));
                tempTagBean.setName( JsonUtil.parseJsonBykey(temobj,"name"));
                try {
                    JSONObject imgJsonObject = temobj.getJSONObject("image");
                    String image = JsonUtil.parseJsonBykey(imgJsonObject, "host")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "dir")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "filepath")
                            + JsonUtil.parseJsonBykey(imgJsonObject, "filename");
                    // The joined image path is stored as the tag's link URL.
                    tempTagBean.setLinkUrl(image);
                } catch (Exception e) {
                }
                temp.add(tempTagBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp;
    }

    /**
     * 获取信息结构
     */
    public static List<LBSSortBean> getLBSSortData(String json) {
        List<LBSSortBean> list = new ArrayList<>();
        LBSSortBean lbsSortBean;
        try {
            JSONArray jsonArray = new JSONArray(json);
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                lbsSortBean = new LBSSortBean();
                lbsSortBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                lbsSortBean.setSort_id(JsonUtil.parseJsonBykey(jsonObject, "sort_id"));
                lbsSortBean.setTitle(JsonUtil.parseJsonBykey(jsonObject, "title"));
                lbsSortBean.setAddress(JsonUtil.parseJsonBykey(jsonObject, "address"));
                lbsSortBean.setBaidu_longitude(JsonUtil.parseJsonBykey(jsonObject, "baidu_longitude"));
                lbsSortBean.setBaidu_latitude(JsonUtil.parseJsonBykey(jsonObject, "baidu_latitude"));
                lbsSortBean.setDistance(JsonUtil.parseJsonBykey(jsonObject, "distance"));
                // img_info is parsed only when its raw value is non-empty according to
                // Util.isEmpty. A non-object value then throws inside the inner try and is
                // printed.
                if (!Util.isEmpty(JsonUtil.parseJsonBykey(jsonObject, "img_info"))) {
                    try {
                        JSONObject jsonObjImg = jsonObject.getJSONObject("img_info");
                        if (jsonObjImg != null) {
                            String img_info = JsonUtil.parseJsonBykey(jsonObjImg, "host")
                                    + JsonUtil.parseJsonBykey(jsonObjImg, "dir")
                                    + JsonUtil.parseJsonBykey(jsonObjImg, "filepath")
                                    + JsonUtil.parseJsonBykey(jsonObjImg, "filename");
                            lbsSortBean.setImg_info(img_info);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ArrayList<String> telList;
                try {
                    // Each tel entry is an object whose own tel key holds the number. If the array
                    // or any entry is malformed, the phone list is not set at all, even for
                    // entries read before the failure.
                    JSONArray telJSONArr = jsonObject.getJSONArray("tel");
                    telList = new ArrayList<>();
                    int telArrLeng = telJSONArr.length();
                    for (int k = 0; k < telArrLeng; k++) {
                        JSONObject telObj = telJSONArr.getJSONObject(k);
                        telList.add(JsonUtil.parseJsonBykey(telObj, "tel"));
                    }
                    lbsSortBean.setTel(telList);
                } catch (Exception e) {

                }
                list.add(lbsSortBean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * 获取分类
     */
    public static List<LBSCategoryBean> getCategoryData(String json) {
        LBSCategoryBean lbsCategoryBean;
        List<LBSCategoryBean> list = new ArrayList<>();
        JSONArray array;
        JSONObject obj;
        int count = 0;
        try {
            // Expects an object whose sort key holds the array. Subsets here go through
            // JsonUtil.getTagBeanList, not this class's getTagBeanList.
            obj = new JSONObject(json);
            array = obj.getJSONArray("sort");
            count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                lbsCategoryBean = new LBSCategoryBean();
                lbsCategoryBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                lbsCategoryBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                lbsCategoryBean.setSelected(JsonUtil.parseJsonBykey(jsonObject, "selected"));
                ArrayList<TagBean> temp;
                try {
                    temp = JsonUtil.getTagBeanList(jsonObject.getString("subset"));
                } catch (Exception e) {
                    temp = new ArrayList<TagBean>();
                }
                lbsCategoryBean.setSubset(temp);
                list.add(lbsCategoryBean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * 区县解析
     */
    public static List<LBSCategoryBean> getAreaData(String json) {
        List<LBSCategoryBean> list = new ArrayList<>();
        JSONArray array;
        JSONObject obj;
        int count = 0;
        try {
            obj = new JSONObject(json);
            // Expects an object whose areas key holds the array. Here a missing subset key throws
            // out of the loop, which empties the whole result.
            array = obj.getJSONArray("areas");
            count = array.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = array.getJSONObject(i);
                LBSCategoryBean lbsCategoryBean = new LBSCategoryBean();
                lbsCategoryBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                lbsCategoryBean.setName(JsonUtil.parseJsonBykey(jsonObject, "name"));
                // A subset may be an array or a single object; parseSubset handles both forms.
                List<TagBean> subset = parseSubset(jsonObject.getString("subset"));
                lbsCategoryBean.setSubset(subset);
                list.add(lbsCategoryBean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * Reads an array of field descriptions. The selected key is read as a list of image objects
     * when type is img, and as plain text otherwise.
     */
    public static List<LBSFieldBean> getFieldData(String json) {
        List<LBSFieldBean> list = new ArrayList<>();
        LBSFieldBean lbsFieldBean;
        JSONArray array;
        JSONObject jsonObject;
        int length = 0;
        try {
            array = new JSONArray(json);
            length = array.length();
            for (int i = 0; i < length; i++) {
                jsonObject = array.getJSONObject(i);
                lbsFieldBean = new LBSFieldBean();
                lbsFieldBean.setId(JsonUtil.parseJsonBykey(jsonObject, "id"));
                lbsFieldBean.setField(JsonUtil.parseJsonBykey(jsonObject, "field"));
                lbsFieldBean.setBatch(JsonUtil.parseJsonBykey(jsonObject, "batch"));
                lbsFieldBean.setRemark(JsonUtil.parseJsonBykey(jsonObject, "remark"));
                lbsFieldBean.setType(JsonUtil.parseJsonBykey(jsonObject, "type"));
                lbsFieldBean.setZh_name(JsonUtil.parseJsonBykey(jsonObject, "zh_name"));
                // The comparison is case sensitive, so a type of "IMG" goes to the text branch.
                if (JsonUtil.parseJsonBykey(jsonObject, "type").equals("img")) {
                    ArrayList<String> imageUrls = new ArrayList<>();
                    try {
                        // If selected is malformed, the URLs built so far are kept, and setImgs is
                        // still called, possibly with an empty list.
                        JSONArray array1 = jsonObject.getJSONArray("selected");
                        int arrayLength = array1.length();
                        for (int j = 0; j < arrayLength; j++) {
                            JSONObject jsonObject1 = array1.getJSONObject(j);
                            String url = JsonUtil.parseJsonBykey(jsonObject1, "host")
                                    + JsonUtil.parseJsonBykey(jsonObject1, "dir")
                                    + JsonUtil.parseJsonBykey(jsonObject1, "filepath")
                                    + JsonUtil.parseJsonBykey(jsonObject1, "filename");
                            imageUrls.add(url);
                        }
                    } catch (Exception e) {
                    }
                    lbsFieldBean.setImgs(imageUrls);
                } else {
                    lbsFieldBean.setSelected(JsonUtil.parseJsonBykey(jsonObject, "selected"));
                }
                list.add(lbsFieldBean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * 区县的下级
     */
    public static List<TagBean> parseSubset(String subset) {
        // Null or empty input gives an empty list.
        if(TextUtils.isEmpty(subset)){
            return new ArrayList<>();
        }
        List<TagBean> list = new ArrayList<>();
        // A string that starts with "[" after trimming whitespace is read as an array. Anything
        // else is parsed as one object.
        if(subset.trim().startsWith("[")){
           ArrayList<TagBean> tags = JsonUtil.getTagBeanList(subset.trim());
           // If JsonUtil.getTagBeanList returns null, the empty list stays in place.
           if (tags != null) {
               list = tags;
           }
        } else {
            // Text that is not an array becomes one TagBean. If that text is not valid JSON, the
            // bean is still added, with no id or name.
            TagBean tagBean = parseTagBean(subset);
            list.add(tagBean);

        }
        return list;

    }
    /**
     * Reads only id and name. On malformed JSON the exception is printed and an empty bean is
     * returned rather than null.
     */
    private static TagBean parseTagBean(String data){
        TagBean tagBean = new TagBean();
        try{
            JSONObject obj = new JSONObject(data);
            tagBean.setId(JsonUtil.parseJsonBykey(obj, "id"));
            tagBean.setName(JsonUtil.parseJsonBykey(obj, "name"));
        } catch (JSONException e){
            e.printStackTrace();
        }
        return tagBean;
    }


}
