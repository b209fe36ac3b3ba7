/*
 * Overlay that holds movable text items in a map ordered by insertion and keyed by increasing ids.
 * Drawing follows that order, so later text lies on top. Touch hit-testing runs in reverse so the
 * topmost item is grabbed. A drag moves that item until the gesture ends.
 */
package com.zenbefen.android.factory.pictureedit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 盖在图片上的文字层：加入的文字放在中间，手指按住文字可拖动；没按在文字上的触摸交给下层。
 */
public class LabelTextView extends View {
    /**
     * getBank returns this live map, not a copy; keys are never reused.
     */
    private LinkedHashMap<Integer, TextItem> bank = new LinkedHashMap<Integer, TextItem>();
    private int textCount;
    private int textColor = Color.WHITE;
    private TextItem current;
    private float lastX, lastY;

    public LabelTextView(Context context) {
        super(context);
    }

    public LabelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 之后加入的文字的颜色
     */
    public void setTextColor(int color) {
        this.textColor = color;
    }

    public void addText(Typeface typeface, String text) {
        TextItem item = new TextItem(text, typeface, textColor, Util.toDip(18));
        // Centred horizontally by the item's width. Before layout, width and height are 0, so x is
        // minus half the text width and y is 0.
        item.x = (getWidth() - item.getWidth()) / 2f;
        item.y = getHeight() / 2f;
        // Pre-increment, so the first key is 1.
        bank.put(++textCount, item);
        invalidate();
    }

    public LinkedHashMap<Integer, TextItem> getBank() {
        return bank;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (TextItem item : bank.values()) {
            item.draw(canvas);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw getAction is used, so a second finger's events fall to default and end the drag.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                current = null;
                // 后加的文字在上面，先找它
                List<TextItem> items = new ArrayList<TextItem>(bank.values());
                for (int i = items.size() - 1; i >= 0; i--) {
                    if (items.get(i).contains(event.getX(), event.getY())) {
                        current = items.get(i);
                        break;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning false on a miss declines the rest of the gesture, so later MOVE events
                // do not arrive here.
                return current != null;
            case MotionEvent.ACTION_MOVE:
                if (current != null) {
                    // Moves by the change since the last event, so the finger keeps its grab
                    // offset inside the text.
                    current.x += event.getX() - lastX;
                    current.y += event.getY() - lastY;
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                return current != null;
            default:
                // UP, CANCEL and any other action end the drag.
                current = null;
                return false;
        }
    }
}
