/*
 * Holder for one entry of the cloud reading history, filled through setters. Values are stored as
 * given: scalar fields are strings and the two ratio fields are ints. Arrays and lists are kept by
 * reference without copying, so a caller that later changes them also changes this entry. Several
 * identifiers sit side by side (id, content_id, content_fromid, bundle_id, column_id, module_id,
 * video_id), and each is set independently.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Content entry of the cloud reading history.
 */
public class CloudHistoryBean {
    /**
     * The cover appears twice: as the raw indexpic string and as the indexpicBean set at the end.
     * Nothing here keeps them consistent, so set both when either changes.
     */
    private String indexpic;
    /**
     * Both ints read 0 until set, so any aspect ratio derived from them must guard against
     * division by zero.
     */
    private int ratio_width;
    private int ratio_height;
    /**
     * material and outurl are plain arrays assigned directly, so the same array object is shared
     * with the caller, and null is accepted.
     */
    private String[] material;
    private String[] outurl;
    /**
     * NewsBean entries held by reference; null means the list was never set, which differs from an
     * empty list.
     */
    private ArrayList<NewsBean> specialData;
    private String create_time;
    private String id;
    private String title;
    private String content;
    private String content_read;
    private String publish_time;
    private String source;
    /**
     * comm_num and child_num are counts stored as text, so parse and null-check them before using
     * them as numbers.
     */
    private String comm_num;
    private String content_url;
    private String column_name;
    private String brief;
    private String module_id;
    private String duration;
    private String column_id;
    private String content_id;
    private String bundle_id;
    private String keywords;
    private String isComment;
    private String content_fromid;
    private String child_num;
    private String voice_read;
    private String video_id;
    private String video_url;
    /**
     * is_audio and voice_read are text flags; their values are not checked here.
     */
    private String is_audio;
    /**
     * A single string kept apart from the material array; nothing here splits it or relates the
     * two.
     */
    private String content_material_list;
    private String treasure_img;
    private String treasure_id;
    private IndexPicBean indexpicBean;

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setRatio_width(int ratio_width) {
        this.ratio_width = ratio_width;
    }

    public void setRatio_height(int ratio_height) {
        this.ratio_height = ratio_height;
    }

    public void setMaterial(String[] material) {
        this.material = material;
    }

    public void setOuturl(String[] outurl) {
        this.outurl = outurl;
    }

    public void setSpecialData(ArrayList<NewsBean> specialData) {
        this.specialData = specialData;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_read(String content_read) {
        this.content_read = content_read;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setComm_num(String comm_num) {
        this.comm_num = comm_num;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public void setVoice_read(String voice_read) {
        this.voice_read = voice_read;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public void setContent_material_list(String content_material_list) {
        this.content_material_list = content_material_list;
    }

    public void setTreasure_img(String treasure_img) {
        this.treasure_img = treasure_img;
    }

    public void setTreasure_id(String treasure_id) {
        this.treasure_id = treasure_id;
    }

    public void setIndexpicBean(IndexPicBean indexpicBean) {
        this.indexpicBean = indexpicBean;
    }
}
