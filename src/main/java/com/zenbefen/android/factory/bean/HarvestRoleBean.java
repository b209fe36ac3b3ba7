/*
 * One role choice with an id, a display name, a mark and a selection flag. is_selected is a string
 * rather than a boolean, so callers compare its text. authority_mark can be set but has no getter
 * here.
 */
package com.zenbefen.android.factory.bean;

/**
 * Role offered on the harvest (subscription account) validation screen.
 */
public class HarvestRoleBean {
    private String id;
    private String authority_name;
    private String is_selected;
    private String authority_mark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAuthority_name() {
        return authority_name;
    }

    public void setAuthority_name(String authority_name) {
        this.authority_name = authority_name;
    }

    public String getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(String is_selected) {
        this.is_selected = is_selected;
    }

    public void setAuthority_mark(String authority_mark) {
        this.authority_mark = authority_mark;
    }
}
