package com.zenbefen.android.factory.utils.share;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 一个分享平台：send 把 bundle（title、content、content_url、pic_url、bitmap）交给平台的应用，
 * 结果交给 ShareListener。平台应用没有安装时分享失败。
 */
public abstract class IShare {
    protected Activity activity;
    protected ShareListener shareListener;

    public IShare(Activity activity) {
        this.activity = activity;
    }

    public void setShareListener(ShareListener listener) {
        this.shareListener = listener;
    }

    public ShareListener getShareListener() {
        return shareListener;
    }

    public abstract void send(Bundle bundle);

    public void finishActivity() {
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /**
     * 以文字（标题、内容、链接）发给应用 packageName
     */
    protected void sendToApp(String packageName, Bundle bundle) {
        if (shareListener != null) {
            shareListener.startShare();
        }
        if (!isInstalled(packageName)) {
            if (shareListener != null) {
                shareListener.shareFail();
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.setPackage(packageName);
        intent.putExtra(Intent.EXTRA_SUBJECT, bundle.getString("title"));
        intent.putExtra(Intent.EXTRA_TEXT, getText(bundle));
        activity.startActivity(intent);
        if (shareListener != null) {
            shareListener.shareSuccess();
        }
    }

    protected String getText(Bundle bundle) {
        String content = bundle.getString("content");
        String url = bundle.getString("content_url");
        return (TextUtils.isEmpty(content) ? bundle.getString("title") : content) + (TextUtils.isEmpty(url) ? "" : " " + url);
    }

    protected boolean isInstalled(String packageName) {
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public interface ShareListener {
        void startShare();

        void shareSuccess();

        void shareFail();
    }
}
