/*
 * Holds one vote and its settings: option lists, limits, status texts, media links and a set of p_
 * fields. Nothing in the class sets a value, so each getter returns null, or 0 for the int fields,
 * until the object is filled when built. List getters hand back the stored list itself, not a
 * copy, so changing it changes the bean.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/**
 * Vote with its options and settings.
 */
public class VoteBean {
    private String audioUrl;
    private String p_module;
    private String p_id;
    private String p_title;
    private String p_content_fromid;
    private List<String> picArr;
    private String videoUrl;
    /**
     * optionsBean and resultOptions hold VoteOptionsBean entries in two separate fields; either
     * may be null, so callers check before iterating.
     */
    private List<VoteOptionsBean> optionsBean;
    private List<VoteOptionsBean> resultOptions;
    private String optionType;
    /**
     * int fields default to 0 when the source gives no value, so a min_option or max_option of 0
     * cannot be told apart from an unset limit.
     */
    private int total;
    private int min_option;
    private int max_option;
    /**
     * Flags such as status_flag, is_next_page, isVerifyCode and isUserLogin are strings, not
     * booleans, so callers compare their text values.
     */
    private String status_flag;
    private String is_next_page;
    private String title;
    private String describes;
    private String status_text;
    private String p_imgInfo;
    private String p_brief;
    private String indexPic;
    private String videoImg;
    private String duration;
    private String isVerifyCode;
    private String verify_type;
    private String isUserLogin;

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getP_module() {
        return p_module;
    }

    public String getP_id() {
        return p_id;
    }

    public String getP_title() {
        return p_title;
    }

    public String getP_content_fromid() {
        return p_content_fromid;
    }

    public List<String> getPicArr() {
        return picArr;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public List<VoteOptionsBean> getOptionsBean() {
        return optionsBean;
    }

    public List<VoteOptionsBean> getResultOptions() {
        return resultOptions;
    }

    public String getOptionType() {
        return optionType;
    }

    public int getTotal() {
        return total;
    }

    public int getMin_option() {
        return min_option;
    }

    public int getMax_option() {
        return max_option;
    }

    public String getStatus_flag() {
        return status_flag;
    }

    public String getIs_next_page() {
        return is_next_page;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribes() {
        return describes;
    }

    public String getStatus_text() {
        return status_text;
    }

    public String getP_imgInfo() {
        return p_imgInfo;
    }

    public String getP_brief() {
        return p_brief;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getDuration() {
        return duration;
    }

    public String getIsVerifyCode() {
        return isVerifyCode;
    }

    public String getVerify_type() {
        return verify_type;
    }

    public String getIsUserLogin() {
        return isUserLogin;
    }
}
