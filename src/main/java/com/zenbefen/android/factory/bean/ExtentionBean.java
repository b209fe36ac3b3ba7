/*
 * Holds the name, value, type and field key of one extra column as strings, each stored and
 * returned unchanged by its accessor pair. It implements Serializable and all its fields are
 * strings, so the whole object can be passed along with Java serialization.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Extra member-information column configured by the server.
 */
public class ExtentionBean implements Serializable {
    private String name;
    private String value;
    private String type;
    private String field;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returned as stored; what the text means depends on the type string, which this class does
     * not check.
     */
    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }
}
