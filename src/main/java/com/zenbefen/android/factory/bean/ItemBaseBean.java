/*
 * Carries one info id, readable by getter only. It is Serializable, so it can be handed on as a
 * whole.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Base information of the item that opened a detail screen.
 */
public class ItemBaseBean implements Serializable {
    private String infoId;

    public String getInfoId() {
        return infoId;
    }
}
