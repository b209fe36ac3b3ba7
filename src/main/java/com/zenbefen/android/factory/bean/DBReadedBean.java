/*
 * Row marking one piece of content as read; dataId has a getter but no setter in this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Id of read content, stored with FinalDb; rows are found by dataId.
 */
public class DBReadedBean {
    private int id; // FinalDb primary key
    private String dataId;

    public String getDataId() {
        return dataId;
    }
}
