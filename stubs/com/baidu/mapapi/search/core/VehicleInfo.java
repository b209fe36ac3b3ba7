// Stand-in for the Baidu map SDK: the bus or subway line of a transit step and the stops it passes.
package com.baidu.mapapi.search.core;

public class VehicleInfo {

    private final String title;
    private final int passStationNum;

    public VehicleInfo(String title, int passStationNum) {
        this.title = title;
        this.passStationNum = passStationNum;
    }

    public String getTitle() {
        return title;
    }

    public int getPassStationNum() {
        return passStationNum;
    }
}
