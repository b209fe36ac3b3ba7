/*
 * Mutable holder for one help request together with the single reply attached to it. Plain fields
 * describe the request and fields prefixed with reply describe the answer, so one object carries
 * both sides. All values are stored as given, without parsing or defaults. Counts, times, flags
 * and ids are strings that callers convert and null-check, and the lists are held by reference
 * rather than copied.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Help request shown on the help card, with the answer that replied to it.
 */
public class CardHelpListDetailBean {
    /**
     * replyPic and replyVideoPic belong to the reply and parallel pic and video_pic below, which
     * belong to the request itself; keep the pairs apart when mapping data.
     */
    private ArrayList<String> replyPic;
    private String replyVideoPic;
    private ArrayList<String> pic;
    private String video_pic;
    /**
     * Both lists hold ImageData entries set alongside the raw pic and video_pic values. Nothing
     * here keeps the two forms in step, so whoever sets one must also set the other.
     */
    private ArrayList<ImageData> picImageData;
    private ArrayList<ImageData> videoImageData;
    /**
     * The request's own id; the reply has its own replyId, and swapping the two would tie the
     * reply data to the wrong record.
     */
    private String id;
    private String title;
    private String member_name;
    private String create_time;
    private String reply;
    /**
     * joint_num, comment_num and topNum are counts held as text, so an unset one reads as null
     * rather than zero and must be parsed before arithmetic.
     */
    private String joint_num;
    private String comment_num;
    private String topNum;
    private String account_name;
    private String isPush;
    private String pass_time;
    private String attention_num;
    private String account_id;
    /**
     * is_reply, is_recommend and, further down, is_audio are text flags, not booleans; their
     * accepted values are not checked here.
     */
    private String is_reply;
    private String is_recommend;
    private String status_name;
    private String state;
    private String content;
    private String replyId;
    private String replyUserName;
    private String replyTime;
    /**
     * replyM3u8, replyIsAudio and replyDuration describe the reply's media, kept separate from the
     * request's m3u8 and is_audio.
     */
    private String replyM3u8;
    private String replyIsAudio;
    private String replyDuration;
    private String replyAvatar;
    private String replyMemberId;
    /**
     * The asker's avatar; the reply author's avatar is held separately in replyAvatar.
     */
    private String member_avatar;
    private String m3u8;
    private String is_audio;

    public void setReplyPic(ArrayList<String> replyPic) {
        this.replyPic = replyPic;
    }

    public void setReplyVideoPic(String replyVideoPic) {
        this.replyVideoPic = replyVideoPic;
    }

    public void setPic(ArrayList<String> pic) {
        this.pic = pic;
    }

    public void setVideo_pic(String video_pic) {
        this.video_pic = video_pic;
    }

    public void setPicImageData(ArrayList<ImageData> picImageData) {
        this.picImageData = picImageData;
    }

    public void setVideoImageData(ArrayList<ImageData> videoImageData) {
        this.videoImageData = videoImageData;
    }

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

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getReply() {
        return reply;
    }

    public void setReply(String reply) {
        this.reply = reply;
    }

    public String getJoint_num() {
        return joint_num;
    }

    public void setJoint_num(String joint_num) {
        this.joint_num = joint_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getTopNum() {
        return topNum;
    }

    public void setTopNum(String topNum) {
        this.topNum = topNum;
    }

    public void setAccount_name(String account_name) {
        this.account_name = account_name;
    }

    public void setIsPush(String isPush) {
        this.isPush = isPush;
    }

    public void setPass_time(String pass_time) {
        this.pass_time = pass_time;
    }

    public void setAttention_num(String attention_num) {
        this.attention_num = attention_num;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    public void setStatus_name(String status_name) {
        this.status_name = status_name;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public void setReplyTime(String replyTime) {
        this.replyTime = replyTime;
    }

    public void setReplyM3u8(String replyM3u8) {
        this.replyM3u8 = replyM3u8;
    }

    public void setReplyIsAudio(String replyIsAudio) {
        this.replyIsAudio = replyIsAudio;
    }

    public void setReplyDuration(String replyDuration) {
        this.replyDuration = replyDuration;
    }

    public void setReplyAvatar(String replyAvatar) {
        this.replyAvatar = replyAvatar;
    }

    public void setReplyMemberId(String replyMemberId) {
        this.replyMemberId = replyMemberId;
    }

    public void setMember_avatar(String member_avatar) {
        this.member_avatar = member_avatar;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }
}
