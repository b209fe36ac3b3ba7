/*
 * Creates configurable UI components by reflection. Each getter reads a style name from the module
 * attrs, or takes it as an argument, appends it to a fixed package prefix and calls that class's
 * static getInstance(Context). Any failure inside newComp, such as a missing class, a missing
 * method or an exception thrown by getInstance, yields null, so every getter can return null and
 * callers must check.
 */
package com.zenbefen.android.factory.views.comp;

import android.content.Context;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase;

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
        // With no attrs entry, the class loaded is
        // com.zenbefen.android.factory.comp.CompColumnBarStyle1.
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/compUIStyleUniqueid", "CompColumnBarStyle1");
        // The cast happens outside newComp's catch. If the class exists but is not a
        // CompColumnBarBase, a ClassCastException is thrown here.
        CompColumnBarBase columnBar = (CompColumnBarBase) newComp(style, context);
        return columnBar == null ? null : columnBar.setModule_data(module_data);
    }

    /**
     * 谷歌广告组件，样式名 style；应用里没有该样式时为 null
     */
    public static CompGoogleAdBase getCompGoogleAd(Context context, String adUnitId, String style) {
        // The style argument is used directly as the class name, with no default.
        return (CompGoogleAdBase) newComp(style, context);
    }

    /**
     * 订阅组件，样式为 attrs/CompSubscribe/compUIStyleUniqueid（默认 CompSubscribeStyle1），
     * 服务器类型为 attrs/CompSubscribe/serverType（默认 1000 plus 服务器）；应用里没有该样式时为 null
     */
    public static CompSubscirbeBase getCompSubscribe(Context context, Map<String, String> module_data) {
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompSubscribe/compUIStyleUniqueid", "CompSubscribeStyle1");
        CompSubscirbeBase subscribe = (CompSubscirbeBase) newComp(style, context);
        if (subscribe != null) {
            // The server type is applied only when creation succeeded, and defaults to 1000 when
            // the attr is missing.
            subscribe.setServerType(ConfigureUtils.getMultiNum(module_data, "attrs/CompSubscribe/serverType", 1000));
        }
        return subscribe;
    }


    /**
     * 轮播图，样式为 attrs/CompSlider/compUIStyleUniqueid（默认 CompSliderStyle1）；应用里没有该样式时为 null
     */
    public static SliderImageViewBase getSliderImage(Context context, Map<String, String> module_data) {
        String style = ConfigureUtils.getMultiValue(module_data, "attrs/CompSlider/compUIStyleUniqueid", "CompSliderStyle1");
        return (SliderImageViewBase) newComp(style, context);
    }

    private static Object newComp(String style, Context context) {
        try {
            // getInstance must be a public static method taking exactly one Context. Invoking with
            // a null target works only for static methods, and any exception thrown inside
            // getInstance arrives wrapped by invoke.
            return Class.forName(COMP_PACKAGE + style).getMethod("getInstance", Context.class).invoke(null, context);
        } catch (Exception e) {
            // Only Exception is caught, and the exception is discarded. Errors such as
            // ExceptionInInitializerError from a failing static initializer still propagate.
            return null;
        }
    }
}
