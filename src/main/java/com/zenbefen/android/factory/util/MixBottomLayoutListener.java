/*
 * Callbacks from a detail page's bottom bar. Share, comment, comment list, image download and
 * favourite must be implemented, while the rest default to doing nothing.
 */
package com.zenbefen.android.factory.util;

/**
 * 详情底部栏的按钮回调。弹幕、点赞、返回和"点赞并快速评论"只有部分底部栏有，页面按需实现。
 */
public interface MixBottomLayoutListener {
    void onShareAction();

    void onCommentAction();

    void goCommentList();

    default void onBackAction() {
    }

    void onDownloadPicAction();

    void onFaverAction();

    default void onLikeQuickCommentAction() {
    }

    default void onDanmuAction(boolean isDanmuOpen) {
    }

    default void onSupportAction() {
    }
}
