/*
 * Sets the local news column's name from the location data kept in Variable.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;

/**
 * 新闻列表中的本地栏目。
 */
public class NewsLocationTabUtil {

    /**
     * 本地栏目名取定位到的区县（没有时取城市），记入 Variable.MIX8_CITY_NAME
     */
    public static void getLocalColumnName() {
        String name = ConvertUtils.outFirstNotEmpty(Variable.LOCATION_DISTRICT_NAME, Variable.LOCATION_CITY_NAME);
        // When neither district nor city is known, the previous MIX8_CITY_NAME is left as it was.
        if (!TextUtils.isEmpty(name)) {
            Variable.MIX8_CITY_NAME = name;
        }
    }
}
