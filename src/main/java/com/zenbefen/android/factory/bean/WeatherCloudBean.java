/*
 * Holds a city's weather from the cloud service: the current temperature as text, a typeface
 * string, an ImageData for the current icon and a list of daily entries that getDailyBean returns
 * as the stored list.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Weather of a city from the cloud weather service.
 */
public class WeatherCloudBean {
    private String typeface;
    private List<WeatherCloudDayBean> dailyBean;
    private String now_tmp;
    private String city_name;
    private ImageData nowICon;

    public String getTypeface() {
        return typeface;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public String getNow_tmp() {
        return now_tmp;
    }

    public String getCity_name() {
        return city_name;
    }

    public ImageData getNowICon() {
        return nowICon;
    }
}
