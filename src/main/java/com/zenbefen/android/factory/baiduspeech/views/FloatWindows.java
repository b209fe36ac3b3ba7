/*
 * Keeps at most one of two views attached as a system overlay window: a collapsed circle pinned to
 * the bottom-right corner, or an expanded menu across the bottom. Callers set the views first, and
 * then showFloatView or showSpreadView swaps whichever one is attached. showingView records the
 * attached view so that dismiss and isShowing can act on it.
 */
package com.zenbefen.android.factory.baiduspeech.views;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

/**
 * 朗读悬浮窗：收起时显示小圆 floatView，展开时显示菜单 spreadView，同一时间只有一个在窗口上。
 */
public class FloatWindows {
    private WindowManager windowManager;
    private View floatView;
    private View spreadView;
    private View showingView;

    public FloatWindows(Context context) {
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    }

    public void setFloatView(View floatView) {
        this.floatView = floatView;
    }

    public void setSpreadView(View spreadView) {
        this.spreadView = spreadView;
    }

    public void showFloatView() {
        showView(floatView, Gravity.RIGHT | Gravity.BOTTOM);
    }

    public void showSpreadView() {
        showView(spreadView, Gravity.BOTTOM);
    }

    private void showView(View view, int gravity) {
        // A missing view, or the one already attached, is ignored. This matters because
        // WindowManager.addView throws for a view that is already added.
        if (view == null || view == showingView) {
            return;
        }
        // The other view is removed first, so the two never appear on screen together.
        dismiss();
        // TYPE_APPLICATION_OVERLAY is used from Android O and TYPE_PHONE before it. The window is
        // not focusable, so key input keeps going to the app underneath, and it is translucent so
        // transparent parts of the view show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = gravity;
        windowManager.addView(view, params);
        showingView = view;
    }

    public boolean isShowing() {
        return showingView != null;
    }

    public void dismiss() {
        if (showingView != null) {
            windowManager.removeView(showingView);
            showingView = null;
        }
    }
}
