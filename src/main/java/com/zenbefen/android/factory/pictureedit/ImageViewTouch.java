/*
 * Image view with pinch zoom built from two matrices. baseMatrix fits the drawable centred inside
 * the view and is recomputed on a new bitmap or a layout change. suppMatrix collects gesture
 * scaling in view coordinates. The displayed matrix is always base followed by supp, so zoom
 * survives relayout and is reset only by a new bitmap.
 */
package com.zenbefen.android.factory.pictureedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可两指缩放的图片：图片先按比例居中放满视图，再按手势缩放；getImageViewMatrix 为原图到视图的矩阵。
 */
public class ImageViewTouch extends ImageView {
    private final Matrix baseMatrix = new Matrix();
    private final Matrix suppMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;

    public ImageViewTouch(Context context) {
        this(context, null);
    }

    public ImageViewTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX scale type makes the view draw with setImageMatrix instead of its own fitting.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales multiply frame by frame around the fingers' midpoint. For example,
                // factors 1.1 then 1.2 give 1.32 overall. No lower or upper limit is applied.
                suppMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(getImageViewMatrix());
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Reset before fit, so a new image starts unzoomed.
        suppMatrix.reset();
        fit();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only bounds changes refit; the zoom in suppMatrix is kept.
        if (changed) {
            fit();
        }
    }

    /**
     * 图片按比例居中放满视图
     */
    private void fit() {
        Drawable drawable = getDrawable();
        // Before the first layout the size is 0, so the fit waits for onLayout.
        if (drawable == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // For example, a 400x200 image in an 800x800 view scales by 2 to 800x400 and is shifted
        // down 200 to centre it.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(getImageViewMatrix());
    }

    public Matrix getImageViewMatrix() {
        Matrix matrix = new Matrix(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, so pinch focus points are in view
        // coordinates.
        matrix.postConcat(suppMatrix);
        return matrix;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Every event is reported handled so the detector sees whole gestures; one-finger drags do
        // not move the image.
        return true;
    }
}
