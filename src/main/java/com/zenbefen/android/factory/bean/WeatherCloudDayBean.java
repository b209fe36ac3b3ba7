/*
 * Holds one forecast day as text: minimum temperature, maximum temperature and txt_d, all null
 * until the object is filled.
 */
package com.zenbefen.android.factory.bean;

/**
 * One day of the cloud weather forecast.
 */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;
    private String txt_d;

    public String getTmpMin() {
        return tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public String getTxt_d() {
        return txt_d;
    }
}
