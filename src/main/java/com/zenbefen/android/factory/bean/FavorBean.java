/*
 * Favourite item data: ids for the app, module and content, display fields (title, brief, index
 * picture) and link fields (content_url, outlink, video). Setters store values unchanged. Getters
 * exist only for the module id, content id, title, outlink, index picture and video, so the other
 * fields are written here but cannot be read back. The picture is kept as an IndexPicBean of url
 * parts, not as a finished url string.
 */
package com.zenbefen.android.factory.bean;

/**
 * Favourite sent to or read from the cloud collection.
 */
public class FavorBean {
    private int id; // FinalDb primary key of a local favourite
    private String app_uniqueid;
    private String mod_uniqueid;
    /**
     * Together with mod_uniqueid, this identifies which content the favourite points to; both are
     * readable, while app_uniqueid is set only.
     */
    private String content_id;
    private String mark1;
    private String title;
    /**
     * If this came from IndexPicBean.parse with a null object it is null, so callers of
     * getIndexpic must check before reading the parts.
     */
    private IndexPicBean indexpic;
    private String module_id;
    private String brief;
    /**
     * content_url has only a setter, while outlink has both accessors, so the only link a reader
     * of this bean can get back is outlink or video.
     */
    private String content_url;
    private String outlink;
    private String child_num;
    private String video;

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setMark1(String mark1) {
        this.mark1 = mark1;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIndexpic(IndexPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTitle() {
        return title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public IndexPicBean getIndexpic() {
        return indexpic;
    }

    public void setChild_num(String child_num) {
        this.child_num = child_num;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
