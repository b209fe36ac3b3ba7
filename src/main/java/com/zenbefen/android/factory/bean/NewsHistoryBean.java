/*
 * Holds one read-history row of cid, title and column_id; there are only setters, so these values
 * can be written but not read back through this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * Read news history, stored with FinalDb: the news a page asked to listen to (NewsAsyncTask).
 */
public class NewsHistoryBean {
    private int id; //FinalDb primary key
    private String cid;
    private String title;
    private String column_id;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }
}
