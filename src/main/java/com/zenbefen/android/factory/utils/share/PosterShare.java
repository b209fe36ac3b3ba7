/*
 * Poster variant of PicShare. It uses the same media-store and system-chooser path and differs
 * only in its platform key and display name.
 */
package com.zenbefen.android.factory.utils.share;

import android.app.Activity;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;

/**
 * 海报分享：以内容的图片作海报，与图片分享同样交给系统分享
 */
public class PosterShare extends PicShare {

    public PosterShare(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_POSTER;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_plat_poster;
    }
}
