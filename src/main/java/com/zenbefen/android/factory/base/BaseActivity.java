/*
 * Base for the app's screens. onCreate gathers the shared database, preference and request
 * helpers, and reads the launch extras into bundle. It then uses the "sign" extra to load that
 * module's configuration into module_data. Every touch also passes through a gesture detector that
 * is created on demand and turns a wide horizontal fling into left2Right or right2Left. Subclasses
 * rely on super.onCreate having run before they read bundle, sign or module_data.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.SharedPreferenceService;

import net.tsz.afinal.db.FinalDb;

import java.util.List;
import java.util.Map;

/**
 * 所有界面的基类：准备上下文、数据库、偏好和网络请求。
 */
public class BaseActivity extends AppCompatActivity {
    protected Context mContext;
    protected Activity mActivity;
    protected FinalDb fdb;
    protected SharedPreferenceService mSharedPreferenceService;
    protected DataRequestUtil mDataRequestUtil;
    // 打开界面时带来的参数、模块标识和模块配置
    protected Bundle bundle;
    protected String sign;
    protected Map<String, String> module_data;
    private GestureDetector gestureDetector;

    /**
     * 横向快速滑动：手指向右滑调用 left2Right，向左滑调用 right2Left
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector is created on the first touch rather than in onCreate. Its result is
        // ignored and the event is always dispatched normally below, so views still receive every
        // touch.
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    // The starting event can be null; such flings are ignored.
                    if (e1 == null) {
                        return false;
                    }
                    float dx = e2.getX() - e1.getX();
                    float dy = e2.getY() - e1.getY();
                    // A fling counts as a swipe only if the horizontal distance exceeds a quarter
                    // of the screen width and is more than twice the vertical distance. On a 1080
                    // px wide screen dx must exceed 270 px, so dx = 300 with dy = 160 fails
                    // because 300 < 320, while dy = 100 passes.
                    if (Math.abs(dx) > getResources().getDisplayMetrics().widthPixels / 4f && Math.abs(dx) > Math.abs(dy) * 2) {
                        if (dx > 0) {
                            left2Right();
                        } else {
                            right2Left();
                        }
                    }
                    // Returning false leaves the fling unclaimed; the swipe callbacks run only as
                    // side effects.
                    return false;
                }
            });
        }
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    public void goBack() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;
        fdb = Util.getFinalDb();
        mSharedPreferenceService = SharedPreferenceService.getInstance(this);
        mDataRequestUtil = DataRequestUtil.getInstance(this);
        bundle = getIntent().getExtras();
        // After this, bundle is never null, so subclasses can read extras without checking. With
        // no extras, sign is null.
        if (bundle == null) {
            bundle = new Bundle();
        }
        sign = bundle.getString("sign");
        module_data = ConfigureUtils.getModuleData(sign);
    }

    /**
     * 事件总线回调，子类按需处理
     */
    public void onEventMainThread(EventBean eventBean) {
    }

    /**
     * 手指向左滑动，子类按需处理
     */
    protected void right2Left() {
    }

    /**
     * 本应用是否有界面在前台
     */
    protected boolean isRunningForeground() {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated as not being in the foreground.
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // A process matches only if it has foreground importance and the same process name as
            // this app.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && process.processName.equals(getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 手指向右滑动，子类按需处理（如返回）
     */
    protected void left2Right() {
    }
}
