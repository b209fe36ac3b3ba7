/*
 * Holds one weibo post and moves it between screens as a Parcelable. writeToParcel writes nine
 * strings and then the two styled texts. The Parcel constructor reads them back in exactly that
 * order, so any field that is added or moved must change both methods the same way, or every later
 * value lands in the wrong field. CREATOR is what the platform uses to rebuild the object.
 */
package com.zenbefen.android.factory.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.TextUtils;

/**
 * Weibo post of the weibo list; the content texts are kept as styled strings. It is
 * Parcelable because the list hands the tapped post to the detail screen.
 */
public class WeiboBean implements Parcelable {
    private String user_name;
    private String update_time;
    private String from_plat;
    private String user_img;
    private String content_img;
    private String content_large_img;
    private String forward_content;
    private String forward_img;
    private String forward_large_img;
    /**
     * Through a parcel these keep their text and any ParcelableSpan spans; other span types are
     * dropped by TextUtils.writeToParcel.
     */
    private SpannableString weiboContentSpannableString;
    private SpannableString weiboForwardContentSpannableString;

    public WeiboBean() {
    }

    protected WeiboBean(Parcel in) {
        user_name = in.readString();
        update_time = in.readString();
        from_plat = in.readString();
        user_img = in.readString();
        content_img = in.readString();
        content_large_img = in.readString();
        forward_content = in.readString();
        forward_img = in.readString();
        forward_large_img = in.readString();
        weiboContentSpannableString = readSpannable(in);
        weiboForwardContentSpannableString = readSpannable(in);
    }

    /**
     * Reads one CharSequence written by TextUtils.writeToParcel and copies it into a
     * SpannableString; the creator gives null when null was written, and that null is passed on
     * rather than wrapped.
     */
    private static SpannableString readSpannable(Parcel in) {
        CharSequence text = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(in);
        return text == null ? null : new SpannableString(text);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(user_name);
        dest.writeString(update_time);
        dest.writeString(from_plat);
        dest.writeString(user_img);
        dest.writeString(content_img);
        dest.writeString(content_large_img);
        dest.writeString(forward_content);
        dest.writeString(forward_img);
        dest.writeString(forward_large_img);
        // The two styled texts go last and through TextUtils rather than writeString, which would
        // drop their spans; readSpannable must read them back in this same order.
        TextUtils.writeToParcel(weiboContentSpannableString, dest, flags);
        TextUtils.writeToParcel(weiboForwardContentSpannableString, dest, flags);
    }

    public static final Parcelable.Creator<WeiboBean> CREATOR = new Parcelable.Creator<WeiboBean>() {
        public WeiboBean createFromParcel(Parcel source) {
            return new WeiboBean(source);
        }

        public WeiboBean[] newArray(int size) {
            return new WeiboBean[size];
        }
    };

    public String getUser_name() {
        return user_name;
    }

    public SpannableString getWeiboContentSpannableString() {
        return weiboContentSpannableString;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getFrom_plat() {
        return from_plat;
    }

    public String getUser_img() {
        return user_img;
    }

    public String getContent_img() {
        return content_img;
    }

    public String getContent_large_img() {
        return content_large_img;
    }

    public String getForward_content() {
        return forward_content;
    }

    public String getForward_img() {
        return forward_img;
    }

    public SpannableString getWeiboForwardContentSpannableString() {
        return weiboForwardContentSpannableString;
    }

    public String getForward_large_img() {
        return forward_large_img;
    }
}
