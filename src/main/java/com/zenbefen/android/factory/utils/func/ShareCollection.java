/*
 * A share-panel action for collecting content. It posts share_action_collect with the id given at
 * construction to the page under sign, and then closes the share screen.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.library.EventUtil;

/**
 * 收藏 / 取消收藏：通知打开分享的详情页（事件 sign/share_action_collect，内容 id）
 */
public class ShareCollection extends IShare {

    private String id;
    /**
     * 内容在列表中的位置
     */
    private int position;
    /**
     * "1" 已收藏
     */
    private String collectState;

    /**
     * These values come from the caller when the action is created, not from the bundle passed to
     * send.
     */
    public ShareCollection(Activity activity, String id, int position, String collectState) {
        super(activity);
        this.id = id;
        this.position = position;
        this.collectState = collectState;
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_COLLECTION;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_collection;
    }

    @Override
    public void send(Bundle bundle) {
        // The id is the one from the constructor, not from the bundle, so each instance serves a
        // single item.
        EventUtil.getInstance().post(bundle.getString("sign"), "share_action_collect", id);
        finishActivity();
    }
}
