// Stand-in for the com.library floating menu's animation: the sub-action views slide out of the main button and back into it.
package com.library;

import android.graphics.Point;
import android.view.View;

import java.util.List;

public class DefaultAnimationHandler2 {

    private static final int DURATION = 300;

    void animateMenuOpening(List<FloatingActionMenu.Item> items, Point center) {
        for (FloatingActionMenu.Item item : items) {
            item.view.setTranslationX(center.x - item.x);
            item.view.setTranslationY(center.y - item.y);
            item.view.setAlpha(0f);
            item.view.animate().translationX(0).translationY(0).alpha(1f).setDuration(DURATION);
        }
    }

    /** Each view leaves its container once it is back in the main button. */
    void animateMenuClosing(List<FloatingActionMenu.Item> items, Point center) {
        for (FloatingActionMenu.Item item : items) {
            final View view = item.view;
            view.animate().translationX(center.x - item.x).translationY(center.y - item.y).alpha(0f)
                    .setDuration(DURATION).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            FloatingActionMenu.removeItemView(view);
                        }
                    });
        }
    }
}
