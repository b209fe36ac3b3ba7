package com.zenbefen.android.factory;

import android.content.Context;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.AVOSCloud;
import com.avos.avoscloud.PushService;
import com.avos.avoscloud.SaveCallback;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Sets up AVOS Cloud. initAVOSConfig initializes the SDK with the given app ID and key, then saves
 * the current installation in the background and stores its ID in Variable.AVOS_INSTALLATIONID
 * once the save succeeds. initAvPush reads the stored notification preference and either
 * subscribes to or unsubscribes from one push channel whose name comes from configuration.
 */
public class AvosInitUtil {

	public static void initAVOSConfig(Context context, String appId, String appKey) {
		AVOSCloud.initialize(context, appId, appKey);
		AVInstallation mAVInstallation = AVInstallation.getCurrentInstallation();
		mAVInstallation.saveInBackground(new SaveCallback() {

			@Override
			public void done(AVException e) {
				// If the save fails, AVOS_INSTALLATIONID keeps whatever value it already had.
				if (e == null) {
					Variable.AVOS_INSTALLATIONID = AVInstallation.getCurrentInstallation().getInstallationId();
				}
			}
		});
	}

	public static void initAVAnalytics(Context context) {
	}

	public static void resumeAVOfActivity(Context context) {
	}

	public static void pauseAVOfActivity(Context context) {
	}

	public static void resumeAVOfFragment(String fragmentName) {
	}

	public static void pauseAVOfFragment(String fragmentName) {
	}

	@SuppressWarnings("unused")
	public static void event(Context context, String name) {
	}

	@SuppressWarnings("unused")
	public static void enableAnalytics(boolean enable) {
	}

	public static void feedBack(Context c) {
	}

	public static void checkUpdate(Context c) {
	}

	public static void initAvPush(Context c, SharedPreferenceService sf) {
		// The key is_receive_notify defaults to true, so a user who never chose gets push turned
		// on. The value is also cached in Variable.IS_RECEIVE_NOTIFY.
		Variable.IS_RECEIVE_NOTIFY = sf.get("is_receive_notify", true);
		if (Variable.IS_RECEIVE_NOTIFY) {
			openPush(c);
		} else {
			closePush(c);
		}
	}

	/**
	 * 开启Avos推送
	 */
	public static void openPush(Context c) {
		PushService.setDefaultPushCallback(c, JumpActivity.class);
		// The channel name is read from api_map under avos/android_channel_name and falls back to
		// android. closePush does the same lookup, so it unsubscribes the channel subscribed here.
		PushService.subscribe(c, ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "avos/android_channel_name", "android"), JumpActivity.class);
		LogUtil.d("开启Avos推送");
	}

	/**
	 * 关闭Avos推送
	 */
	public static void closePush(Context c) {
		PushService.unsubscribe(c, ConfigureUtils.getMultiValue(ConfigureUtils.api_map, "avos/android_channel_name", "android"));
		AVInstallation.getCurrentInstallation().saveInBackground();
		LogUtil.d("关闭Avos推送");
	}

}
