/*
 * Overlay view that holds bitmap stickers in insertion order, each keyed by a rising counter.
 * addBitImage centers a new sticker using the view's current size. onDraw paints the stickers
 * oldest first, so later ones sit on top. onTouchEvent picks the topmost sticker under the finger
 * on down, then shifts that sticker's matrix by each move delta. A touch that misses every sticker
 * returns false, so the gesture goes to the views underneath.
 */
package com.zenbefen.android.factory.pictureedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 盖在图片上的贴图层：加入的贴图放在中间，手指按住贴图可拖动；没按在贴图上的触摸交给下层。
 */
public class StickerView extends View {
    /**
     * Keys come from imageCount and are never reused, so iteration order is insertion order, which
     * is also drawing order.
     */
    private LinkedHashMap<Integer, StickerItem> bank = new LinkedHashMap<Integer, StickerItem>();
    private int imageCount;
    private StickerItem current;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitImage(Bitmap bitmap) {
        StickerItem item = new StickerItem(bitmap);
        // Centering reads getWidth/getHeight at call time; before layout they are 0, so a 100x50
        // bitmap would start at (-50, -25).
        item.matrix.postTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        // Pre-increment makes the first key 1.
        bank.put(++imageCount, item);
        invalidate();
    }

    public LinkedHashMap<Integer, StickerItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (StickerItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // 后加的贴图在上面，先找它
                List<StickerItem> items = new ArrayList<StickerItem>(bank.values());
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false on a miss means this view gets no MOVE events for the rest of
                // the gesture.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Moves by the delta since the last event, e.g. the finger going from (10,10)
                    // to (14,7) moves the sticker by (4,-3); lastX/lastY are then updated so
                    // deltas do not pile up.
                    current.matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return current != null;
            default:
                // Up, cancel and any other action end the drag.
                current = null;
                return false;
        }
    }
}
