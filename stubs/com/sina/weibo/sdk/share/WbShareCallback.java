// Stand-in for the Weibo SDK: told how a Weibo share ended.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {

    /**
     * The SDK's callback also has onWbShareSuccess and onWbShareCancel.
     */
    void onWbShareFail();
}
