/*
 * Zooms and pans by changing the view's own scaleX, scaleY, pivot and translation, not an image
 * matrix. onTouch feeds every event to a ScaleGestureDetector and a GestureDetector and always
 * consumes it. Both routes change the single scale field through zoomBy.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * 给 ImageView 加上缩放：双指缩放（1 倍到最大倍数）、双击在 1 倍/中间倍数/最大倍数间切换、放大后拖动；单击交给 OnViewTapListener
 */
public class PhotoViewAttacher implements View.OnTouchListener {

    private final ImageView imageView;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    /**
     * Current zoom; zoomBy keeps it at 1 or above.
     */
    private float scale = 1f;
    private float midScale = 1.75f;
    private float maxScale = 3f;
    private OnViewTapListener onViewTapListener;

    public PhotoViewAttacher(ImageView view) {
        imageView = view;
        imageView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(view.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(imageView, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Cycles from 1 to midScale to maxScale and back to 1, which assumes 1 < midScale
                // < maxScale. With the defaults, 1 goes to 1.75, 1.75 to 3, and 3 back to 1.
                float next = scale < midScale ? midScale : (scale < maxScale ? maxScale : 1f);
                zoomBy(next / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging works only when zoomed. The distances are the previous position minus
                // the current one, so they are subtracted.
                if (scale > 1f) {
                    imageView.setTranslationX(imageView.getTranslationX() - distanceX);
                    imageView.setTranslationY(imageView.getTranslationY() - distanceY);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Forwarded because onTouch consumes every event, so the view's own long-click
                // handling never sees them.
                imageView.performLongClick();
            }
        });
        scaleDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // The pinch target is clamped to [1, maxScale]: at scale 2.5 with maxScale 3, a
                // factor of 1.5 asks for 3.75 and is held to 3.
                float target = Math.max(1f, Math.min(maxScale, scale * detector.getScaleFactor()));
                zoomBy(target / scale, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    public void setMaxScale(float maxScale) {
        this.maxScale = maxScale;
    }

    public void setMidScale(float midScale) {
        this.midScale = midScale;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        this.onViewTapListener = listener;
    }

    private void zoomBy(float factor, float x, float y) {
        scale = Math.max(1f, scale * factor);
        // Back at 1, any pan offset is cleared so the image returns to its place.
        if (scale == 1f) {
            imageView.setTranslationX(0);
            imageView.setTranslationY(0);
        }
        imageView.setPivotX(x);
        imageView.setPivotY(y);
        imageView.setScaleX(scale);
        imageView.setScaleY(scale);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Scale detection runs first, then the tap, double-tap and scroll detector, on every
        // event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface OnViewTapListener {
        void onViewTap(View view, float x, float y);
    }
}
