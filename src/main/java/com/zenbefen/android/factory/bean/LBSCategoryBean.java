/*
 * One filter entry with an id, a name, a string selection flag and a list of TagBean sub entries.
 * Every accessor stores and returns its value unchanged. The list is kept by reference and is null
 * until set, so callers iterating it must check for null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Category or area filter of the LBS module, with its sub entries.
 */
public class LBSCategoryBean {
    private List<TagBean> subset;
    private String name;
    private String id;
    private String selected;

    public List<TagBean> getSubset() {
        return subset;
    }

    public void setSubset(List<TagBean> subset) {
        this.subset = subset;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The selection flag is text, not a boolean; callers decide which string means selected.
     */
    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }
}
