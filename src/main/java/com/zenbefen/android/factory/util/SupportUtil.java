/*
 * Records comment likes as DBSupportBean rows through FinalDb, keyed by content, comment and user.
 */
package com.zenbefen.android.factory.util;

import net.tsz.afinal.db.FinalDb;

/**
 * 评论点赞记录（DBSupportBean）：登录用户按用户 id 记，未登录记为空用户。
 */
public class SupportUtil {

    public static void saveSupportDate(FinalDb fdb, String contentId, String commentId, String userId) {
        // The outer class may set the nested bean's private fields directly.
        DBSupportBean bean = new DBSupportBean();
        bean.content_id = contentId;
        bean.comment_id = commentId;
        bean.user_id = userId;
        fdb.save(bean);
    }

    public static void saveUnLoginSupportDate(FinalDb fdb, String contentId, String commentId) {
        // A like made without login is stored with an empty user_id.
        saveSupportDate(fdb, contentId, commentId, "");
    }

    /**
     * 评论点赞的一条记录
     */
    public static class DBSupportBean {
        private int id; // FinalDb primary key
        private String content_id;
        private String comment_id;
        private String user_id;
    }
}
