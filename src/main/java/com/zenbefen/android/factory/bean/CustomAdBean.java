/*
 * Carries only an ad id; it can be read through the getter but is never written within this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Custom ad that the card list reports once it has been shown.
 */
public class CustomAdBean {
    private String ad_id;

    public String getAd_id() {
        return ad_id;
    }
}
