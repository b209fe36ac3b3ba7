package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * 按模块配置创建组件：组件类为 com.zenbefen.android.factory.comp.{样式名}，由它的 getInstance(Context) 创建。
 */
public class CompUtil {
    private static final String COMP_PACKAGE = "com.zenbefen.android.factory.comp.";

    /**
     * 栏目栏，样式为 attrs/CompColumnBar/compUIStyleUniqueid（默认 CompColumnBarStyle1）；应用里没有该样式时为 null
     */
    public static CompColumnBarBase getColumnBar(Context context, Map<String, String> module_data) {
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
        CompColumnBarBase columnBar = (CompColumnBarBase) newComp(style, context);
        return columnBar == null ? null : columnBar.setModule_data(module_data);
    }

    /**
     * Google 广告组件，样式为 style，广告位为 unitId；应用里没有该样式或广告位为空时为 null
     */
    public static CompGoogleAdBase getCompGoogleAd(Context context, String unitId, String style) {
        if (unitId == null || unitId.length() == 0) {
            return null;
        }
        try {
            return (CompGoogleAdBase) Class.forName(COMP_PACKAGE + style).getMethod("getInstance", Context.class, String.class).invoke(null, context, unitId);
        } catch (Exception e) {
            return null;
        }
    }

    private static Object newComp(String style, Context context) {
        try {
            return Class.forName(COMP_PACKAGE + style).getMethod("getInstance", Context.class).invoke(null, context);
        } catch (Exception e) {
            return null;
        }
    }
}
