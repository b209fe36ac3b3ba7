package com.zenbefen.android.factory.util.praise;

/**
 * Local praise record, stored with FinalDb.
 */
public class DBPraiseBean {
    private int id; // FinalDb primary key
    private String praiseNum;
    private boolean collect;

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
