/*
 * Pairs an AdBean with its slot type code and a start time. startTime is a long, unlike the int
 * time fields inside AdBean. All setters store values without checks, and everything starts as 0
 * or null.
 */
package com.zenbefen.android.factory.bean;

/**
 * A player ad merged into the playback timeline, with its slot type and start time.
 */
public class AdTypeBean {
    private int adType;
    private AdBean adBean;
    private long startTime;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
