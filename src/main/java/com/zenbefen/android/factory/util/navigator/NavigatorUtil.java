/*
 * Loads a navigation configuration for a component and passes it to a NavigatorListener, showing
 * stored data first and then fresher network data. getNavigatorData picks one of two paths from
 * the component's source_type and nav_id settings. The built-in path reads a NavBean from the
 * database or the local config, then optionally refreshes it through getNavBeans. The URL path
 * shows the response cached under the request URL, then requests it again and overwrites the cache
 * only when the navigator items differ. handleNavData is the single point where every result
 * becomes success or error, so a listener can be called twice, once for cached data and once for
 * fresh data.
 */
package com.zenbefen.android.factory.util.navigator;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.interfaces.NavigatorListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.navigator.bean.NavBean;
import com.zenbefen.android.factory.util.navigator.bean.NavChildBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavigatorUtil {

    /**
     * Same as the six-argument overload with no file suffix appended to the URL.
     */
    public static void getNavigatorData(Context context, Map<String, String> map, String key, String compKey, NavigatorListener mNavigatorListener) {
        getNavigatorData(context, map, key, compKey, null, mNavigatorListener);
    }
    /**
     * Cached after the first getNavBeans call; once non-empty it is never read from the config
     * again.
     */
    private static String uuid;

    public static void getNavigatorData(final Context mContext, Map<String, String> map, String key, String compKey, String file, final NavigatorListener mNavigatorListener) {
        String source_type = ConfigureUtils.getMultiValue(map, "attrs" + compKey + "/compDataSource/source_type", "");
        final String nav_id = ConfigureUtils.getMultiValue(map, "attrs" + compKey + "/compDataSource/nav_id", "");
        // Built-in navigation is used only when source_type is "1" and nav_id is not "0". Any
        // other combination, including a missing source_type, takes the URL branch below.
        if (!TextUtils.equals("0", nav_id) && TextUtils.equals("1", source_type)) {
            //内置导航配置
            NavBean cacheNavData = getLastNavData(nav_id);
            // Reports the stored or default bean right away. If neither exists, cacheNavData is
            // null and the listener gets error() here, though success may still follow from the
            // refresh below.
            handleNavData(mContext, cacheNavData, null, mNavigatorListener);
            // The remote refresh runs only for ids listed in Variable.NAV_IDS; other ids stay on
            // stored or local data.
            if (Variable.NAV_IDS != null && Variable.NAV_IDS.contains(nav_id)) {
                getNavBeans(mContext, nav_id, new HandleDiyNavigatorListener() {
                    @Override
                    public void handleDiyNavBeans(ArrayList<NavBean> navList) {
                        if (navList == null || navList.size() == 0) {
                            if (mNavigatorListener != null) mNavigatorListener.error();
                            return;
                        }
                        // getNavBeans was asked for one id, so the first entry is that id's bean.
                        NavBean navBean = navList.get(0);
                        //通知更新头部内容
                        handleNavData(mContext, navBean, null, mNavigatorListener);
                        // Saved after notifying, so the next getLastNavData call for this id
                        // returns this bean.
                        savaNavDataToDb(navBean);
                    }
                });
            }
        } else {
            String url = null;
            //如果没设置数据源, 就默认自定义导航接口
            if (TextUtils.equals("2", source_type)) {
                // source_type "2" means the component supplies its own endpoint, and the response
                // is later read under the nav_id key.
                url = ConfigureUtils.getMultiValue(map, "attrs" + compKey + "/compDataSource/api_url", "");
            } else {
                Map<String, String> apiMap = null;
                if (map != null) {
                    apiMap = ConfigureUtils.toMap(map.get("api"));
                }
                url = ConfigureUtils.getUrl(apiMap, key);
                if (!TextUtils.isEmpty(file)) {
                    // The suffix is appended as-is, so it must already carry its own separator for
                    // the URL.
                    url += file;
                }
            }
            if (TextUtils.isEmpty(url)) {
                // With no URL the method returns without calling the listener at all.
                return;
            }

            final String request_url = url;
            // The cache row is keyed by the full request URL, so a different file suffix gives a
            // separate cache entry.
            DBListBean mDBListBean = Util.find(Util.getFinalDb(), DBListBean.class, request_url);
            if (mDBListBean != null) {
                //优先显示缓存数据
                handleNavData(mContext, null, mDBListBean.getData(), mNavigatorListener);
            }

            // Copied into a final local so the anonymous success listener can compare the fresh
            // response against it.
            final DBListBean cacheBean = mDBListBean;
            DataRequestUtil.getInstance(mContext)
                    .requestForNavi(url, new HGLNet.SuccessResponseListener() {
                        @Override
                        public void successResponse(String result) {
                            if (!ValidateHelper.isHogeValidData(mContext, result)) {
                                if (mNavigatorListener != null) {
                                    mNavigatorListener.error();
                                }
                                return;
                            }
                            //把缓存的导航跟当前导航对比一下,如果是一致
                            //无需更新
                            if (cacheBean != null) {
                                boolean isSame = isSameNavigator(result,cacheBean.getData());
                                // When the fresh response matches the cache, the listener is not
                                // called again, because the cached data was already shown above.
                                if (isSame)return;
                            }

                            Util.save(Util.getFinalDb(), DBListBean.class, result, request_url);

                            if (TextUtils.equals("2", source_type)) {
                                try {
                                    // For a custom endpoint the response is an object keyed by
                                    // nav_id, and only that entry is turned into a NavBean. The
                                    // listener gets the entry's JSON, not the whole response.
                                    String content =  JsonUtil.parseJsonBykey(new JSONObject(result), nav_id);
                                    NavBean navBean = JsonUtil.getJsonBean(content, NavBean.class);
                                    handleNavData(mContext, navBean,content, mNavigatorListener);
                                } catch (Exception e) {
                                    if(mNavigatorListener != null) {
                                        mNavigatorListener.error();
                                    }
                                }
                            } else {
                                // Other sources pass the raw response text with a null bean.
                                handleNavData(mContext, null, result, mNavigatorListener);
                            }
                        }
                    }, new HGLNet.ErrorResponseListener() {
                        @Override
                        public void errorResponse(String result) {
                            if (mNavigatorListener != null) {
                                mNavigatorListener.error();
                            }
                        }
                    });
        }
    }

    /**
     * 对比两个导航数据
     * @return  true代表是一样的
     * */
    private static boolean isSameNavigator(String data1,String data2){
        // The strings are compared as JSON arrays of navigator items, looking only at id, fid,
        // name and linkurl. Strings of different length are rejected before parsing, which assumes
        // equal data serializes to equal text. For example, a 40-character cache against a
        // 41-character response gives false at once. Input that is not a JSON array throws
        // JSONException and is treated as different.
        boolean isSame = false;
        if (TextUtils.isEmpty(data1) || TextUtils.isEmpty(data2) || data1.length() != data2.length()) {
            return isSame;
        }
        try {
            JSONArray array1 = new JSONArray(data1);
            JSONArray array2 = new JSONArray(data2);
            // Two empty arrays count as different, so an empty cache never blocks an update.
            if (array1.length() <= 0 || array2.length() <= 0)return isSame;
            if (array1.length() != array2.length())return isSame;
            for (int i = 0;i<array1.length();i++){
                JSONObject obj1 = array1.optJSONObject(i);
                JSONObject obj2 = array2.optJSONObject(i);
                if (obj1 == null){
                    if (obj2 != null){
                        return isSame;
                    }
                    // Null entries in the same slot of both arrays are skipped.
                    continue;
                }
                TagBean tagBean1 = new TagBean();
                tagBean1.setId(JsonUtil.parseJsonBykey(obj1,"id"));
                tagBean1.setFid(JsonUtil.parseJsonBykey(obj1,"fid"));
                tagBean1.setName(JsonUtil.parseJsonBykey(obj1,"name"));
                tagBean1.setLinkUrl(JsonUtil.parseJsonBykey(obj1,"linkurl"));

                TagBean tagBean2 = new TagBean();
                tagBean2.setId(JsonUtil.parseJsonBykey(obj2,"id"));
                tagBean2.setFid(JsonUtil.parseJsonBykey(obj2,"fid"));
                tagBean2.setName(JsonUtil.parseJsonBykey(obj2,"name"));
                tagBean2.setLinkUrl(JsonUtil.parseJsonBykey(obj2,"linkurl"));
                // Items are matched by position, so the same items in a different order count as
                // different.
                if (!tagBean1.equals(tagBean2)){
                    return isSame;
                }
            }
            isSame = true;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return isSame;
    }

    /**
     * 获取某个导航的最后一次的内容
     * 没有网络命中缓存
     * 如果缓存也没有, 命中默认值
     * */
    public static NavBean getLastNavData(String nav_id) {
        // Lookup order is the database row for nav_id, then the nav_id entry of the local config
        // JSON. It returns null when both are missing or the config cannot be parsed, and also for
        // nav_id "0".
        NavBean diynavBean = null;
        if (TextUtils.equals("0", nav_id)) {
            return diynavBean;
        }

        diynavBean = Util.getFinalDb().findById(nav_id, NavBean.class);
        if (diynavBean != null) {
            // The item list is stored as a JSON string column, so it has to be rebuilt into
            // nav_urls after each database read.
            diynavBean.setNav_urls(JsonUtil.getJsonList(diynavBean.getDb_nav_urls(), NavChildBean.class));
        } else {
            try {
                JSONObject localJson = new JSONObject(ConfigureUtils.getNavData(nav_id));
                String content = JsonUtil.parseJsonBykey(localJson, nav_id);
                diynavBean = JsonUtil.getJsonBean(content, NavBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return diynavBean;
    }

    /**
     * Replaces any stored row with the same id by deleting it first and then saving, leaving one
     * row per id. nav_urls is serialized into db_nav_urls before saving so getLastNavData can
     * restore it. A null bean is ignored.
     */
    private static void savaNavDataToDb(NavBean navBean) {
        if (navBean != null) {
            NavBean navBeanDB = Util.getFinalDb().findById(navBean.getId(), NavBean.class);
            if (navBeanDB != null) {
                Util.getFinalDb().delete(navBeanDB);
            }
            navBean.setDb_nav_urls(JsonUtil.getJsonFromObject(navBean.getNav_urls()));
            Util.getFinalDb().save(navBean);
        }
    }

    /**
     * Reports error only when there is neither a bean nor non-empty text. Otherwise success
     * receives both values as given, and either one may be null.
     */
    private static void handleNavData(Context context, NavBean mNavBean, String result, final NavigatorListener mNavigatorListener) {
        if (mNavBean == null && TextUtils.isEmpty(result)) {
            if (mNavigatorListener != null) {
                mNavigatorListener.error();
            }
        } else if (mNavigatorListener != null) {
            mNavigatorListener.success(mNavBean, result);
        }
    }

    /**
     * Fetches one or more navigations from the navigator_api endpoint and saves each parsed bean.
     * For example, nav_ids "3,7" adds "&uuid=<uuid>&nav_ids=3,7" to the URL. The response is read
     * under keys "3" and "7", and any id with no parsable bean is left out of the list. Invalid
     * responses and network errors report null to the callback.
     */
    public static void getNavBeans(final Context mContext,final String nav_ids, final HandleDiyNavigatorListener mHandleDiyNavigatorListener) {
        if (TextUtils.isEmpty(uuid)){
            uuid = ConfigureUtils.getMultiValue(ConfigureUtils.config_map,"uuid","");
        }

        String key = "navigator_api";
        Map<String, String> apiMap = ConfigureUtils.config_map;
        String file = "&uuid="+uuid+"&nav_ids=" + nav_ids;
        String url = ConfigureUtils.getUrl(apiMap, key) + file;

        DataRequestUtil.getInstance(mContext).requestForNavi(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String result) {
                if (!ValidateHelper.isHogeValidData(mContext, result)) {
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                    }
                    return;
                }
                try {
                    JSONObject localJson = new JSONObject(result);
                    ArrayList<NavBean> list = new ArrayList<>();
                    // A single id without a comma skips the split and is read directly.
                    if (nav_ids.contains(",")) {
                        String[] array = nav_ids.split(",");
                        for (String nav_id : array) {
                            String content = JsonUtil.parseJsonBykey(localJson, nav_id);
                            NavBean mNavBean = JsonUtil.getJsonBean(content, NavBean.class);
                            if (mNavBean != null) {
                            savaNavDataToDb(mNavBean);
                            list.add(mNavBean);
                            }
                        }
                    } else {
                        String content = JsonUtil.parseJsonBykey(localJson, nav_ids);
                        NavBean mNavBean = JsonUtil.getJsonBean(content, NavBean.class);
                        if (mNavBean != null) {
                        savaNavDataToDb(mNavBean);
                        list.add(mNavBean);
                        }
                    }
                    if (mHandleDiyNavigatorListener != null) {
                        mHandleDiyNavigatorListener.handleDiyNavBeans(list);
                    }
                } catch (Exception e) {

                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String result) {
                if (mHandleDiyNavigatorListener != null) {
                    mHandleDiyNavigatorListener.handleDiyNavBeans(null);
                }
            }
        });
    }

    /**
     * Gets the parsed beans in request order. It receives null when validation or the request
     * fails, and a possibly empty list when the response had none of the requested ids.
     */
    public interface HandleDiyNavigatorListener {
        void handleDiyNavBeans(ArrayList<NavBean> list);
    }
}
