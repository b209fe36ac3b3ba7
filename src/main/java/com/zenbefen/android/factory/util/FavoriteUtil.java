/*
 * Keeps favourites in two places: a local FinalDb table of FavorBean rows matched by content id
 * and module tag, and a cloud copy reached through member API endpoints. Local calls run
 * synchronously. handlerFavor deletes or saves rows and then calls its HandleFavor callback, while
 * isFavor and removeFavors share findFavors, which scans the whole table. Cloud calls all pass
 * through netFavor. It builds the request from the bean's content id and module tag plus the
 * stored user token, and answers only through FavorListener success or error.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.HGLNet;

import net.tsz.afinal.db.FinalDb;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏：本地收藏存在 FinalDb（FavorBean 表，按内容 id 与模块标识区分），
 * 云收藏（attrs/cloudCollection 为 1）经会员接口保存。
 */
public class FavoriteUtil {

    /**
     * Cloud result callback: success receives the raw response text only after it has passed
     * ValidateHelper's check, and error covers every other outcome.
     */
    public interface FavorListener {
        void success(String result);

        void error();
    }

    public interface HandleFavor {
        void removeFavorite();

        void addFavorite();
    }

    public interface IsFavor {
        void isFavorite();
    }

    /**
     * 已收藏时取消，否则收藏；favor_infos 含 id、module_id、title、content_url
     */
    public static void handlerFavor(boolean isFavor, FinalDb fdb, Map<String, String> favor_infos, HandleFavor handleFavor) {
        String id = favor_infos.get("id");
        String module = favor_infos.get("module_id");
        if (isFavor) {
            // Deletes every matching row, so duplicates saved earlier are all cleared;
            // removeFavorite is called even when nothing matched.
            for (FavorBean bean : findFavors(fdb, id, module)) {
                fdb.delete(bean);
            }
            handleFavor.removeFavorite();
        } else {
            FavorBean bean = new FavorBean();
            bean.setContent_id(id);
            // Both module fields take module_id; findFavors matches on mod_uniqueid, which is what
            // lets isFavor and a later removal find this row.
            bean.setMod_uniqueid(module);
            bean.setModule_id(module);
            bean.setTitle(favor_infos.get("title"));
            bean.setContent_url(favor_infos.get("content_url"));
            // comment_count is stored in child_num; a missing key leaves it null.
            bean.setChild_num(favor_infos.get("comment_count"));
            // There is no duplicate check, so two calls with isFavor false save two identical
            // rows.
            fdb.save(bean);
            handleFavor.addFavorite();
        }
    }

    public static void isFavor(IsFavor isFavor) {
        isFavor.isFavorite();
    }

    public static boolean isFavor(FinalDb fdb, String id, String module) {
        // True when at least one row has this content id and module tag; TextUtils.equals treats
        // two nulls as equal, so a null id matches rows whose content id is null.
        return !findFavors(fdb, id, module).isEmpty();
    }

    private static List<FavorBean> findFavors(FinalDb fdb, String id, String module) {
        List<FavorBean> list = fdb.findAll(FavorBean.class);
        // Filters in memory; walking backwards lets remove(i) drop entries without shifting the
        // indexes still to visit. Example: with three rows where only index 1 matches, index 2 and
        // then index 0 are removed, leaving one.
        for (int i = list.size() - 1; i >= 0; i--) {
            FavorBean bean = list.get(i);
            if (!TextUtils.equals(id, bean.getContent_id()) || !TextUtils.equals(module, bean.getMod_uniqueid())) {
                list.remove(i);
            }
        }
        return list;
    }

    /**
     * 模块 modUniqueId（news、tuji、video 等）的本地收藏，后收藏的在前
     */
    public static List<FavorBean> getFavorListByModule(FinalDb fdb, String modUniqueId) {
        List<FavorBean> list = fdb.findAll(FavorBean.class);
        List<FavorBean> result = new ArrayList<>();
        // Walking from the end gives the result in reverse of findAll's order; the table itself is
        // not changed.
        for (int i = list.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(modUniqueId, list.get(i).getMod_uniqueid())) {
                result.add(list.get(i));
            }
        }
        return result;
    }

    /**
     * 删除模块 modUniqueId 中内容 id 为 ids 的本地收藏
     */
    public static void removeFavors(FinalDb fdb, List<String> ids, String modUniqueId) {
        // One full-table scan per id, so the cost grows with ids times rows; an empty ids list
        // does nothing.
        for (String id : ids) {
            for (FavorBean bean : findFavors(fdb, id, modUniqueId)) {
                fdb.delete(bean);
            }
        }
    }

    /**
     * 云收藏：未收藏时收藏（addListener），已收藏时取消（removeListener）
     */
    public static void handlerNetFavor(boolean isFavor, Context context, String sign, FavorBean bean, FavorListener addListener, FavorListener removeListener) {
        // isFavor picks both the endpoint and the listener: true deletes and reports to
        // removeListener, false creates and reports to addListener.
        String api = isFavor ? "favorite/delete" : "favorite/create";
        netFavor(context, ConfigureUtils.getUrl(ConfigureUtils.api_map, api), bean, isFavor ? removeListener : addListener);
    }

    /**
     * 查询是否已云收藏；结果文字含 1 表示已收藏
     */
    public static void queryNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
        netFavor(context, ConfigureUtils.getUrl(ConfigureUtils.api_map, "favorite/is_favor"), bean, listener);
    }

    /**
     * 取消云收藏；bean 的 content_id 可是以逗号分开的多个 id
     */
    public static void removeNetFavor(Context context, String sign, FavorBean bean, FavorListener listener) {
        netFavor(context, ConfigureUtils.getUrl(ConfigureUtils.api_map, "favorite/delete"), bean, listener);
    }

    private static void netFavor(final Context context, String url, FavorBean bean, final FavorListener listener) {
        // An empty URL ends the call at once with error, before any request is made.
        if (TextUtils.isEmpty(url)) {
            listener.error();
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("content_id", bean.getContent_id());
        params.put("mod_uniqueid", bean.getMod_uniqueid());
        // The token is read from the shared Variable field at the moment of the call.
        params.put("access_token", Variable.SETTING_USER_TOKEN);
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(url, params), new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // A response that fails validation goes to error just like a network failure, so
                // listeners cannot tell the two apart.
                if (ValidateHelper.isHogeValidData(context, response)) {
                    listener.success(response);
                } else {
                    listener.error();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                listener.error();
            }
        });
    }
}
