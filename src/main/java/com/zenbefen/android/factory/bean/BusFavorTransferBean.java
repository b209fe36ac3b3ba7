/*
 * Plain holder for one saved transfer plan: the station name, the plan text and num each have
 * their own accessor and no checks, so null or empty values are stored and returned unchanged.
 */
package com.zenbefen.android.factory.bean;

/**
 * Transfer plan kept as a favourite, stored with FinalDb; rows are found by plan.
 */
public class BusFavorTransferBean {
    private int id; // FinalDb primary key
    private String stationname;
    private String plan;
    private String num;

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public String getPlan() {
        return plan;
    }

    public void setPlan(String plan) {
        this.plan = plan;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
