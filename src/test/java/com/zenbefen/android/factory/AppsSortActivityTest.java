/*
 * Checks the app sorting screen. The test opens AppsSortActivity through Go2Util from the menu,
 * drags the second grid cell onto the first, and taps a cell to move it to the other group. It
 * then presses "完成" and reads both saved channel lists back from the database through
 * ChannelManage.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.apps.R;
import com.zenbefen.android.factory.bean.ChannelItem;
import com.zenbefen.android.factory.util.ChannelManage;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.draggrid.DragGrid;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class AppsSortActivityTest extends MenuTestBase {

    /**
     * Turns items into their module ids, so the lists can be compared by sign and in order.
     */
    private static List<String> signs(List<ChannelItem> items) {
        List<String> signs = new ArrayList<>();
        for (ChannelItem item : items) {
            signs.add(item.getModule_id());
        }
        return signs;
    }

    @Test
    public void dragReordersTapHidesAndDoneSaves() {
        startMenu();
        Go2Util.goTo(activity, "", "apps#AppsSort", "", null);
        // The intent that Go2Util started is read from the menu activity's shadow and used to
        // build the screen.
        AppsSortActivity sort = Robolectric.buildActivity(AppsSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        DragGrid grid = (DragGrid) sort.findViewById(R.id.life_drag_gridview);
        // 长按“公交”拖到第一格
        View first = grid.getChildAt(0);
        // The long-click listener is called directly to start the drag. An ACTION_UP one pixel
        // inside the first cell's corner then drops the dragged item onto cell 0.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        grid.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        // 点“周边”移到其他应用
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // One second of main-looper time lets delayed tasks from the drag and the click run before
        // saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        findByText(sort.getWindow().getDecorView(), "完成").performClick();
        ChannelManage channels = ChannelManage.getManage(Util.getFinalDb());
        // After "完成", the user list holds the reordered remaining signs and the other list holds
        // the one that was tapped away.
        assertEquals(java.util.Arrays.asList("bus", "news", "phone", "realtimebus"), signs(channels.getUserChannel()));
        assertEquals(java.util.Arrays.asList("lbs"), signs(channels.getOtherChannel()));
    }
}
