/*
 * Tests the nearby-places module's category list, place list, place detail and map under
 * Robolectric, using list, category and detail answers written before each test. Each screen is
 * opened from the intent the previous step started through the application, and its controller is
 * kept so the screen can be destroyed after the test. Helpers wait on the main looper until the
 * list or detail content has loaded. Assertions cover shown texts, request parameters, the call
 * intent, cache fallback and search paging.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.modlbsstyle1.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ModLBSStyle1DetailTest extends MenuTestBase {
    /**
     * Controllers of every screen opened by open; close destroys them after each test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void serveLbs() throws Exception {
        serve("lbs/sort_new.json", "[{\"id\":\"1\",\"name\":\"文化\"}]");
        // One category marked selected and one area with a single 3 km subset; the list request is
        // expected to send these ids.
        serve("lbs/sort_all.json", "{\"sort\":[{\"id\":\"1\",\"name\":\"文化\",\"selected\":\"1\"}],"
                + "\"areas\":[{\"id\":\"0\",\"name\":\"附近\",\"subset\":[{\"id\":\"3\",\"name\":\"3千米\"}]}]}");
        serve("lbs/list.json", "[{\"id\":\"7\",\"title\":\"图书馆\",\"address\":\"文化路1号\",\"distance\":\"1.2km\","
                + "\"baidu_latitude\":\"31.2\",\"baidu_longitude\":\"121.4\"}]");
        serve("lbs/detail.json", "[{\"title\":\"图书馆\",\"address\":\"文化路1号\",\"content\":\"藏书百万册\",\"stime\":\"09:00\","
                + "\"etime\":\"21:00\",\"tel\":[{\"tel\":\"021-1\"},{\"tel\":\"021-2\"}]}]");
    }

    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    private <T extends Activity> T open(Class<T> type) {
        // Screens are started through the application, so the intent comes from the application's
        // queue, not from an activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Also reports window focus to the screen after setup.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true);
        opened.add(controller);
        return controller.get();
    }

    /** 分类列表里的地点行（两个头之后） */
    private static ListView rows(Activity places) throws Exception {
        ListView list = places.findViewById(R.id.list_view);
        // The list only counts as loaded once its adapter is wrapped with headers and the wrapped
        // adapter has at least one place; with two headers, the first place is at position 2.
        waitFor(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() > 0);
        return list;
    }

    private static View loaded(Activity detail) throws Exception {
        View content = detail.findViewById(R.id.lbs_detail_layout);
        // The detail layout becomes visible only after the detail answer has been applied.
        waitFor(() -> content.getVisibility() == View.VISIBLE);
        return content;
    }

    @Test
    public void categoryListsPlacesAndAPlaceShowsItsDetail() throws Exception {
        Fragment menu = startMenu();
        tap(menu.getView(), "周边", true);
        ListViewLayout sorts = find(menu.getChildFragmentManager().findFragmentByTag("lbs").getView(), ListViewLayout.class);
        waitFor(() -> findByText(sorts.getAdapter().getView(0, null, sorts), "文化") != null);
        ((View) findByText(sorts.getAdapter().getView(0, null, sorts), "文化").getParent()).performClick();
        Activity places = open(ModLBSStyle1Detail1Activity.class);
        ListView list = rows(places);
        assertEquals("1.图书馆", texts(list.getAdapter().getView(2, null, list)).get(0));
        // The selected category id 1 and the area subset id 3 become the list query's sort_ids and
        // distance_id.
        assertTrue(requestsTo("lbs/list.json").get(0).contains("sort_ids=1&distance_id=3"));
        list.performItemClick(null, 2, list.getAdapter().getItemId(2));
        List<String> shown = texts(loaded(open(ModLBSStyle1Detail2Activity.class)));
        assertTrue(shown.containsAll(java.util.Arrays.asList("图书馆", "文化路1号", "021-1", "09:00-21:00", "藏书百万册")));
        // The detail request uses the id 7 of the tapped place.
        assertTrue(requestsTo("lbs/detail.json").get(0).contains("&id=7"));
    }

    @Test
    public void callDialsTheChosenNumber() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("id", "7");
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "lbs", "ModLBSStyle1Detail2", null, bundle);
        Activity detail = open(ModLBSStyle1Detail2Activity.class);
        loaded(detail);
        detail.findViewById(R.id.lbs_detail_call_layout).performClick();
        ((AlertDialog) latestDialog()).getListView().performItemClick(null, 1, 1);
        Intent call = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:021-2", call.getDataString());
    }

    @Test
    public void countersShowWhenThePlaceHasBoth() throws Exception {
        // The field value is a JSON string inside the JSON, with one counter of 5 and one of 0.
        serve("lbs/detail.json", "[{\"title\":\"自行车站\",\"field\":\"[{\\\"field\\\":\\\"catalog[kj_num]\\\",\\\"type\\\":\\\"text\\\","
                + "\\\"zh_name\\\":\\\"可借\\\",\\\"selected\\\":\\\"5\\\"},{\\\"field\\\":\\\"catalog[kt_num]\\\",\\\"type\\\":\\\"text\\\","
                + "\\\"zh_name\\\":\\\"可停\\\",\\\"selected\\\":\\\"0\\\"}]\"}]");
        Bundle bundle = new Bundle();
        bundle.putString("id", "8");
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "lbs", "ModLBSStyle1Detail2", null, bundle);
        Activity detail = open(ModLBSStyle1Detail2Activity.class);
        loaded(detail);
        View counters = detail.findViewById(R.id.lbs_detail_space_layout);
        assertEquals(View.VISIBLE, counters.getVisibility());
        // A counter of 0 is still shown next to its label.
        assertTrue(texts(counters).containsAll(java.util.Arrays.asList("5", "可借", "0", "可停")));
    }

    /** 与 LBSAdapter 点分类时一样打开地点列表 */
    private Activity places() {
        Bundle bundle = new Bundle();
        bundle.putString("id", "1");
        bundle.putString("name", "文化");
        Go2Util.startDetailActivity(RuntimeEnvironment.getApplication(), "lbs", "ModLBSStyle1Detail1", null, bundle);
        return open(ModLBSStyle1Detail1Activity.class);
    }

    @Test
    public void placesComeFromCacheWhenTheServerFails() throws Exception {
        // The first load stores the list; deleting the answer file then makes the second request
        // fail.
        rows(places());
        new File(dataDir, "lbs/list.json").delete();
        ListView list = rows(places());
        // The second screen must still show the place, read from what the first load stored.
        assertEquals("1.图书馆", texts(list.getAdapter().getView(2, null, list)).get(0));
    }

    @Test
    public void placesLoadWhenTheCategoriesFail() throws Exception {
        // The category request fails, yet the place list is still expected to load.
        new File(dataDir, "lbs/sort_all.json").delete();
        ListView list = rows(places());
        assertEquals("1.图书馆", texts(list.getAdapter().getView(2, null, list)).get(0));
    }

    @Test
    public void mapMarkerOpensThePlaceDetail() throws Exception {
        Activity places = places();
        rows(places);
        findByText(places.getWindow().getDecorView(), "地图").performClick();
        Activity mapScreen = open(LBSMapActivity.class);
        BaiduMap map = ((MapView) mapScreen.findViewById(R.id.bmapView)).getMap();
        // Selecting the single marker fills in the map's detail button for that place.
        map.performMarkerClick(map.getMarkers().get(0));
        mapScreen.findViewById(R.id.lbs_map_detail_btn).performClick();
        assertTrue(texts(loaded(open(ModLBSStyle1Detail2Activity.class))).contains("藏书百万册"));
    }

    @Test
    public void moreSearchedPlacesKeepTheSearchTerm() throws Exception {
        StringBuilder page = new StringBuilder("[");
        // Ten places fill a page, so the list offers a "more" row at the end.
        for (int i = 0; i < 10; i++) {
            page.append(i == 0 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"title\":\"馆").append(i).append("\"}");
        }
        serve("lbs/list.json", page.append("]").toString());
        Activity places = places();
        ListView list = rows(places);
        Object unsearched = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        EditText search = places.findViewById(R.id.search_et);
        search.setText("馆");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Waits until the search results have replaced the adapter that was in place before the
        // search.
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != unsearched);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // 查看更多
        // The requests are the first load, the search and "more", so the third request must keep
        // the search term in k.
        waitFor(() -> requestsTo("lbs/list.json").size() == 3);
        assertTrue(requestsTo("lbs/list.json").get(2).contains("&k=%E9%A6%86"));
    }
}
