/*
 * Holds the weather shown by style 1 of the weather module: current values, air quality, humidity,
 * update time and a list of WeatherDayBean days, which getDailyBean returns as the stored list.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Weather shown by the weather module (style 1).
 */
public class WeatherStye1Bean {
    private String now_tmp;
    private String now_sc;
    private String qlty;
    private String aqi;
    /**
     * update_timestamp is kept as text, so callers parse it before turning it into a time.
     */
    private String update_timestamp;
    private String hum;
    private List<WeatherDayBean> dailyBean;
    private String txt;

    public String getNow_tmp() {
        return now_tmp;
    }

    public String getNow_sc() {
        return now_sc;
    }

    public String getQlty() {
        return qlty;
    }

    public String getAqi() {
        return aqi;
    }

    public String getUpdate_timestamp() {
        return update_timestamp;
    }

    public String getHum() {
        return hum;
    }

    public List<WeatherDayBean> getDailyBean() {
        return dailyBean;
    }

    public String getTxt() {
        return txt;
    }
}
