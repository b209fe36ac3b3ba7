/*
 * Carries one content item's identifiers and share data between the statistics calls and the share
 * screen. It implements Serializable and every field is a String, so the whole object can be
 * written with standard Java serialization, for example as an Android Intent extra. Any field
 * added later must itself be serializable or marked transient, or writing the object fails with
 * NotSerializableException.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Content information handed to cloud statistics and to the share screen.
 */
public class CloudStatisticsShareBean implements Serializable {
    /**
     * No field is defaulted, trimmed or validated, so an unset id or title reads as null, and
     * statistics or share code must check for that before use.
     */
    private String bundle_id;
    /**
     * shareUrl is independent of the ids; nothing here builds it from bundle_id or content_id, so
     * it must be set explicitly.
     */
    private String shareUrl;
    private String praise_num;
    private String site_id;
    private String column_id;
    private String column_name;
    private String content_fromid;
    /**
     * content_id, content_fromid, id and trsThirdId are distinct identifiers set independently.
     * Each getter returns its value as stored, so mixing them up silently sends the wrong key.
     */
    private String content_id;
    private String publish_time;
    private String title;
    private String module_id;
    private String id;
    private String rid;
    private String trsThirdId;
    private String content_type;

    public String getBundle_id() {
        return bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_type() {
        return content_type;
    }

    public String getId() {
        return id;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getTitle() {
        return title;
    }

    public String getTrsThirdId() {
        return trsThirdId;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setTrsThirdId(String trsThirdId) {
        this.trsThirdId = trsThirdId;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }
}
