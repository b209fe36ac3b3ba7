/*
 * Read-only holder for the fields of one video on the detail screen, all kept as strings; nothing
 * in the class sets them, so every getter returns null until the object is filled when built.
 */
package com.zenbefen.android.factory.bean;

/**
 * Video shown on the video detail screen.
 */
public class VideoDetailBean {
    private String video_url;
    private String id;
    private String title;
    private String indexpic;
    /**
     * Duration and the fields below it are strings, not numbers, so callers parse or compare the
     * text themselves.
     */
    private String duration;
    private String channel_stream;
    private String clarity;
    /**
     * Identifiers such as content_id, site_id and column_id are strings too, so comparing them
     * needs equals rather than ==.
     */
    private String content_id;
    private String site_id;
    private String content_fromid;
    private String column_id;
    private String column_name;
    private String bundle_id;

    public String getVideo_url() {
        return video_url;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getDuration() {
        return duration;
    }

    public String getChannel_stream() {
        return channel_stream;
    }

    public String getClarity() {
        return clarity;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getBundle_id() {
        return bundle_id;
    }
}
