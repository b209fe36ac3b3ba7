/*
 * Holds one parsed set of player ad slots. For a single-ad slot, a null or empty list leaves that
 * slot null. List slots store the given reference as is, including null.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Player ad slots read by ADJsonUtil. The start, pause and end slots show one ad each, so
 * their setters keep the first ad of the parsed list; the other slots keep the whole list.
 */
public class AdBaseBean {
    private AdBean start_bean;
    private AdBean pause_bean;
    private AdBean end_bean;
    private ArrayList<AdBean> insert_bean;
    private ArrayList<AdBean> roll_bean;
    private ArrayList<AdBean> float_bean;
    private ArrayList<AdBean> logo_bean;

    /**
     * Null and empty both yield null. For example, [a, b] gives a and [] gives null.
     */
    private static AdBean first(ArrayList<AdBean> list) {
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public AdBean getStart_bean() {
        return start_bean;
    }

    /**
     * The setter takes a list but the getter returns one ad; any entries after index 0 are
     * dropped.
     */
    public void setStart_bean(ArrayList<AdBean> start_bean) {
        this.start_bean = first(start_bean);
    }

    public AdBean getPause_bean() {
        return pause_bean;
    }

    public void setPause_bean(ArrayList<AdBean> pause_bean) {
        this.pause_bean = first(pause_bean);
    }

    public AdBean getEnd_bean() {
        return end_bean;
    }

    public void setEnd_bean(ArrayList<AdBean> end_bean) {
        this.end_bean = first(end_bean);
    }

    public ArrayList<AdBean> getInsert_bean() {
        return insert_bean;
    }

    public void setInsert_bean(ArrayList<AdBean> insert_bean) {
        // The list is stored without copying, so later changes to the caller's list are visible
        // through the getter.
        this.insert_bean = insert_bean;
    }

    public ArrayList<AdBean> getRoll_bean() {
        return roll_bean;
    }

    public void setRoll_bean(ArrayList<AdBean> roll_bean) {
        this.roll_bean = roll_bean;
    }

    public ArrayList<AdBean> getFloat_bean() {
        return float_bean;
    }

    public void setFloat_bean(ArrayList<AdBean> float_bean) {
        this.float_bean = float_bean;
    }

    public ArrayList<AdBean> getLogo_bean() {
        return logo_bean;
    }

    public void setLogo_bean(ArrayList<AdBean> logo_bean) {
        this.logo_bean = logo_bean;
    }
}
