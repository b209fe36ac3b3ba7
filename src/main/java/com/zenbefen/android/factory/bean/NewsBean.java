/*
 * Holds one news item and makes it Parcelable. writeToParcel writes every field in a fixed order,
 * and the Parcel constructor, reached through CREATOR, reads them back in exactly that order.
 * Strings go as strings, child_datas as a string list and the two booleans as single bytes.
 * Accessors store and return values unchanged. Brief, publish data, source, cssid, sub_title,
 * column_name, keywords, child_datas, slide and read cannot be read back here, but they still
 * travel in the parcel.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * News item of a list (bus news, search results, related news). It is Parcelable because the
 * news detail screen passes the list it was opened from on to the next and previous item.
 */
public class NewsBean implements Parcelable {
    private String id;
    private String title;
    private String brief;
    private String outlink;
    private String module_id;
    private String content_fromid;
    private String imgUrl;
    private String publish_time;
    private String publish_user;
    private String source;
    private String cssid;
    private String sub_title;
    private String column_name;
    private String keywords;
    private List<String> child_datas;
    private boolean slide;
    private boolean read;

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit default constructor;
     * beans built this way are filled through the setters.
     */
    public NewsBean() {
    }

    /**
     * Must read exactly the sequence writeToParcel writes. A new field has to be added at the same
     * position in both methods, or every later value is read from the wrong slot.
     */
    protected NewsBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        brief = in.readString();
        outlink = in.readString();
        module_id = in.readString();
        content_fromid = in.readString();
        imgUrl = in.readString();
        publish_time = in.readString();
        publish_user = in.readString();
        source = in.readString();
        cssid = in.readString();
        sub_title = in.readString();
        column_name = in.readString();
        keywords = in.readString();
        // writeStringList of a null list makes createStringArrayList return null, so a null
        // child_datas stays null after the round trip.
        child_datas = in.createStringArrayList();
        // Each flag was written as 1 or 0; any non-zero byte reads back as true.
        slide = in.readByte() != 0;
        read = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors or other special objects are written, so the contents mask is 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(brief);
        dest.writeString(outlink);
        dest.writeString(module_id);
        dest.writeString(content_fromid);
        dest.writeString(imgUrl);
        dest.writeString(publish_time);
        dest.writeString(publish_user);
        dest.writeString(source);
        dest.writeString(cssid);
        dest.writeString(sub_title);
        dest.writeString(column_name);
        dest.writeString(keywords);
        // The list is written with its length first, which lets createStringArrayList rebuild it
        // in the same order.
        dest.writeStringList(child_datas);
        dest.writeByte((byte) (slide ? 1 : 0));
        dest.writeByte((byte) (read ? 1 : 0));
    }

    /**
     * Android finds this public static field to rebuild NewsBean objects. createFromParcel hands
     * the parcel to the protected constructor, and newArray returns an array of the given size
     * with every slot null.
     */
    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getModule_id() {
        return module_id;
    }

    public void setModule_id(String module_id) {
        this.module_id = module_id;
    }

    public String getContent_fromid() {
        return content_fromid;
    }

    public void setContent_fromid(String content_fromid) {
        this.content_fromid = content_fromid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setPublish_user(String publish_user) {
        this.publish_user = publish_user;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setCssid(String cssid) {
        this.cssid = cssid;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setChild_datas(List<String> child_datas) {
        this.child_datas = child_datas;
    }

    public void setSlide(boolean slide) {
        this.slide = slide;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
