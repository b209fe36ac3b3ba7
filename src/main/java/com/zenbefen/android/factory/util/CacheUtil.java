/*
 * On the first launch after a version change, deletes the list and detail cache rows and shows a
 * notice, recording the version in preferences so this runs only once per version.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

/**
 * 缓存：列表和详情的接口数据缓存在数据库里。
 */
public class CacheUtil {
    private static final String SP_CACHE_VERSION = "cache_version";

    /**
     * 升级后第一次打开：旧版本缓存的数据格式可能已不同，清掉列表和详情缓存并告诉用户已升级
     */
    public static void showUpgradeDialog(FinalDb fdb, Context context, SharedPreferenceService preferences) {
        String cacheVersion = preferences.get(SP_CACHE_VERSION, "");
        // Nothing happens when the stored version matches the running one.
        if (TextUtils.equals(cacheVersion, Variable.APP_VERSION_NAME)) {
            return;
        }
        // The new version is stored before clearing, so the dialog is not shown again on the next
        // launch.
        preferences.put(SP_CACHE_VERSION, Variable.APP_VERSION_NAME);
        // An empty stored version means no version was ever recorded, such as on a first install,
        // so the cache is kept and no dialog shows.
        if (TextUtils.isEmpty(cacheVersion)) {
            return;
        }
        // deleteByWhere is called with a null condition on both the list and detail cache tables.
        fdb.deleteByWhere(DBListBean.class, null);
        fdb.deleteByWhere(DBDetailBean.class, null);
        CustomDialog dialog = new CustomDialog(context);
        dialog.setTitle("已升级到 V" + Variable.APP_VERSION_NAME, 17);
        dialog.setMessage("旧版本的缓存已清理", 15);
        dialog.addButton("知道了", null);
        dialog.show();
    }
}
