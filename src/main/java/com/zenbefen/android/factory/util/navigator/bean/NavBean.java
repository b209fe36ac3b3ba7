/*
 * Holds one navigator: its id, its entries as a list, and the same entries as JSON text.
 */
package com.zenbefen.android.factory.util.navigator.bean;

import java.util.List;

/**
 * Navigator (column list) fetched by NavigatorUtil; stored with FinalDb by id, with
 * nav_urls kept as JSON in db_nav_urls because the list itself is not a column.
 */
public class NavBean {
    /**
     * Marked transient, so Java serialization skips it; the two setters are independent, so
     * callers must set both this list and db_nav_urls.
     */
    private transient List<NavChildBean> nav_urls;
    private String db_nav_urls;
    private String id;

    public List<NavChildBean> getNav_urls() {
        return nav_urls;
    }

    public void setNav_urls(List<NavChildBean> nav_urls) {
        this.nav_urls = nav_urls;
    }

    public String getDb_nav_urls() {
        return db_nav_urls;
    }

    public void setDb_nav_urls(String db_nav_urls) {
        this.db_nav_urls = db_nav_urls;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
