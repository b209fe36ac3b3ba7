package com.zenbefen.android.factory.util;

/**
 * 详情底部栏的按钮回调。
 */
public interface MixBottomLayoutListener {
    void onShareAction();

    void onCommentAction();

    void goCommentList();

    void onDownloadPicAction();

    void onFaverAction();

    void onDanmuAction(boolean isDanmuOpen);

    void onSupportAction();
}
