/*
 * Holds one article's detail data as private fields read through getters. Apart from
 * setPraiseCount, nothing in the class assigns a field, so every other getter returns null until
 * code outside the class fills the fields. Counts, times and ids are all kept as String, so a
 * caller needing a number must parse the text and handle null or non-numeric values itself.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;
import java.util.Map;

/**
 * Article shown on the news detail screen.
 */
public class NewsDetailBean {
    private String treasure_id;
    private String isComment;
    private String keywords;
    private String title;
    /**
     * A structured IndexPicBean kept apart from the plain String indexpic; neither getter falls
     * back to the other when one is null.
     */
    private IndexPicBean indexpicBean;
    private String module_id;
    private String brief;
    private String content_url;
    private String indexpic;
    private String comm_num;
    private String video_url;
    private String duration;
    private String content_id;
    private String treasure_img;
    private String column_name;
    /**
     * The only field with a setter, so callers can change the count on an already loaded article;
     * being text, raising "12" to "13" means parsing, adding one and converting back in the
     * caller.
     */
    private String praiseCount;
    private String id;
    private String content;
    private String content_material_list;
    /**
     * material, outurl and materialForTuji are returned as the stored arrays, not copies, so
     * writing into an array got from a getter changes this object.
     */
    private String[] material;
    private String[] outurl;
    private String author;
    private String publish_time;
    /**
     * Declared as the concrete ArrayList, and getSpecialData hands out this same list, so adding
     * or removing items through it changes the article's list.
     */
    private ArrayList<NewsBean> specialData;
    private String[] materialForTuji;
    private String bundle_id;
    private String content_fromid;
    private String column_id;
    private String rid;
    private String site_id;
    /**
     * shareMap and shareBean are independent; getShareMap returns the stored map itself, and
     * neither getter derives one value from the other.
     */
    private Map<String, String> shareMap;
    private ShareBean shareBean;
    private String harvest_id;
    private String subscribe_id;
    private String outlink;
    private String infoId;
    private String type;

    public String getTreasure_id() {
        return treasure_id;
    }

    public String getIsComment() {
        return isComment;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getTitle() {
        return title;
    }

    public IndexPicBean getIndexpicBean() {
        return indexpicBean;
    }

    public String getModule_id() {
        return module_id;
    }

    public String getBrief() {
        return brief;
    }

    public String getContent_url() {
        return content_url;
    }

    public String getIndexpic() {
        return indexpic;
    }

    public String getComm_num() {
        return comm_num;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getDuration() {
        return duration;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getTreasure_img() {
        return treasure_img;
    }

    public String getColumn_name() {
        return column_name;
    }

    public String getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(String praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getContent_material_list() {
        return content_material_list;
    }

    public String[] getMaterial() {
        return material;
    }

    public String[] getOuturl() {
        return outurl;
    }

    public String getAuthor() {
        return author;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public ArrayList<NewsBean> getSpecialData() {
        return specialData;
    }

    public String[] getMaterialForTuji() {
        return materialForTuji;
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public String getColumn_id() {
        return column_id;
    }

    public String getRid() {
        return rid;
    }

    public String getSite_id() {
        return site_id;
    }

    public Map<String, String> getShareMap() {
        return shareMap;
    }

    public ShareBean getShareBean() {
        return shareBean;
    }

    public String getHarvest_id() {
        return harvest_id;
    }

    public String getSubscribe_id() {
        return subscribe_id;
    }

    public String getOutlink() {
        return outlink;
    }

    public String getInfoId() {
        return infoId;
    }

    public String getType() {
        return type;
    }
}
