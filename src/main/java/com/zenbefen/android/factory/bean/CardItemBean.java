/*
 * Mutable holder for one row of a card list, flattened so the same type serves as a header row
 * carrying card settings, a content row or an ad row. A row's role is read from its fields (the AD
 * flag, the ad_ fields, the card fields), not from separate subclasses. CardPicBean extends this
 * class for picture children, kept in childs_data and indexpic. Values are stored as given, with
 * no parsing or defaults. Numbers and switches stay strings, and the primitive booleans read false
 * until set.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * One row of the card list: a card header, content item or ad, with its children.
 */
public class CardItemBean {
    /**
     * Identifies the content the row points to. It is separate from ad_id and cardId, so one row
     * can carry all three at once.
     */
    private String content_id;
    /**
     * read, AD, firstItem, lastItem and firstSlider are primitives, so a new row reports false for
     * each until a setter runs; false therefore means both "not set" and "no".
     */
    private boolean read;
    private boolean AD;
    private String source_from;
    private String create_time;
    /**
     * comment_num and praise_num are counts kept as text; an unset one is null, not zero, so parse
     * and null-check before doing arithmetic with them.
     */
    private String comment_num;
    private String praise_num;
    private String module_id;
    private String tag;
    private String tag_color;
    private String card_mark_color;
    private String card_mark;
    /**
     * cssid is stored as text and never checked against a known set here, so an unexpected value
     * passes straight through to whatever reads it.
     */
    private String cssid;
    /**
     * The ad_ fields, material and the two tracker strings form the ad part of the row and sit
     * beside the content fields. Nothing here ties them to isAD, and setting one group does not
     * clear the other.
     */
    private String ad_id;
    private String title;
    private String brief;
    private String ad_title;
    private String ad_brief;
    private String material;
    private String ad_outlink;
    private String imptracker;
    private String clktracker;
    /**
     * Children are typed CardPicBean, which itself extends this class, so a child can carry its
     * own childs_data. The getter returns the typed list, while the setter below takes a raw List.
     */
    private List<CardPicBean> childs_data;
    private String itemTag;
    private String video;
    /**
     * A single CardPicBean kept apart from childs_data; the two are independent, so setting one
     * leaves the other untouched.
     */
    private CardPicBean indexpic;
    private String subscribe_logo;
    /**
     * These fields, from is_title to cardId, plus title_icon, display_num, the dingbian fields,
     * moreText and change_type, repeat the same-named fields of CardBean so a row can carry its
     * card's settings. Copying them is the caller's job, since nothing here links a row to its
     * CardBean.
     */
    private String is_title;
    private String is_front_title;
    private String front_color;
    private String more_link;
    private String showChange;
    private String showMore;
    private String cardId;
    /**
     * outlink is separate from ad_outlink, so a row may carry both a content link and an ad link;
     * neither is checked to be well formed.
     */
    private String outlink;
    private String live_status;
    private String title_icon;
    /**
     * Free text; no unit or format is enforced here.
     */
    private String duration;
    private String dingbian_outer_show;
    private String fid;
    private String display_num;
    /**
     * Nothing here stops firstItem and lastItem from both being true, as for a list of one row.
     */
    private boolean firstItem;
    private boolean lastItem;
    private boolean firstSlider;
    private String module_name;
    private String is_top;
    private String subscribe_name;
    private String moreText;
    /**
     * A second ad id kept apart from ad_id, so a row can hold both; neither is validated.
     */
    private String youdao_ad_id;
    private String dingbian_inner_show;
    private String change_type;

