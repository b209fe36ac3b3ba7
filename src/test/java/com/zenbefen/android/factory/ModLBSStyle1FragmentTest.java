/*
 * Tests the place-sorts tab of the menu. The server answers lbs/sort_new.json, the test taps the
 * "周边" tab, and the child fragment tagged "lbs" must fill its ListViewLayout with that answer. The
 * adapter packs two sorts into each row, so three sorts make two rows, and the last row's second
 * cell is hidden. The second test shows that an empty answer hides the list behind the no-data
 * text. It also shows that a new MainActivity still lists the earlier sorts after the served file
 * is removed.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

public class ModLBSStyle1FragmentTest extends MenuTestBase {

    @Test
    public void placesTabListsSortsFromServer() throws Exception {
        // The three sorts differ on purpose: one has an image, one has a subset, one is bare. A
        // row needs only id and name.
        serve("lbs/sort_new.json", "[{\"id\":\"1\",\"name\":\"美食\",\"image\":{\"host\":\"h/\",\"dir\":\"d/\",\"filepath\":\"\",\"filename\":\"f.png\"}},"
                + "{\"id\":\"2\",\"name\":\"酒店\",\"subset\":[{\"id\":\"21\",\"name\":\"宾馆\"}]},{\"id\":\"3\",\"name\":\"银行\"}]");
        Fragment menu = startMenu();
        tap(menu.getView(), "周边", true);
        Fragment lbs = menu.getChildFragmentManager().findFragmentByTag("lbs");
        assertTrue(lbs instanceof ModLBSStyle1Fragment);
        ListViewLayout list = find(lbs.getView(), ListViewLayout.class);
        // With two sorts per row, three sorts give two rows (3 / 2 rounded up), so a count of 2
        // shows the answer has arrived.
        waitFor(() -> list.getAdapter().getCount() == 2);
        // Exactly one request, carrying appkey and offset=0, proves the tab loaded its sorts once.
        assertEquals(1, requestsTo("lbs/sort_new.json?appkey=aijian&offset=0").size());
        // A null convertView makes the adapter inflate a fresh row; row 0 holds sorts 0 and 1.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(java.util.Arrays.asList("美食", "酒店"), texts(row));
        // 单数时末行第二格不显示
        View last = list.getAdapter().getView(1, null, list);
        assertEquals("银行", texts(last).get(0));
        // INVISIBLE rather than GONE keeps the empty cell's space, so the lone sort keeps half the
        // row's width.
        assertEquals(View.INVISIBLE, last.findViewById(com.zenbefen.android.factory.modlbsstyle1.R.id.item_layout2).getVisibility());
    }

    /**
     * Needs a menu from startMenu; after the tap, the "lbs" child fragment must exist, or getView
     * is reached on null.
     */
    private static ListViewLayout sorts(Fragment menu) {
        tap(menu.getView(), "周边", true);
        return find(menu.getChildFragmentManager().findFragmentByTag("lbs").getView(), ListViewLayout.class);
    }

    @Test
    public void noSortsShowNoDataAndOfflineTheCachedSortsShow() throws Exception {
        serve("lbs/sort_new.json", "[]");
        ListViewLayout list = sorts(startMenu());
        // An empty array hides the list itself (GONE), and the "暂无数据" text takes its place.
        waitFor(() -> list.getListView().getVisibility() == View.GONE);
        assertTrue(findByText(list, "暂无数据").isShown());

        serve("lbs/sort_new.json", "[{\"id\":\"1\",\"name\":\"美食\"},{\"id\":\"2\",\"name\":\"酒店\"},{\"id\":\"3\",\"name\":\"银行\"}]");
        // A refresh asks again and now gets three sorts, which fill two rows.
        list.onRefresh();
        waitFor(() -> list.getAdapter().getCount() == 2);
        // The served file is removed, so later requests get no sort list from the server.
        new File(dataDir, "lbs/sort_new.json").delete();
        // A second MainActivity built from scratch acts like the app starting again.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        ListViewLayout offline = sorts(again.get().getSupportFragmentManager().findFragmentById(com.zenbefen.android.factory.compbase.R.id.main_fragment_container));
        // Three requests in all: the first load, the refresh, and this activity's load, which has
        // no answer to use.
        waitFor(() -> requestsTo("lbs/sort_new.json").size() == 3);
        // Row 1 still shows the third sort, so the rows come from the earlier answer that was
        // kept.
        assertEquals("银行", texts(offline.getAdapter().getView(1, null, offline)).get(0));
        // The second activity is torn down here so that it does not outlive the test.
        again.pause().stop().destroy();
    }
}
