/*
 * Reads strings and colours from resources and sets view visibility. The Context-free overloads
 * resolve through CoreUtils.getContext(), and setVisibility ignores a null view.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.View;

/**
 * 资源读取；不带 Context 的方法用 CoreUtils.getContext()。
 */
public class ResourceUtils {

    public static String getString(int resId) {
        return getString(CoreUtils.getContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static int getColor(int resId) {
        return CoreUtils.getContext().getResources().getColor(resId);
    }

    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
