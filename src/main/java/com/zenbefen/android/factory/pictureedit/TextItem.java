/*
 * A text label with its own paint, placed by its baseline origin (x, y) in view coordinates. draw
 * paints it at that point on a view canvas. drawText reuses draw under the inverse of the
 * image-to-view matrix, which puts the label on the original image. contains hit-tests a view
 * point against the measured width and the text bounds.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * LabelTextView 上的一段文字：左下角（基线起点）在视图坐标 (x, y)
 */
public class TextItem {
    private final String text;
    private final Paint paint;
    /**
     * Package-private so the owning view can move the label directly.
     */
    float x, y;

    TextItem(String text, Typeface typeface, int color, float textSize) {
        this.text = text;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(textSize);
    }

    float getWidth() {
        return paint.measureText(text);
    }

    void draw(Canvas canvas) {
        canvas.drawText(text, x, y, paint);
    }

    /**
     * 画到原图上：baseMatrix 把原图映射到视图，用它的逆把文字从视图位置映射回原图
     */
    public void drawText(Canvas canvas, Matrix baseMatrix) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted (e.g. zero scale) leaves the canvas untouched.
        if (!baseMatrix.invert(inverse)) {
            return;
        }
        // save/restore keeps the inverse matrix from affecting later drawing on the same canvas.
        canvas.save();
        canvas.concat(inverse);
        draw(canvas);
        canvas.restore();
    }

    /**
     * 视图上的点 (x, y) 是否落在文字上
     */
    boolean contains(float px, float py) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // getTextBounds is relative to the baseline origin, so top is negative; e.g. top -20 and
        // bottom 5 at y=100 give a vertical range of 80..105. The horizontal range uses the
        // measured advance width starting at x.
        bounds.offset((int) x, (int) y);
        return px >= x && px <= x + getWidth() && py >= bounds.top && py <= bounds.bottom;
    }
}
