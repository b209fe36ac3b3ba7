package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * Comment with its replies.
 */
public class CommentBean {
    private String id;
    private String app_uniqueid;
    private String mod_uniqueid;
    private String contentID;
    private String cmid;
    private String avatar;
    private ArrayList<CommentBean> replies;
    private String useful;
    private String fid;
    private String title;
    private String content;
    private String userID;
    private String userName;
    private String memberId;
    private String author;
    private String pubTime;
    private String floor;
    private String nickName;
    private String replyNum;
    private String state;
    private String address;
    private String ori_content;
    private String ori_title;
    private String ori_username;
    private String ori_useful;
    private String tablename;
    private String ori_release_time;
    private String client_url;
    private String is_praise;
    private int total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getApp_uniqueid() {
        return app_uniqueid;
    }

    public void setApp_uniqueid(String app_uniqueid) {
        this.app_uniqueid = app_uniqueid;
    }

    public String getMod_uniqueid() {
        return mod_uniqueid;
    }

    public void setMod_uniqueid(String mod_uniqueid) {
        this.mod_uniqueid = mod_uniqueid;
    }

    public String getContentID() {
        return contentID;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public String getCmid() {
        return cmid;
    }

    public void setCmid(String cmid) {
        this.cmid = cmid;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setReplies(ArrayList<CommentBean> replies) {
        this.replies = replies;
    }

    public void setUseful(String useful) {
        this.useful = useful;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setFloor(String floor) {
        this.floor = floor;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyNum(String replyNum) {
        this.replyNum = replyNum;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setOri_content(String ori_content) {
        this.ori_content = ori_content;
    }

    public void setOri_title(String ori_title) {
        this.ori_title = ori_title;
    }

    public void setOri_username(String ori_username) {
        this.ori_username = ori_username;
    }

    public void setOri_useful(String ori_useful) {
        this.ori_useful = ori_useful;
    }

    public void setTablename(String tablename) {
        this.tablename = tablename;
    }

    public void setOri_release_time(String ori_release_time) {
        this.ori_release_time = ori_release_time;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public void setTotal(int total) {
        this.total = total;
    }
}
