package com.zenbefen.android.factory.utils;

import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.constants.ShareVariable;

/**
 * 分享共用：来源文字（应用名）、屏幕密度与 dp 换算。
 */
public class ShareCommonUtil {

    /**
     * 内容后加的来源，如 "来自 应用名"
     */
    public static String getShareClientName() {
        String name = ShareVariable.APP_NAME;
        if (TextUtils.isEmpty(name)) {
            name = BaseApplication.getInstance().getApplicationInfo().loadLabel(BaseApplication.getInstance().getPackageManager()).toString();
        }
        return "来自" + name;
    }

    public static void initScreenSize() {
        ShareVariable.DENSITY = BaseApplication.getInstance().getResources().getDisplayMetrics().density;
    }

    public static int toDip(float value) {
        if (ShareVariable.DENSITY == 0.0f) {
            initScreenSize();
        }
        return (int) (value * ShareVariable.DENSITY + 0.5f);
    }
}
