/*
 * Mutable holder for one card's settings: an id, its list of CardItemBean rows, and a set of
 * display switches and texts. Every value is stored exactly as the setter receives it, with no
 * parsing or defaults. Yes/no switches, counts and sizes therefore stay strings, and each reader
 * must interpret them. The item list is kept by reference, so later changes a caller makes to that
 * list are seen through getCardItems.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One card of the card-style home module with its items and display settings.
 */
public class CardBean {
    /**
     * Identifies the card. CardItemBean has a field with the same name, so rows can carry this
     * value too.
     */
    private String cardId;
    private String contentnumber;
    private String htmltext;
    private String more_link;
    private String moreText;
    /**
     * showChange, showMore and the two dingbian fields are text switches, not booleans. No value
     * is defaulted, so an unset one reads as null and callers must test for that before comparing.
     */
    private String showChange;
    private String showMore;
    private String dingbian_outer_show;
    private String dingbian_inner_show;
    private String title_icon;
    /**
     * Held by reference and never copied or checked here; null means the list was never set, which
     * callers must tell apart from an empty list.
     */
    private List<CardItemBean> cardItems;
    /**
     * The only true boolean switch on the card: as a primitive it reads false until set, while the
     * string switches read null.
     */
    private boolean CDSPAd;
    private String change_type;
    /**
     * A count kept as text; converting it to a number, and handling null or non-numeric values, is
     * left to the reader.
     */
    private String display_num;
    private String is_title;
    private String title;
    private String is_front_title;
    private String front_color;
    private String video;
    private String validtime;
    private String create_time;
    private String update_time;
    /**
     * is_html, htmlWidth and htmlHeigh are stored as strings with no validation, so a width or
     * height must be parsed before use.
     */
    private String is_html;
    private String htmlWidth;
    private String htmlHeigh;

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setContentnumber(String contentnumber) {
        this.contentnumber = contentnumber;
    }

    public void setHtmltext(String htmltext) {
        this.htmltext = htmltext;
    }

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getShowChange() {
        return showChange;
    }

    public void setShowChange(String showChange) {
        this.showChange = showChange;
    }

    public String getShowMore() {
        return showMore;
    }

    public void setShowMore(String showMore) {
        this.showMore = showMore;
    }

    public String getDingbian_outer_show() {
        return dingbian_outer_show;
    }

    public void setDingbian_outer_show(String dingbian_outer_show) {
        this.dingbian_outer_show = dingbian_outer_show;
    }

    public String getDingbian_inner_show() {
        return dingbian_inner_show;
    }

    public void setDingbian_inner_show(String dingbian_inner_show) {
        this.dingbian_inner_show = dingbian_inner_show;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public List<CardItemBean> getCardItems() {
        return cardItems;
    }

    public void setCardItems(List<CardItemBean> cardItems) {
        this.cardItems = cardItems;
    }

    public boolean isCDSPAd() {
        return CDSPAd;
    }

    public void setCDSPAd(boolean CDSPAd) {
        this.CDSPAd = CDSPAd;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public String getIs_title() {
        return is_title;
    }

    public void setIs_title(String is_title) {
        this.is_title = is_title;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIs_front_title() {
        return is_front_title;
    }

    public void setIs_front_title(String is_front_title) {
        this.is_front_title = is_front_title;
    }

    public String getFront_color() {
        return front_color;
    }

    public void setFront_color(String front_color) {
        this.front_color = front_color;
    }

    public String getVideo() {
        return video;
    }

    public void setValidtime(String validtime) {
        this.validtime = validtime;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public void setIs_html(String is_html) {
        this.is_html = is_html;
    }

    public void setHtmlWidth(String htmlWidth) {
        this.htmlWidth = htmlWidth;
    }

    public void setHtmlHeigh(String htmlHeigh) {
        this.htmlHeigh = htmlHeigh;
    }
}
