/*
 * Holds one special topic's identifying and display fields as text, exposed only through getters;
 * nothing here assigns them, so each getter returns null until outside code fills the fields.
 */
package com.zenbefen.android.factory.bean;

/**
 * Special topic.
 */
public class SpecialBean {
    private String title;
    private String site_id;
    private String column_id;
    private String column_name;
    private String id;
    private String publish_time;
    private String module_id;
    /**
     * praise_num is text, so a caller wanting a number must parse it and cope with null.
     */
    private String praise_num;
    private String trsThirdId;

    public String getTitle() {
        return title;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getId() {
        return id;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }
}
