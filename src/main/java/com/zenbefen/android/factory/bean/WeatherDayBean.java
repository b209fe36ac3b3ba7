/*
 * Holds one forecast day: minimum and maximum temperature and txt_d as text, plus icon_d as
 * ImageData; it differs from WeatherCloudDayBean only by that icon.
 */
package com.zenbefen.android.factory.bean;

/**
 * One day of the weather forecast.
 */
public class WeatherDayBean {
    private String tmpMin;
    private String tmpMax;
    private String txt_d;
    private ImageData icon_d;

    public String getTmpMin() {
        return tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public String getTxt_d() {
        return txt_d;
    }

    public ImageData getIcon_d() {
        return icon_d;
    }
}
