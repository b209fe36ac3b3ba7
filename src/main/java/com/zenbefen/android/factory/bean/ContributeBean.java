/*
 * Exposes one submitted contribution through getters only: no method in the class writes a field,
 * so every value is null unless filled by reflection. The author appears as nickName, userName,
 * tel and an ImageData avatar. The content has title, brief, text and opinion, and the media are
 * picture lists, a video source and ratio sides. Each getter returns the stored value unchanged.
 * Counts, flags and times are all strings, so callers must parse them and handle null themselves.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * User contribution (submitted report) with its media and the editor's reply.
 */
public class ContributeBean {
    /**
     * The avatar is an ImageData rather than a bare url, so its width and height are carried
     * together with the url.
     */
    private ImageData avatarUrl;
    private String nickName;
    private String userName;
    private String tel;
    private String client;
    private String update_time;
    private String opinion;
    private String title;
    private String comm_num;
    private String name;
    private String videolog;
    private String indexPic;
    /**
     * picsList and picList are two separate string lists with near-identical names. Each has its
     * own getter returning its own field, so picking the wrong one gives different or null data.
     */
    private ArrayList<String> picsList;
    private String id;
    private String reply;
    private String addr;
    private String audit;
    private String brief;
    private String create_time;
    private String is_audio;
    /**
     * The ratio sides arrive as strings. A caller computing a ratio must parse both and guard
     * against null, non-numeric text or a zero width.
     */
    private String ratioHeight;
    private String ratioWidth;
    private String text;
    private String user_id;
    private String videoSource;
    /**
     * Pictures in this list keep their sizes as ImageData, unlike the url-only string lists.
     */
    private ArrayList<ImageData> picImageDataLists;
    private ArrayList<String> picList;

    public ImageData getAvatarUrl() {
        return avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getTel() {
        return tel;
    }

    public String getClient() {
        return client;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public String getOpinion() {
        return opinion;
    }

    public String getTitle() {
        return title;
    }

    public String getComm_num() {
        return comm_num;
    }

    public String getName() {
        return name;
    }

    public String getVideolog() {
        return videolog;
    }

    public String getIndexPic() {
        return indexPic;
    }

    public ArrayList<String> getPicsList() {
        return picsList;
    }

    public String getId() {
        return id;
    }

    public String getReply() {
        return reply;
    }

    public String getAddr() {
        return addr;
    }

    public String getAudit() {
        return audit;
    }

    public String getBrief() {
        return brief;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIs_audio() {
        return is_audio;
    }

    public String getRatioHeight() {
        return ratioHeight;
    }

    public String getRatioWidth() {
        return ratioWidth;
    }

    public String getText() {
        return text;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVideoSource() {
        return videoSource;
    }

    public ArrayList<ImageData> getPicImageDataLists() {
        return picImageDataLists;
    }

    public ArrayList<String> getPicList() {
        return picList;
    }
}
