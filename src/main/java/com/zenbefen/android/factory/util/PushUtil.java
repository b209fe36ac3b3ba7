/*
 * Handles push setup and the reminder shown when notifications are off. initPush reads provider
 * keys from ConfigureUtils.api_map and starts at most one provider, with AVOS taking precedence
 * over JPush; both are given the app's SharedPreferenceService. mxuCheckPush compares the user's
 * in-app choice, Variable.IS_RECEIVE_NOTIFY, with the system notification setting. When they
 * differ, it shows a dialog leading to the app's notification settings and records in preferences
 * that the dialog was shown.
 */
package com.zenbefen.android.factory.util;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.zenbefen.android.factory.AvosInitUtil;
import com.zenbefen.android.factory.JPushInitUtil;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.widget.CustomDialog;
import com.zenbefen.android.util.SharedPreferenceService;

import android.view.View;

/**
 * 推送相关：检查系统通知开关。
 */
public class PushUtil {
    /**
     * Preference flag set once the reminder has been shown; while it is true, mxuCheckPush does
     * nothing.
     */
    private static final String SP_PUSH_CHECKED = "push_check_showed";

    /**
     * 初始化推送：配置了 AVOS 的 app_id 和 app_key（api/avos）时注册 AVOS 推送，否则配置了极光的
     * app_key（api/jpush）时注册极光推送，都没有配置时不注册
     */
    public static void initPush() {
        Context context = BaseApplication.getInstance();
        String appId = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "avos/app_id", "");
        String appKey = ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "avos/app_key", "");
        // Both AVOS values are needed; if either one is missing, the JPush key is checked instead.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // The AVOS configuration is set up before the push registration on the next line.
            AvosInitUtil.initAVOSConfig(context, appId, appKey);
            AvosInitUtil.initAvPush(context, SharedPreferenceService.getInstance(context));
        } else if (!TextUtils.isEmpty(ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "jpush/app_key", ""))) {
            JPushInitUtil.initJpush(context, SharedPreferenceService.getInstance(context));
        }
    }

    /**
     * 用户要接收推送而系统通知被关闭时，提示去设置里打开；每次安装只提示一次
     */
    public static void mxuCheckPush(final Activity activity) {
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        SharedPreferenceService preferences = SharedPreferenceService.getInstance(activity);
        // Returns when the user has turned push off in the app, when the system already allows
        // notifications, or when the reminder was shown before.
        if (!Variable.IS_RECEIVE_NOTIFY || manager.areNotificationsEnabled()
                || preferences.get(SP_PUSH_CHECKED, false)) {
            return;
        }
        // The flag is written before the dialog appears, so cancelling or leaving the dialog still
        // counts as shown.
        preferences.put(SP_PUSH_CHECKED, true);
        CustomDialog dialog = new CustomDialog(activity);
        dialog.setTitle("通知已关闭", 17);
        dialog.setMessage("打开通知才能及时收到" + Variable.APP_NAME + "推送的消息", 15);
        dialog.addButton("取消", null);
        dialog.addButton("去设置", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens this app's own notification page, found by package name.
                Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                activity.startActivity(intent);
            }
        });
        dialog.show();
    }
}
