/*
 * Base class for every share-panel entry. The constructor resolves the display name from
 * getPlatNameRes. A subclass's send reads the bundle keys title, content, content_url, pic_url and
 * bitmap through getShareText and getShareBitmap. It usually ends in sendText or startApp, which
 * report to the optional ShareListener through onSuccess or onFail. finishActivity closes the host
 * activity once sharing is over.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.util.CustomToast;

/**
 * 分享平台（以及分享面板上的功能项）：名称、图标标识，send 把标题、链接、图片交给平台
 */
public abstract class IShare {

    protected Activity mActivity;
    protected String platName;
    protected ShareListener shareListener;

    public IShare(Activity activity) {
        this.mActivity = activity;
        // This calls an overridable method while the object is being built, so overrides must
        // return a resource id without relying on their own instance fields, which are not yet
        // set.
        this.platName = activity.getString(getPlatNameRes());
    }

    /**
     * SharePlatform 中的标识，分享面板按它取图标
     */
    public abstract String getPlatform();

    protected abstract int getPlatNameRes();

    /**
     * bundle: title、content、content_url、pic_url、bitmap（图片字节）
     */
    public abstract void send(Bundle bundle);

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * 分享结束后关闭分享面板
     */
    public void finishActivity() {
        if (mActivity != null) {
            mActivity.finish();
        }
    }

    protected void onSuccess() {
        if (shareListener != null) {
            shareListener.shareSuccess();
        }
    }

    protected void onFail() {
        if (shareListener != null) {
            shareListener.shareFail();
        }
    }

    /**
     * 分享文字：标题、内容、链接各占一行（空的不写）
     */
    protected String getShareText(Bundle bundle) {
        StringBuilder text = new StringBuilder();
        // Values are joined in this fixed order. For example, title "A", empty content and link
        // "u" give "A\nu", and a bundle with none of them gives an empty string.
        for (String key : new String[]{"title", "content", "content_url"}) {
            String value = bundle.getString(key);
            if (!TextUtils.isEmpty(value)) {
                // The newline goes only between values, so the text has no leading or trailing
                // line break.
                if (text.length() > 0) {
                    text.append("\n");
                }
                text.append(value);
            }
        }
        return text.toString();
    }

    /**
     * 分享的图片：bundle 中的 bitmap 字节，没有时为 null
     */
    protected Bitmap getShareBitmap(Bundle bundle) {
        byte[] bytes = bundle.getByteArray("bitmap");
        // Null or zero-length bytes give null, which every caller treats as no image.
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 交给手机上的应用；没有能打开的应用时提示未安装并算分享失败
     */
    /**
     * 标题、内容和链接以文字交给包名为 packageName 的应用
     */
    protected void sendText(String packageName, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Naming a single package means no chooser appears. If that app is absent, startActivity
        // throws and startApp reports failure.
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, getShareText(bundle));
        startApp(intent);
    }

    protected void startApp(Intent intent) {
        try {
            mActivity.startActivity(intent);
            // Success here only means an app was opened; nothing after that is tracked.
            onSuccess();
        } catch (ActivityNotFoundException e) {
            CustomToast.showToast(mActivity, mActivity.getString(R.string.share_app_not_installed, platName), 101);
            onFail();
        }
    }

    public interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }
}
