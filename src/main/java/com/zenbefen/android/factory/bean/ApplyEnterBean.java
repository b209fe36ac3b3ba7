package com.zenbefen.android.factory.bean;

/**
 * Account type offered on the admission application screen.
 */
public class ApplyEnterBean {
    private String id;

    public String getId() {
        return id;
    }
}
