/*
 * Shows its image clipped to a rounded rectangle whose corner radius is half the shorter side.
 */
package com.zenbefen.android.factory.ui.views.imageview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按宽高中较短一边的一半裁成圆角（正方形时为圆）
 */
public class RoundAngleImageView extends ImageView {

    private final Path path = new Path();

    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example 200x100 gives radius 50, making semicircular ends; a square gives a full
        // circle.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        path.reset();
        path.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, Path.Direction.CW);
        // The clip is set before super.onDraw so the image is painted only inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
