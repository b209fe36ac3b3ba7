/*
 * Pairs a tab title with an untyped tag fixed at construction.
 */
package com.zenbefen.android.factory.bean;

/**
 * One tab of a column bar: the title shown and the object it stands for (a module, a tag
 * or a plain key string).
 */
public class TabData {
    private String title;
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Returns the tag as the type the caller expects (ModuleBean, TagBean, String ...).
     */
    @SuppressWarnings("unchecked")
    public <T> T getTag() {
        // Unchecked cast: a wrong type fails with ClassCastException at the caller's assignment,
        // not here, and a null tag comes back as null.
        return (T) tag;
    }
}
