/*
 * Identifiers of fixed member-center and settings sections; every value equals its field name, and
 * Cancellation and Version begin with an uppercase letter while all the others begin lowercase.
 */
package com.zenbefen.android.factory.constants;

/**
 * 会员中心/设置页固定版块的标识，模块配置 solidify 列表中有的才显示。
 */
public class SolidifyData {
    public static final String Cancellation = "Cancellation";
    /**
     * Version and versionUpdate are separate identifiers, just as myBaoLiao keeps its mixed case
     * and usercentermessage stays all lowercase.
     */
    public static final String Version = "Version";
    public static final String browseHistory = "browseHistory";
    public static final String checkin = "checkin";
    public static final String collect = "collect";
    public static final String donation = "donation";
    public static final String inviterUser = "inviterUser";
    public static final String jifen = "jifen";
    public static final String jubao = "jubao";
    public static final String myBaoLiao = "myBaoLiao";
    public static final String myComment = "myComment";
    public static final String pingfen = "pingfen";
    public static final String privacyPolicy = "privacyPolicy";
    public static final String qrcode = "qrcode";
    public static final String recommendUser = "recommendUser";
    public static final String renwu = "renwu";
    public static final String search = "search";
    public static final String tuijian = "tuijian";
    public static final String tuisong = "tuisong";
    public static final String userProtocal = "userProtocal";
    public static final String usercentermessage = "usercentermessage";
    public static final String versionUpdate = "versionUpdate";
    public static final String videoCache = "videoCache";
    public static final String yijian = "yijian";
}
