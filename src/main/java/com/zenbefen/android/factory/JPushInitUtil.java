package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.util.SharedPreferenceService;
import com.zenbefen.android.factory.variable.Variable;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Registers the device with JPush and applies the stored push preference. initJpush builds tags
 * from the build type, channel, SIM and version data and drops invalid ones. It sets those tags
 * with the device token as alias, initializes JPush, and then resumes or stops push through
 * openPush or closePush.
 */
public class JPushInitUtil {

	public static void initJPushConfig(Context context){
		JPushInterface.init(context);
	}

	/**
	 * 初始化 JPush
	 */
	public static void initJpush(Context c, SharedPreferenceService sf) {
		String build;
		// The build tag follows Variable.IS_DEBUG and is either debug or release.
		if (Variable.IS_DEBUG) {
			build = "debug";
		} else {
			build = "release";
		}
		Util.logt("init", "该版本是："+build);
		String simID = Util.getPhoneNum(c);
		String ICCID = Util.getICCID(c);
		// A missing phone number or ICCID gets a fixed placeholder, so that slot still yields a
		// tag.
		if (TextUtils.isEmpty(simID))
			simID = "00000000000";
		if (TextUtils.isEmpty(ICCID))
			ICCID = "00000000000000000000";
		// Dots become underscores, so version 1.2.3 gives the tag 1_2_3.
		String version = String.valueOf(Util.getVersionName(c)).replaceAll("\\.", "_");
		String umengChannel = Util.getUmengChannel(c);
		String[] sArray = { build, umengChannel, ICCID, simID, version };
		// LinkedHashSet keeps the array order and drops repeated values.
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// A tag JPush would refuse is left out; the others are still set.
			if (!InitUtil.isValidTagAndAlias(sTagItme)) {
				continue;
			}
			tagSet.add(sTagItme);
		}

		//调用JPush API设置Alias和Tags
		JPushInterface.setAliasAndTags(c,Util.getDeviceToken(c), tagSet);

		JPushInterface.init(c);

		Variable.IS_RECEIVE_NOTIFY = sf.get("is_receive_notify", true);
		if (Variable.IS_RECEIVE_NOTIFY) {
			openPush();
		} else {
			closePush();
		}
	}

	/**
	 * 开启jpush推送
	 */
	public static void openPush() {
		// Uses the BaseApplication instance, so it takes no context argument.
		JPushInterface.resumePush(BaseApplication.getInstance());
		LogUtil.d("开启jpush推送");
	}

	/**
	 * 关闭jpush推送
	 */
	public static void closePush() {
		JPushInterface.stopPush(BaseApplication.getInstance());
		LogUtil.d("关闭jpush推送");
	}

}
