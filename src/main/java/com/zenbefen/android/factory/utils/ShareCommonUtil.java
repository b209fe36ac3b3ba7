/*
 * Small shared helpers for the share module: screen metrics cached in ShareVariable, dp-to-pixel
 * conversion, visibility changes and the client-name text.
 */
package com.zenbefen.android.factory.utils;

import android.util.DisplayMetrics;
import android.view.View;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.ShareVariable;

/**
 * 分享模块的小工具：屏幕尺寸、dp 换算、显示隐藏、“来自客户端”文字
 */
public class ShareCommonUtil {

    /**
     * 把屏幕宽高和密度写入 ShareVariable
     */
    public static void initScreenSize() {
        // Metrics come from the application's resources, so no Activity is needed.
        DisplayMetrics metrics = BaseApplication.getInstance().getResources().getDisplayMetrics();
        ShareVariable.WIDTH = metrics.widthPixels;
        ShareVariable.HEIGHT = metrics.heightPixels;
        ShareVariable.DENSITY = metrics.density;
    }

    public static int toDip(float value) {
        // A density of 0 means the metrics were never read, so they are loaded on first use.
        if (ShareVariable.DENSITY == 0.0f) {
            initScreenSize();
        }
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (value * ShareVariable.DENSITY + 0.5f);
    }

    public static void setVisibility(View view, int visibility) {
        // Null views are ignored, and an unchanged visibility is not set again.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 附在分享内容后的“来自 应用名 客户端”
     */
    public static String getShareClientName() {
        // APP_NAME fills the format argument of share_client_name.
        return BaseApplication.getInstance().getString(R.string.share_client_name, ShareVariable.APP_NAME);
    }
}
