package com.zenbefen.android.factory.bean;

/**
 * Read news history, stored with FinalDb.
 */
public class NewsHistoryBean {
    private int id; //FinalDb primary key
}
