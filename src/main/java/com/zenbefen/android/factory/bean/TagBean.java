/*
 * Holds one column's settings, filled mostly through setters, with value equality over four
 * fields. equals and hashCode use the same four, so tags work as HashSet members or HashMap keys;
 * title, color, icon and the selection colours are left out, so tags differing only in those
 * compare equal.
 */
package com.zenbefen.android.factory.bean;

import java.util.Objects;

/**
 * Column (tag) of a navigator, an LBS sort or a favourites tab. Two tags are equal when
 * id, fid, name and linkUrl are equal; NavigatorUtil compares cached and new columns so.
 */
public class TagBean {
    private String id;
    private String fid;
    private String name;
    private String title;
    private String linkUrl;
    private String is_dy;
    private String color;
    private String indexpic;
    private String data_mode;
    private String channelTag;
    private String haveSecondColumn;
    private String column_num;
    private String normal_color;
    private String selected_color;
    private TagBeanIcon icon;

    public TagBean() {
    }

    /**
     * Sets only id and name; fid and linkUrl stay null, so new TagBean("5", "News") equals a tag
     * with id "5", name "News", null fid and null linkUrl whatever its title.
     */
    public TagBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setIs_dy(String is_dy) {
        this.is_dy = is_dy;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setIndexpic(String indexpic) {
        this.indexpic = indexpic;
    }

    public void setData_mode(String data_mode) {
        this.data_mode = data_mode;
    }

    public void setChannelTag(String channelTag) {
        this.channelTag = channelTag;
    }

    public void setHaveSecondColumn(String haveSecondColumn) {
        this.haveSecondColumn = haveSecondColumn;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }

    public void setNormal_color(String normal_color) {
        this.normal_color = normal_color;
    }

    public void setSelected_color(String selected_color) {
        this.selected_color = selected_color;
    }

    public void setIcon(TagBeanIcon icon) {
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false; instances of TagBean
        // subclasses can compare equal too.
        if (!(o instanceof TagBean)) {
            return false;
        }
        TagBean other = (TagBean) o;
        // Objects.equals treats two nulls as equal, so tags whose fid is null on both sides still
        // match.
        return Objects.equals(id, other.id) && Objects.equals(fid, other.fid)
                && Objects.equals(name, other.name) && Objects.equals(linkUrl, other.linkUrl);
    }

    @Override
    public int hashCode() {
        // Objects.hash gives null fields a fixed hash, so null values never throw; changing id,
        // fid, name or linkUrl changes the hash, so a tag must not be changed while it sits in a
        // hash set or as a map key.
        return Objects.hash(id, fid, name, linkUrl);
    }

    /**
     * Icon of a column; icon_2 is the url of its default picture.
     */
    public static class TagBeanIcon {
        private String icon_2;

        public void setIcon_2(String icon_2) {
            this.icon_2 = icon_2;
        }
    }
}
