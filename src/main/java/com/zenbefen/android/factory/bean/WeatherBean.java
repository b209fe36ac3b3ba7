/*
 * Holds a city's weather as strings plus a list of image links; temperatures such as cur_temp and
 * temp_range are text, and getImage_url_list returns the stored list itself, which is null when
 * unset.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Weather of a city.
 */
public class WeatherBean {
    private String weather_font;
    private List<String> image_url_list;
    private String cur_temp;
    private String temp_range;
    private String city_name;
    private String weather_brief;

    public String getWeather_font() {
        return weather_font;
    }

    public List<String> getImage_url_list() {
        return image_url_list;
    }

    public String getCur_temp() {
        return cur_temp;
    }

    public String getTemp_range() {
        return temp_range;
    }

    public String getCity_name() {
        return city_name;
    }

    public String getWeather_brief() {
        return weather_brief;
    }
}
