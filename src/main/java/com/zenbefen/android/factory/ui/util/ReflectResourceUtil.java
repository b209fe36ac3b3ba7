/*
 * Looks up a drawable resource id by name in the app's own package.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * 按名字找资源，没有时为 0
 */
public class ReflectResourceUtil {

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
