/*
 * Holds a station's name and its coordinates as strings, stored exactly as given, so a station can
 * have a name but no position. Callers converting lng or lat must handle null.
 */
package com.zenbefen.android.factory.bean;

/**
 * Bus station picked as start or end of a transfer search.
 */
public class BusStationBean {
    private String name;
    private String lng;
    private String lat;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }
}
