// Stand-in for the com.library floating action menu: lays sub-action views on an arc around a main button.
package com.library;

import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    public static class Item {
        final View view;
        final int width;
        final int height;
        /** Centre of the item in the container, set when the menu opens. */
        int x;
        int y;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    private final View mainActionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<Item> subActionItems;
    private final DefaultAnimationHandler2 animationHandler;
    private final boolean animated;
    private MenuStateChangeListener stateChangeListener;
    private final Point center = new Point();
    private boolean open;

    /**
     * Angles are in degrees, clockwise from the right (screen y grows downwards), so 200 to 340
     * is an arc above the button. The items are laid in the activity's content view; the app
     * passes false for systemOverlay.
     */
    public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius, List<Item> subActionItems,
                              DefaultAnimationHandler2 animationHandler, boolean animated,
                              MenuStateChangeListener stateChangeListener, boolean systemOverlay) {
        // systemOverlay is never stored, so true has no effect here. In the library, true puts the
        // sub-action items in a system overlay window instead of the content view.
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems;
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.stateChangeListener = stateChangeListener;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        this.stateChangeListener = listener;
    }

    public boolean isOpen() {
        return open;
    }

    public void open(boolean animated) {
        ViewGroup container = (ViewGroup) mainActionView.getRootView().findViewById(android.R.id.content);
        if (container == null) {
            return;
        }
        int[] anchor = new int[2];
        int[] origin = new int[2];
        mainActionView.getLocationInWindow(anchor);
        container.getLocationInWindow(origin);
        center.set(anchor[0] - origin[0] + mainActionView.getWidth() / 2,
                anchor[1] - origin[1] + mainActionView.getHeight() / 2);
        int count = subActionItems.size();
        for (int i = 0; i < count; i++) {
            Item item = subActionItems.get(i);
            double degrees = count > 1 ? startAngle + (endAngle - startAngle) * i / (double) (count - 1)
                    : (startAngle + endAngle) / 2.0;
            item.x = center.x + (int) Math.round(radius * Math.cos(Math.toRadians(degrees)));
            item.y = center.y + (int) Math.round(radius * Math.sin(Math.toRadians(degrees)));
            item.view.animate().cancel();
            item.view.setTranslationX(0);
            item.view.setTranslationY(0);
            item.view.setAlpha(1f);
            if (item.view.getParent() != null) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height, Gravity.TOP | Gravity.START);
            params.leftMargin = item.x - item.width / 2;
            params.topMargin = item.y - item.height / 2;
            container.addView(item.view, params);
        }
        open = true;
        if (animated && this.animated && animationHandler != null) {
            animationHandler.animateMenuOpening(subActionItems, center);
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        open = false;
        if (animated && this.animated && animationHandler != null) {
            animationHandler.animateMenuClosing(subActionItems, center);
        } else {
            for (Item item : subActionItems) {
                removeItemView(item.view);
            }
        }
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    static void removeItemView(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
