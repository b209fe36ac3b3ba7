/*
 * Holds one on-demand video entry as strings and is Serializable, so it can be passed or stored
 * whole; title, picture and id can be read and changed, while the column, site and content
 * identifiers are only set here.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Video on demand entry.
 */
public class VodBean implements Serializable {
    /**
     * With no serialVersionUID declared, the serialized id is computed from the class shape, so
     * adding, removing or retyping fields stops data written with the older shape from being read.
     */
    private String title;
    /**
     * Time stamps are kept as text, so callers convert them before comparing or formatting.
     */
    private String create_time_stamp;
    private String publish_time_stamp;
    private String indexpic;
    private String id;
    private String column_id;
    private String content_fromid;
    private String module_id;
    private String bundle_id;
    private String site_id;
    private String content_id;
    private String column_name;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time_stamp() {
        return create_time_stamp;
    }

    public String getPublish_time_stamp() {
        return publish_time_stamp;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setSite_id(String site_id) {
        this.site_id = site_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }
}
