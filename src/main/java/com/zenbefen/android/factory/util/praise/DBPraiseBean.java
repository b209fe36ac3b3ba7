/*
 * One praise record: which content and module it belongs to, whether it was praised or collected,
 * and the praise count as text.
 */
package com.zenbefen.android.factory.util.praise;

/**
 * Local praise record, stored with FinalDb.
 */
public class DBPraiseBean {
    private int id; // FinalDb primary key
    /**
     * Stored as text, so it keeps whatever count string it was given, with no numeric check.
     */
    private String praiseNum;
    private boolean collect;
    private String content_id;
    private String module_id;
    /**
     * False for a new record; the first onPraiseAction overload sets it to true before saving.
     */
    private boolean praise;

    public String getPraiseNum() {
        return praiseNum;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }
}
