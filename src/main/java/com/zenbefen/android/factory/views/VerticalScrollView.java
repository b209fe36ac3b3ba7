/*
 * Lets a ScrollView leave a gesture to its children when the finger has moved more sideways than
 * vertically since touch-down.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 只接管竖向滑动的 ScrollView：横向为主的滑动留给子视图（如横排的图片）。
 */
public class VerticalScrollView extends ScrollView {
    /**
     * Touch-down position, recorded on every ACTION_DOWN and compared against each later move.
     */
    private float downX, downY;

    public VerticalScrollView(Context context) {
        super(context);
    }

    public VerticalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Compares total displacement since touch-down. A move of 30 across and 10 down
                // returns false, leaving the gesture with the child. Equal distances count as
                // vertical and go to the ScrollView.
                if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
                    return false;
                }
                break;
            default:
                break;
        }
        // Down events, vertical-dominant moves and all other actions fall through to ScrollView's
        // own interception logic.
        return super.onInterceptTouchEvent(ev);
    }
}
