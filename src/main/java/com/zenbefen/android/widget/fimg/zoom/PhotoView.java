/*
 * An ImageView that zooms through a PhotoViewAttacher created in its constructor and turns single
 * taps into alternating hide and show calls. Both listener setters install the same toggleListener
 * on the attacher, and setOnViewTapListener replaces it. Whichever setter was called last
 * therefore decides what a tap does.
 */
package com.zenbefen.android.widget.fimg.zoom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zenbefen.android.widget.fimg.interfaces.OnImageViewHideListener;
import com.zenbefen.android.widget.fimg.interfaces.OnImageViewShowListener;

/**
 * 可缩放的图片（缩放手势见 PhotoViewAttacher），图片按宽高比完整显示
 */
public class PhotoView extends ImageView {

    private final PhotoViewAttacher attacher;
    private OnImageViewShowListener showListener;
    private OnImageViewHideListener hideListener;
    /** 单击切换：当前是否显示着标题栏等 */
    private boolean chromeShown = true;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        // The attacher makes itself the view's touch listener, so setting another OnTouchListener
        // on this view removes both zooming and taps.
        attacher = new PhotoViewAttacher(this);
    }

    public void setMaxScale(float maxScale) {
        attacher.setMaxScale(maxScale);
    }

    public void setMidScale(float midScale) {
        attacher.setMidScale(midScale);
    }

    /**
     * 单击图片时交替调用隐藏、显示（先隐藏）
     */
    public void setOnImageViewHideListener(OnImageViewHideListener listener) {
        hideListener = listener;
        attacher.setOnViewTapListener(toggleListener);
    }

    public void setOnImageViewShowListener(OnImageViewShowListener listener) {
        showListener = listener;
        attacher.setOnViewTapListener(toggleListener);
    }

    private final PhotoViewAttacher.OnViewTapListener toggleListener = new PhotoViewAttacher.OnViewTapListener() {
        @Override
        public void onViewTap(View view, float x, float y) {
            // The flag flips even when the matching listener is missing, so the hide and show
            // sequence never skips a step.
            chromeShown = !chromeShown;
            if (chromeShown && showListener != null) {
                showListener.show();
            } else if (!chromeShown && hideListener != null) {
                hideListener.hide();
            }
        }
    };

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        attacher.setOnViewTapListener(listener);
    }
}
