/*
 * News reader variant whose only control is the floating circle. onBind reads the launch options
 * from the intent and, when the float is wanted, builds the float view and hands it to a
 * FloatWindows. show then puts the circle on screen, and tapping it pauses or resumes depending on
 * mState_Start.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.zenbefen.android.factory.baiduspeech.views.FloatWindows;

/**
 * Description :布局样式一 只有悬浮小圆，点它暂停/继续 <br/>
 */
public class ReadNewsStyleOneService extends ReadNewsService {

    /**
     * Lets a bound client call methods on this running service instance directly.
     */
    public class NewsBinder extends Binder {
        public ReadNewsStyleOneService getService() {
            return ReadNewsStyleOneService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        sign = intent.getStringExtra("sign");
        showFloat = intent.getBooleanExtra("showFloat", true);
        showTimeSource = intent.getBooleanExtra("showTimeSource", true);
        isOnlyReadContent = intent.getBooleanExtra("isOnlyReadContent", false);
        if (showFloat) {
            initFloatView();
            mFloatWindows = new FloatWindows(this);
            mFloatWindows.setFloatView(mFloatView);
        }
        return new NewsBinder();
    }

    @Override
    public void show() {
        // mFloatWindows stays null when showFloat was false at bind time, so show does nothing
        // then.
        if (showFloat && mFloatWindows != null) {
            mFloatWindows.showFloatView();
        }
    }

    @Override
    public void onClick(android.view.View view) {
        // 小圆即播放键
        if (view == mFloatView) {
            if (mState_Start) {
                pause();
            } else {
                resume();
            }
            return;
        }
        // Clicks on any view other than the circle go to the base reader's handling.
        super.onClick(view);
    }
}
