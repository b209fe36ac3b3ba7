/*
 * Holds one vote option: its id, vote count, texts, pictures, media links and a set of p_ fields
 * with the same names as those of VoteBean. Values come only from building the object, so the
 * getters return null, or 0 for total, until then.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Option of a vote.
 */
public class VoteOptionsBean {
    private String id;
    /**
     * total is an int and reads 0 when unset, the same as an option with no votes.
     */
    private int total;
    private String describes;
    private String title;
    private String pictureInfo;
    private String p_title;
    private String audioUrl;
    private String videoUrl;
    /**
     * getPicArr returns the stored list itself, not a copy, so editing it edits this option; it is
     * null when unset.
     */
    private List<String> picArr;
    private String p_brief;
    private String p_imgInfo;
    private String videoImg;
    private String duration;
    private String p_module;
    private String p_id;
    private String p_content_fromid;

    public String getId() {
        return id;
    }

    public int getTotal() {
        return total;
    }

    public String getDescribes() {
        return describes;
    }

    public String getTitle() {
        return title;
    }

    public String getPictureInfo() {
        return pictureInfo;
    }

    public String getP_title() {
        return p_title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public String getP_brief() {
        return p_brief;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getDuration() {
        return duration;
    }

    public String getP_module() {
        return p_module;
    }

    public String getP_id() {
        return p_id;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }
}
