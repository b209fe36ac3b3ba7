/*
 * Supplies shortcut data and builds the popup view by class name.
 */
package com.zenbefen.android.factory.views.func;

import android.content.Context;

import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.ArrayList;

/**
 * 导航栏快捷入口：入口为配置中的模块；弹出视图按样式名取 ShortCutStyle{样式}View。
 */
public class ShortCutUtil {

    public static void getShortCutData(Context context, IShortCutListener listener) {
        // Hands over a shallow copy of the configured module list synchronously, so the listener
        // may change the list freely.
        listener.next(new ArrayList<ModuleBean>(ConfigureUtils.mAppList));
    }

    /**
     * 没有该样式的视图时返回 null
     */
    public static IShortCutView getShortCutView(Context context, String style) {
        try {
            // Style "1" resolves to ShortCutStyle1View in this package; that class needs a public
            // constructor taking one Context.
            Class<?> clazz = Class.forName(ShortCutUtil.class.getPackage().getName() + ".ShortCutStyle" + style + "View");
            return (IShortCutView) clazz.getConstructor(Context.class).newInstance(context);
        } catch (Exception e) {
            return null;
        }
    }
}
