/*
 * Loads the saved module configurations of another app in multi-app mode and restarts the home
 * screen with them. init reads every module_ file in that app's config directory, decodes it, and
 * registers it in ConfigureUtils.module_map. The parsed modules go through
 * JsonUtil.parseModuleList. On success the shared static mAppList and mAppMap are replaced in
 * place and MainActivity is relaunched; on failure MultiAppsConfigureUtil shows its failure
 * notice.
 */
package com.zenbefen.android.factory.util.appdata;

import android.content.Context;
import android.content.Intent;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.DialogUtil;
import com.zenbefen.android.util.file.FileHelper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

/**
 * 多应用模式切换到已下载配置的应用：读入它的模块配置（module_*），换掉首页模块，再从首页重新打开。
 */
public class MultiAppsInitDateUtil {

    public static void init(Context context) {
        JSONArray modules = new JSONArray();
        // listFiles returns null when the directory is missing or unreadable. That leaves modules
        // empty and ends in the failure path.
        File[] files = new File(MultiAppsConfigureUtil.getAppConfigDir(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (!file.getName().startsWith("module_")) {
                    continue;
                }
                String data = ConfigureUtils.decodeJosn(FileHelper.readFromSDCard(file.getPath()));
                try {
                    JSONObject module = new JSONObject(data);
                    modules.put(module);
                    // The entry is keyed by uniqueid, falling back to module_id when uniqueid is
                    // absent.
                    ConfigureUtils.module_map.put(module.optString("uniqueid", module.optString("module_id")), data);
                } catch (Exception e) {
                    // 不是模块配置的文件不用
                }
            }
        }
        // The progress dialog is closed before either outcome.
        DialogUtil.dismissProgress();
        List<ModuleBean> list = JsonUtil.parseModuleList(modules);
        // The lists are cleared only after at least one module parsed, so a failed load leaves
        // mAppList and mAppMap unchanged.
        if (list == null || list.isEmpty()) {
            MultiAppsConfigureUtil.showFilure(context);
            return;
        }
        ConfigureUtils.mAppList.clear();
        ConfigureUtils.mAppMap.clear();
        for (ModuleBean bean : list) {
            ConfigureUtils.mAppList.add(bean);
            ConfigureUtils.mAppMap.put(bean.getModule_id(), bean);
        }
        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, so the home screen starts
        // fresh from the new module lists. NEW_TASK also lets a non-Activity context start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
