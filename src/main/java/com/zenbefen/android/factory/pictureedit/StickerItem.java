/*
 * Sticker drawn by mapping its whole bitmap through matrix. Hit-testing maps the view point back
 * into bitmap pixels and checks it against srcRect, so it stays right under any scale, rotation or
 * shift set on matrix.
 */
package com.zenbefen.android.factory.pictureedit;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;

/**
 * 贴图：图片 bitmap 经 matrix 画到 StickerView 上；srcRect 为图片自身的范围
 */
public class StickerItem {
    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public Rect srcRect;

    public StickerItem(Bitmap bitmap) {
        this.bitmap = bitmap;
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
    }

    /**
     * 视图上的点 (x, y) 是否落在贴图上
     */
    boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            // A matrix that cannot be inverted, such as one with zero scale, never counts as hit.
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        // Casting to int truncates toward zero, so points just left of or above the edge, between
        // -1 and 0, still count as inside.
        return srcRect.contains((int) point[0], (int) point[1]);
    }
}
