/*
 * A long press marks an item and dims it. Touch events are then consumed until release, when the
 * item under the finger is passed to DragAdapter.exchange as the drop target. dragPosition is the
 * only state, and it is reset to INVALID_POSITION after every release or cancel.
 */
package com.zenbefen.android.factory.views.draggrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

import com.zenbefen.android.factory.views.drag.OtherGridView;

/**
 * 可拖动排序的格子：长按一项后拖到另一项的位置松手，两者换到新次序（DragAdapter.exchange）。
 */
public class DragGrid extends OtherGridView {
    /**
     * Adapter position of the item being dragged, or INVALID_POSITION when no drag is active.
     */
    private int dragPosition = INVALID_POSITION;

    public DragGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                dragPosition = position;
                view.setAlpha(0.5f);
                // Returning true consumes the long press, so no item click follows it.
                return true;
            }
        });
    }

    /**
     * 每行的格数
     */
    public void setColumns(int columns) {
        setNumColumns(columns);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragPosition != INVALID_POSITION && (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL)) {
            // The drop target is the item under the release point; a release between items gives
            // INVALID_POSITION and nothing moves.
            int dropPosition = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (ev.getAction() == MotionEvent.ACTION_UP && dropPosition != INVALID_POSITION && getAdapter() instanceof DragAdapter) {
                ((DragAdapter) getAdapter()).exchange(dragPosition, dropPosition);
            }
            // Child indexes are offset by the first visible position, and the child may be null,
            // so the null check guards the alpha reset.
            View dragged = getChildAt(dragPosition - getFirstVisiblePosition());
            if (dragged != null) {
                dragged.setAlpha(1f);
            }
            dragPosition = INVALID_POSITION;
            return true;
        }
        // While a drag is active every other event is consumed, so the grid neither scrolls nor
        // clicks.
        return dragPosition != INVALID_POSITION || super.onTouchEvent(ev);
    }
}
