/*
 * Holds one point as separate latitude and longitude strings. Nothing here parses, validates or
 * pairs them, so callers convert both to numbers themselves and treat a null as a missing point.
 */
package com.zenbefen.android.factory.bean;

/**
 * One point of a real-time bus line; coordinates are kept as parsed strings.
 */
public class BusLineDetailBean {
    private String blatitude;
    private String blongitude;

    public String getBlatitude() {
        return blatitude;
    }

    public void setBlatitude(String blatitude) {
        this.blatitude = blatitude;
    }

    public String getBlongitude() {
        return blongitude;
    }

    public void setBlongitude(String blongitude) {
        this.blongitude = blongitude;
    }
}
