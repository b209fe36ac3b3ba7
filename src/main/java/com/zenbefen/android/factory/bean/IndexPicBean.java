/*
 * Builds a picture reference from four string parts, either through parse from a JSON object or
 * through the setters. Each accessor stores and returns its part unchanged, and nothing here joins
 * the parts or checks them. Callers that build the url must cope with empty parts.
 */
package com.zenbefen.android.factory.bean;

import org.json.JSONObject;

/**
 * Index picture of a content item, kept as the host/dir/filepath/filename parts the server
 * sends; the parts joined give the picture url.
 */
public class IndexPicBean {
    private String host;
    private String dir;
    private String filepath;
    private String filename;

    /**
     * Reads the parts from an "indexpic" object; a missing part is read as "".
     */
    public static IndexPicBean parse(JSONObject json) {
        // A null object yields a null bean, not an empty one, so callers must null-check the
        // result before using it.
        if (json == null) {
            return null;
        }
        IndexPicBean bean = new IndexPicBean();
        // optString turns non-string values such as numbers into their text, so every part is
        // always a String after parsing.
        bean.setHost(json.optString("host"));
        bean.setDir(json.optString("dir"));
        bean.setFilepath(json.optString("filepath"));
        bean.setFilename(json.optString("filename"));
        return bean;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getFilepath() {
        return filepath;
    }

    public void setFilepath(String filepath) {
        this.filepath = filepath;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
