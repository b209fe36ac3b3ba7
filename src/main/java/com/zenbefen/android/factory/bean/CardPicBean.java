/*
 * Picture child of a card row. Because it extends CardItemBean, it inherits every row field
 * besides its own url, size, live and label fields, which is how an ad or content row can be
 * stored as a child. Values are stored as given, with sizes and counts kept as strings.
 */
package com.zenbefen.android.factory.bean;

/**
 * Picture child of a card item; ads folded into a card become CardPicBeans too.
 */
public class CardPicBean extends CardItemBean {
    private String url;
    /**
     * imgheight and imgwidth are text, so a layout that uses them must parse both and handle null.
     */
    private String imgheight;
    private String imgwidth;
    private String id;
    /**
     * Declared here and not on CardItemBean, so a child reads it as false until it is set,
     * independently of the inherited AD flag.
     */
    private boolean CDSPAd;
    private String is_live;
    private String click_num;
    private String lable_left_down;
    private String lable_right_up;
    private String subscribe_id;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImgheight(String imgheight) {
        this.imgheight = imgheight;
    }

    public void setImgwidth(String imgwidth) {
        this.imgwidth = imgwidth;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isCDSPAd() {
        return CDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        this.CDSPAd = CDSPAd;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getLable_left_down() {
        return lable_left_down;
    }

    public void setLable_left_down(String lable_left_down) {
        this.lable_left_down = lable_left_down;
    }

    public String getLable_right_up() {
        return lable_right_up;
    }

    public void setLable_right_up(String lable_right_up) {
        this.lable_right_up = lable_right_up;
    }

    public void setSubscribe_id(String subscribe_id) {
        this.subscribe_id = subscribe_id;
    }
}