    public String getContent_id() {
        return content_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isAD() {
        return AD;
    }

    public void setAD(boolean AD) {
        this.AD = AD;
    }

    public String getSource_from() {
        return source_from;
    }

    public void setSource_from(String source_from) {
        this.source_from = source_from;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag_color() {
        return tag_color;
    }

    public void setTag_color(String tag_color) {
        this.tag_color = tag_color;
    }

    public String getCard_mark_color() {
        return card_mark_color;
    }

    public void setCard_mark_color(String card_mark_color) {
        this.card_mark_color = card_mark_color;
    }

    public String getCard_mark() {
        return card_mark;
    }

    public void setCard_mark(String card_mark) {
        this.card_mark = card_mark;
    }

    public String getCssid() {
        return cssid;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public String getAd_id() {
        return ad_id;
    }

    public void setAd_id(String ad_id) {
        this.ad_id = ad_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public String getAd_brief() {
        return ad_brief;
    }

    public void setAd_brief(String ad_brief) {
        this.ad_brief = ad_brief;
    }

    public String getMaterial() {
        return material;
    }

    public void setMaterial(String material) {
        this.material = material;
    }

    public String getAd_outlink() {
        return ad_outlink;
    }

    public void setAd_outlink(String ad_outlink) {
        this.ad_outlink = ad_outlink;
    }

    public String getImptracker() {
        return imptracker;
    }

    public void setImptracker(String imptracker) {
        this.imptracker = imptracker;
    }

    public String getClktracker() {
        return clktracker;
    }

    public void setClktracker(String clktracker) {
        this.clktracker = clktracker;
    }

    public List<CardPicBean> getChilds_data() {
        return childs_data;
    }

    public String getItemTag() {
        return itemTag;
    }

    public void setItemTag(String itemTag) {
        this.itemTag = itemTag;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public CardPicBean getIndexpic() {
        return indexpic;
    }

    public void setIndexpic(CardPicBean indexpic) {
        this.indexpic = indexpic;
    }

    public String getSubscribe_logo() {
        return subscribe_logo;
    }

    public void setSubscribe_logo(String subscribe_logo) {
        this.subscribe_logo = subscribe_logo;
    }

    public String getIs_title() {
        return is_title;
    }

    public void setIs_title(String is_title) {
        this.is_title = is_title;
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

    public String getMore_link() {
        return more_link;
    }

    public void setMore_link(String more_link) {
        this.more_link = more_link;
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

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getTitle_icon() {
        return title_icon;
    }

    public void setTitle_icon(String title_icon) {
        this.title_icon = title_icon;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDingbian_outer_show() {
        return dingbian_outer_show;
    }

    public void setDingbian_outer_show(String dingbian_outer_show) {
        this.dingbian_outer_show = dingbian_outer_show;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getDisplay_num() {
        return display_num;
    }

    public void setDisplay_num(String display_num) {
        this.display_num = display_num;
    }

    public void setFirstItem(boolean firstItem) {
        this.firstItem = firstItem;
    }

    public boolean isFirstItem() {
        return firstItem;
    }

    public void setLastItem(boolean lastItem) {
        this.lastItem = lastItem;
    }

    public boolean isLastItem() {
        return lastItem;
    }

    public void setFirstSlider(boolean firstSlider) {
        this.firstSlider = firstSlider;
    }

    public void setModule_name(String module_name) {
        this.module_name = module_name;
    }

    public void setIs_top(String is_top) {
        this.is_top = is_top;
    }

    public String getSubscribe_name() {
        return subscribe_name;
    }

    public void setSubscribe_name(String subscribe_name) {
        this.subscribe_name = subscribe_name;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public String getMoreText() {
        return moreText;
    }

    public String getYoudao_ad_id() {
        return youdao_ad_id;
    }

    public void setYoudao_ad_id(String youdao_ad_id) {
        this.youdao_ad_id = youdao_ad_id;
    }

    public void setDingbian_inner_show(String dingbian_inner_show) {
        this.dingbian_inner_show = dingbian_inner_show;
    }

    public String getDingbian_inner_show() {
        return dingbian_inner_show;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    /**
     * Takes the CardPicBean children; the card fragment also hands back a list typed by the
     * base class when it cuts the children down to the display count.
     */
    public void setChilds_data(List childs_data) {
        // Callers must pass only CardPicBean elements. The raw list is assigned without a check,
        // so a wrong element fails only later, with a ClassCastException, when it is read as
        // CardPicBean.
        this.childs_data = childs_data;
    }
}
