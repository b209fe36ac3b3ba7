/*
 * Holds one photo set's data as private fields read through getters only. Nothing in the class
 * assigns a field, so every getter returns null until outside code fills the fields; counts such
 * as child_num and comment_num stay text, so callers parse them and handle null.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;
import java.util.Map;

/**
 * Photo set shown on the photo detail screens.
 */
public class PhotosBean {
    private String id;
    private String title;
    private String content_url;
    private String column_name;
    private String author;
    private String publish_time;
    private String source;
    private String rid;
    private String site_id;
    private String bundle_id;
    private String column_id;
    private String content_fromid;
    private String content_id;
    private String module_id;
    private ShareBean shareBean;
    /**
     * getShareMap returns the stored map itself, and it is filled independently of shareBean.
     */
    private Map<String, String> shareMap;
    private IndexPicBean indexpicBean;
    /**
     * getImgs returns this stored list itself, not a copy, so callers that change it change the
     * photo set; it may be null as well as empty.
     */
    private List<ImageData> imgs;
    private String child_num;
    private String comment_num;
    private String keywords;
    private String isComment;
    private String brief;
    /**
     * A single ImageData held apart from imgs; getRelateImg does not pick it from the list, and it
     * can be null while imgs is filled.
     */
    private ImageData relateImg;
    private String outlink;
    /**
     * Unlike the article detail bean, there is no setter here, so a changed count cannot be stored
     * back into this object.
     */
    private String praiseCount;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getSource() {
        return source;
    }

    public String getRid() {
        return rid;
    }

    public String getSite_id() {
        return site_id;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getModule_id() {
        return module_id;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public List<ImageData> getImgs() {
        return imgs;
    }

    public String getChild_num() {
        return child_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getBrief() {
        return brief;
    }

    public ImageData getRelateImg() {
        return relateImg;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getPraiseCount() {
        return praiseCount;
    }
}
