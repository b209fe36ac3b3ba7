/*
 * WebView subclass that forwards every scroll change to one optional listener, passing only the
 * new horizontal and vertical offsets.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 滚动时通知外面的 WebView。
 */
public class ObservableWebView extends WebView {
    private OnScrollChangedListener onScrollChangedListener;

    public ObservableWebView(Context context) {
        super(context);
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The WebView's own handling runs first, so the listener sees the position after the
        // scroll has been applied.
        super.onScrollChanged(l, t, oldl, oldt);
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(l, t);
        }
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int x, int y);
    }
}
