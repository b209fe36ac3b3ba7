/*
 * A share-panel action that switches the current window's brightness between full and the system
 * setting.
 */
package com.zenbefen.android.factory.utils.func;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

import com.zenbefen.android.factory.compshare.R;
import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.share.IShare;

/**
 * 屏幕亮度：在跟随系统与最亮之间切换当前窗口的亮度
 */
public class Brightness extends IShare {

    public Brightness(Activity activity) {
        super(activity);
    }

    @Override
    public String getPlatform() {
        return SharePlatform.SHARE_BRIGHTNESS;
    }

    @Override
    protected int getPlatNameRes() {
        return R.string.share_function_brightness;
    }

    @Override
    public void send(Bundle bundle) {
        WindowManager.LayoutParams lp = mActivity.getWindow().getAttributes();
        // Any value other than BRIGHTNESS_OVERRIDE_FULL, including the default
        // BRIGHTNESS_OVERRIDE_NONE or a level such as 0.5, becomes full. Full goes back to NONE,
        // which follows the system brightness.
        lp.screenBrightness = lp.screenBrightness == WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        // The change takes effect only after setAttributes, and finishActivity is not called here.
        mActivity.getWindow().setAttributes(lp);
    }
}
