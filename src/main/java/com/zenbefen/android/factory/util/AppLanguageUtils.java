/*
 * Returns the in-app language, caching it in Variable.APP_LANGUAGE and falling back to the
 * app_language preference, then "Chinese".
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * 应用内语言（Chinese、Korean），保存在偏好 app_language 中。
 */
public class AppLanguageUtils {
    public static final String SP_APP_LANGUAGE = "app_language";

    public static String getAppLanguage(Context context) {
        // The preference is read only while the cached value is empty, so a later preference
        // change is not seen until Variable.APP_LANGUAGE is cleared.
        if (TextUtils.isEmpty(Variable.APP_LANGUAGE)) {
            Variable.APP_LANGUAGE = SharedPreferenceService.getInstance(context).get(SP_APP_LANGUAGE, "Chinese");
        }
        return Variable.APP_LANGUAGE;
    }
}
