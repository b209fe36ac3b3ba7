/*
 * Drives the bus and real-time bus modules through the main menu under Robolectric. Before acting,
 * each test writes the server's JSON answers with serve. Helpers open a menu tab and tap a column,
 * then follow each screen to the next by building an activity from the intent the current one
 * started. waitFor pumps the main looper until network answers have been applied. Assertions read
 * drawn texts, adapter rows and visibilities, server request lines through requestsTo, toasts and
 * dialogs, and the local database for saved transfers.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.baidu.mapapi.map.MapView;
import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.BusFavorTransferBean;
import com.zenbefen.android.factory.modbusstyle1.R;
import com.zenbefen.android.factory.ui.views.viewpager.MyViewPager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.xlistview.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** 公交模块与实时公交模块：从主菜单进入，按用户的操作走到各结果页。 */
public class BusTest extends MenuTestBase {

    /**
     * Shared line answer with one station list per direction, keyed "1" and "2". The result screen
     * is expected to head each direction with that list's last station, so the headings name 汽车南站
     * and 火车站.
     */
    private static final String LINE = "{\"error_message\":\"0\",\"data\":{\"0\":{\"name\":\"1路\"},"
            + "\"stations\":{\"1\":\"火车站,人民广场,汽车南站\",\"2\":\"汽车南站,人民广场,火车站\"}}}";

    /**
     * Returns the bus fragment's root view, so callers look up views across every column from
     * there.
     */
    private View openBus(String column) {
        Fragment bus = startMenuAt("公交");
        tap(bus.getView(), column, false);
        return bus.getView();
    }

    /**
     * Child fragments are looked up by tag: "bus" for the 公交 tab and "realtimebus" for any other
     * tab.
     */
    private Fragment startMenuAt(String tab) {
        Fragment menu = startMenu();
        tap(menu.getView(), tab, true);
        return menu.getChildFragmentManager().findFragmentByTag(tab.equals("公交") ? "bus" : "realtimebus");
    }

    private <T extends Activity> T next(Class<T> type) throws InterruptedException {
        return next(activity, type);
    }

    /** The screen that the app started from this one, once the answer it waits for has come. */
    private static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        // Blocks, within waitFor's limit, until the source screen has started at least one
        // activity; the answer that triggers the launch arrives off the main thread.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A screen may start more than one activity, so intents for other classes are taken off
        // the queue and skipped until one matches the requested type.
        while (intent != null && !intent.getComponent().getClassName().equals(type.getName())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        // setup runs the create, start and resume steps, so the returned screen's views are ready
        // to query.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void clickRow(ListView list, int position) {
        // Fires the item click for an adapter position, passing a row view freshly built by the
        // adapter and an id of 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    @Test
    public void lineSearchListsMatchesAndShowsBothDirections() throws Exception {
        // Both suggested lines contain the typed "1", so two suggestion rows are expected.
        serve("bus/line_info.json", "{\"data\":{\"line_list\":[\"1路\",\"11路\"]}}");
        serve("bus/line.json", LINE);
        View root = openBus("线路");
        ((EditText) root.findViewById(R.id.bus_line_input)).setText("1");
        ListView suggestions = root.findViewById(R.id.bus_line_suggestion_list);
        waitFor(() -> suggestions.getAdapter() != null);
        assertEquals(2, suggestions.getAdapter().getCount());
        clickRow(suggestions, 0);
        BusLineResultActivity result = next(BusLineResultActivity.class);
        // The line request must carry the chosen suggestion in its q parameter.
        assertTrue(requestsTo("/bus/line.json").get(0).contains("q=1%E8%B7%AF"));
        View content = result.findViewById(android.R.id.content);
        assertTrue(texts(content).containsAll(java.util.Arrays.asList("开往  汽车南站", "开往  火车站")));
        // The stations list has a header row, so position 2 is the second station in list "1",
        // 人民广场.
        XListView stations = result.findViewById(R.id.list_view);
        assertEquals("人民广场", ((TextView) stations.getAdapter().getView(2, null, stations)
                .findViewById(R.id.list_item_name)).getText().toString());
        // 点站台查实时公交：第二行只在有第二辆车时显示
        TextView first = result.findViewById(R.id.realtime_text1);
        TextView second = result.findViewById(R.id.realtime_text2);
        // Three answers are served in turn for the same station: no vehicle, two vehicles, then
        // one vehicle.
        String[] answers = {"{\"message\":\"暂无车辆\"}", "{\"result\":[{\"stationname\":\"1路\",\"stationnum\":\"2\"},"
                + "{\"stationname\":\"1路\",\"stationnum\":\"5\"}]}", "{\"result\":[{\"stationname\":\"1路\",\"stationnum\":\"3\"}]}"};
        String[] shown = {"暂无车辆", "车辆 到达 1路 距离本站 2站", "车辆 到达 1路 距离本站 3站"};
        // The second line is expected to be visible only for the two-vehicle answer.
        int[] secondShown = {View.GONE, View.VISIBLE, View.GONE};
        for (int i = 0; i < answers.length; i++) {
            serve("bus/realtime.json", answers[i]);
            clickRow(stations, 2);
            String text = shown[i];
            // Each click sends a new request, so the test waits for the text that this round's
            // answer should produce.
            waitFor(() -> first.getText().toString().equals(text));
            assertEquals(text, first.getText().toString());
            assertEquals("answer " + i, secondShown[i], second.getVisibility());
        }
        // The last answer only hides the second line, so it still holds the 5-station text from
        // the two-vehicle answer.
        assertEquals("车辆 到达 1路 距离本站 5站", second.getText().toString());
    }

    @Test
    public void stationSearchListsLinesAndOpensOne() throws Exception {
        // The entry named "null" is expected to be left out, so three entries give two rows.
        serve("bus/station_line.json", "{\"error_message\":\"0\",\"data\":[{\"name\":\"1路\"},{\"name\":\"null\"},{\"name\":\"5路\"}]}");
        serve("bus/line.json", LINE);
        View root = openBus("站台");
        ((EditText) root.findViewById(R.id.bus_station_input)).setText("人民广场");
        root.findViewById(R.id.bus_station_query_btn).performClick();
        BusStationResultActivity stations = next(BusStationResultActivity.class);
        XListView list = stations.findViewById(R.id.list_view);
        // Subtracting 2 removes the list's header and footer rows.
        assertEquals(2, list.getAdapter().getCount() - 2);
        // Position 2 is the second shown line, 5路, so the line request must ask for it.
        clickRow(list, 2);
        next(stations, BusLineResultActivity.class);
        assertTrue(requestsTo("/bus/line.json").get(0).contains("q=5%E8%B7%AF"));
    }

    @Test
    public void transferSearchGivesPlansAndDetailLegs() throws Exception {
        // A single plan with type "1", a total of 8 stops, one walking transfer between two stops,
        // and one leg of 3 stops and one of 5.
        serve("bus/change.json", "{\"error_message\":\"0\",\"data\":{\"type\":\"1\",\"result\":[{\"start\":\"火车站\","
                + "\"end\":\"大学城\",\"distance\":\"8\",\"station1\":[{\"mid1\":\"市政府\",\"mid2\":\"市政府东\"}],"
                + "\"line1\":[\"1路\"],\"line2\":[\"5路\"],\"distance1\":\"3\",\"distance2\":\"5\"}]}}");
        View root = openBus("换乘");
        root.findViewById(R.id.bus_transfer_query_btn).performClick();
        // With both inputs empty, the query stops at a toast and sends nothing; the single change
        // request asserted below depends on this.
        assertEquals("站点名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) root.findViewById(R.id.bus_transfer_start_input)).setText("火车站");
        ((EditText) root.findViewById(R.id.bus_transfer_end_input)).setText("大学城");
        root.findViewById(R.id.bus_transfer_query_btn).performClick();
        BusTransferResultActivity plans = next(BusTransferResultActivity.class);
        assertEquals(1, requestsTo("/bus/change.json").size());
        XListView list = plans.findViewById(R.id.list_view);
        View row = list.getAdapter().getView(1, null, list);
        // The summary combines distance 8 with the single transfer implied by type "1".
        assertTrue(texts(row).contains("共有8站 换乘1次"));
        assertTrue(texts(row).toString().contains("步行至 市政府东"));
        list.performItemClick(row, 1, 0);
        BusTransferResultDetailActivity detail = next(plans, BusTransferResultDetailActivity.class);
        java.util.List<String> legs = texts(detail.findViewById(android.R.id.content));
        assertTrue(legs.toString(), legs.containsAll(java.util.Arrays.asList("坐 1路 (3站);", "市政府", "步行至 市政府东 换乘 5路 (5站);")));
        // 点终点站：列出经过该站的线路
        serve("bus/station_line.json", "{\"error_message\":\"0\",\"data\":[{\"name\":\"5路\"}]}");
        // Tapping the end station looks up the lines that pass the plan's end stop, which the
        // encoded q parameter checked below must carry.
        detail.findViewById(R.id.bus_transfer_details_end_station).performClick();
        XListView lines = next(detail, BusStationResultActivity.class).findViewById(R.id.list_view);
        assertEquals(1, lines.getAdapter().getCount() - 2);
        assertTrue(requestsTo("/bus/station_line.json").get(0).contains("q=%E5%A4%A7%E5%AD%A6%E5%9F%8E"));
        // 无网络时不查询，也不留下“正在查询”
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        detail.findViewById(R.id.bus_transfer_details_first_station).performClick();
        assertNull(latestDialog());
        plans.findViewById(R.id.bus_transfer_reverse_btn).performClick();
        assertNull(latestDialog());
        root.findViewById(R.id.bus_transfer_query_btn).performClick();
        assertNull(latestDialog());
    }

    @Test
    public void transferChosenStationsGoWithTheirNamesAndSwap() throws Exception {
        // The stop list comes with coordinates per name under jwd, which the transfer query is
        // expected to send along.
        serve("bus/stand.json", "{\"data\":{\"station_list\":[\"火车站\",\"大学城\"]},\"jwd\":{\"火车站\":{\"lat\":\"31.1\","
                + "\"lng\":\"121.1\"},\"大学城\":{\"lat\":\"31.2\",\"lng\":\"121.2\"}}}");
        // Shared plan prefix: the first plan completes with only distance1, the second with
        // distance2 and distance3, so each leg must print its own count.
        String plan = "{\"start\":\"大学城\",\"end\":\"火车站\",\"distance\":\"9\",\"station1\":[\"市政府\"],\"station2\":[\"植物园\"],"
                + "\"line1\":[\"1路\"],\"line2\":[\"5路\"],\"line3\":[\"B1路\"],";
        serve("bus/change.json", "{\"error_message\":\"0\",\"data\":{\"type\":\"2\",\"result\":[" + plan
                + "\"distance1\":\"3\"}," + plan + "\"distance2\":\"4\",\"distance3\":\"5\"}]}}");
        View root = openBus("换乘");
        ListView suggestions = root.findViewById(R.id.bus_transfer_suggestion_list);
        String[] typed = {"火", "大"};
        int[] inputs = {R.id.bus_transfer_start_input, R.id.bus_transfer_end_input};
        for (int i = 0; i < 2; i++) {
            EditText input = root.findViewById(inputs[i]);
            // Focus decides which input the suggestion list fills, so it is requested before
            // typing.
            input.requestFocus();
            input.setText(typed[i]);
            int asked = i + 1;
            // The i-th typed text must produce the (i+1)-th stop lookup, and the list must become
            // visible, before a row is chosen.
            waitFor(() -> requestsTo("/bus/stand.json").size() == asked && suggestions.getVisibility() == View.VISIBLE);
            // Row 0 (火车站) goes into the start input and row 1 (大学城) into the end input.
            clickRow(suggestions, i);
        }
        // The swap exchanges the inputs, so the start coordinates in the query must be 121.2/31.2,
        // which belong to the second chosen stop.
        root.findViewById(R.id.bus_transfer_change_btn).performClick();
        root.findViewById(R.id.bus_transfer_query_btn).performClick();
        XListView plans = next(BusTransferResultActivity.class).findViewById(R.id.list_view);
        // 每一程的站数看它自己的站数
        String rows = texts(plans.getAdapter().getView(1, null, plans)).toString() + texts(plans.getAdapter().getView(2, null, plans));
        // The second plan has no distance1, so a leg that read another leg's count would print
        // "null站".
        assertTrue(rows, !rows.contains("null站") && rows.contains("(4站)") && rows.contains("(5站)"));
        assertTrue(requestsTo("/bus/change.json").get(0), requestsTo("/bus/change.json").get(0).contains("q=%E5%A4%A7%E5%AD%A6%E5%9F%8E"
                + "&q1=%E7%81%AB%E8%BD%A6%E7%AB%99&start_lng=121.2&start_lat=31.2&end_lng=121.1&end_lat=31.1"));
        // 选中的站名不再弹出联想
        assertEquals(2, requestsTo("/bus/stand.json").size());
        assertEquals(View.GONE, suggestions.getVisibility());
        // 手输的站名不带先前选中站的坐标
        ((EditText) root.findViewById(R.id.bus_transfer_start_input)).setText("人民广场");
        root.findViewById(R.id.bus_transfer_query_btn).performClick();
        waitFor(() -> requestsTo("/bus/change.json").size() == 2);
        // Once the start is typed by hand, the request has to end at q1 with no coordinate
        // parameters.
        assertTrue(requestsTo("/bus/change.json").get(1).endsWith("q1=%E7%81%AB%E8%BD%A6%E7%AB%99"));
    }

    @Test
    public void busWithTwoColumnsShowsPictures() throws Exception {
        serve("bus/gjpic.json", "[{\"id\":\"1\",\"indexpic\":{\"host\":\"{base_url}/\",\"filename\":\"a.png\"}}]");
        // Configures the bus module with two columns.
        moduleAttr("bus", "gongjiao_column", "near=附近,line=线路");
        MyViewPager pictures = openBus("线路").findViewById(R.id.bus_line_pager);
        waitFor(() -> pictures.getAdapter() != null);
        // One picture answer gives one page in the pager.
        assertEquals(1, pictures.getAdapter().getCount());
    }

    @Test
    public void busWithTwoColumnsGoesBack() throws Exception {
        moduleAttr("bus", "gongjiao_column", "near=附近,line=线路");
        moduleAttr("bus", "tabar_navi", "1");
        startMenu();
        // Opens the bus module as its own screen instead of as a menu tab.
        Go2Util.goTo(activity, "bus", null, null, null);
        ModuleActivity bus = Robolectric.buildActivity(ModuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The action bar's back view must finish the module screen.
        find(bus.getWindow().getDecorView(), HogeActionBar.class).getBackView().performClick();
        assertTrue(bus.isFinishing());
    }

    private static MapView findMap(View view) {
        // Depth-first search that returns the first MapView in the tree.
        if (view instanceof MapView) {
            return (MapView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            MapView map = findMap(((ViewGroup) view).getChildAt(i));
            if (map != null) {
                return map;
            }
        }
        return null;
    }

    @Test
    public void realTimeBusSurvivesRecreation() {
        startMenuAt("实时公交");
        activity.recreate();
        idle();
    }

    @Test
    public void realTimeBusLineThatComesAfterTheScreenClosedIsLeftAlone() throws Exception {
        serve("realtimebus/lines.json", "[{\"name\":\"1路\"}]");
        serve("realtimebus/line.json", "{\"stations\":[{\"name\":\"火车站\",\"lat\":\"31.25\",\"lng\":\"121.45\"}]}");
        startMenu();
        Go2Util.goTo(activity, "realtimebus", null, null, null);
        ActivityController<ModuleActivity> screen = Robolectric.buildActivity(ModuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        View page = screen.get().getWindow().getDecorView();
        waitFor(() -> findByText(page, "1路") != null);
        clickRow((ListView) findByText(page, "1路").getParent(), 0);
        // 线路的站点还没回来，这一页已关掉
        androidx.fragment.app.FragmentManager pages = screen.get().getSupportFragmentManager();
        // Removes the page before the line's stations arrive, so their answer reaches a fragment
        // that is already gone.
        pages.beginTransaction().remove(pages.getFragments().get(0)).commitNow();
        waitFor(() -> !requestsTo("realtimebus/line.json").isEmpty());
        // Gives the answer time to be posted to the main thread before idle runs it.
        Thread.sleep(200);
        idle();
        screen.pause().stop().destroy();
    }

    @Test
    public void realTimeBusShowsLivePositionsAndKeepsFavourites() throws Exception {
        serve("realtimebus/lines.json", "[{\"name\":\"1路\"},{\"name\":\"5路\"}]");
        serve("realtimebus/line.json", "{\"stations\":[{\"name\":\"火车站\",\"lat\":\"31.25\",\"lng\":\"121.45\"},"
                + "{\"name\":\"人民广场\",\"lat\":\"31.23\",\"lng\":\"121.47\"},{\"name\":\"汽车南站\",\"lat\":\"31.2\",\"lng\":\"121.5\"}]}");
        // The bus at station index 1 is expected to mark the second row, numbered from 1 as "2.
        // 人民广场".
        serve("realtimebus/bus.json", "[{\"bus_no\":\"A001\",\"station\":1}]");
        serve("baidu/route/transit.json", "{\"routes\":[{\"duration\":1500,\"steps\":[{\"instructions\":\"步行200米\"},"
                + "{\"instructions\":\"乘坐1路，经过2站到达汽车南站\"}]}]}");
        Fragment module = startMenuAt("实时公交");
        tap(module.getView(), "线路", false);
        waitFor(() -> findByText(module.getView(), "5路") != null);
        ListView lines = (ListView) findByText(module.getView(), "5路").getParent();
        clickRow(lines, 0);
        waitFor(() -> findByText(module.getView(), "2. 人民广场  [车 A001]") != null);
        serve("realtimebus/bus.json", "[{\"bus_no\":\"A001\",\"station\":2}]");
        findByText(module.getView(), "刷新").performClick();
        // After a refresh at index 2 the marker moves to row 3, and the test checks that row 2
        // keeps its name without the marker.
        waitFor(() -> findByText(module.getView(), "3. 汽车南站  [车 A001]") != null);
        assertTrue(findByText(module.getView(), "2. 人民广场") != null);
        MapView map = findMap(module.getView());
        // The route line has one point for each of the three stations.
        assertEquals(3, map.getMap().getPolylines().get(0).getPoints().size());
        clickRow((ListView) findByText(module.getView(), "2. 人民广场").getParent(), 1);
        // Tapping a station starts navigation and shows a toast when the required map app is
        // missing.
        assertEquals("请先安装高德地图", ShadowToast.getTextOfLatestToast());

        tap(module.getView(), "换乘", false);
        View transfer = null;
        // Keeps the last transfer fragment among the child fragments.
        for (Fragment page : module.getChildFragmentManager().getFragments()) {
            transfer = page instanceof RealTimeBusTransferFragment ? page.getView() : transfer;
        }
        for (View v : transfer.getTouchables()) {
            if (v instanceof EditText) {
                ((EditText) v).setText(((EditText) v).getHint().equals("起点") ? "火车站" : "汽车南站");
            }
        }
        tap(transfer, "查询", false);
        // The steps are joined with an arrow, and the duration of 1500 seconds is shown as about
        // 25 minutes.
        String plan = "步行200米 → 乘坐1路，经过2站到达汽车南站（约25分钟）";
        View root = transfer;
        waitFor(() -> findByText(root, plan) != null);
        ListView plans = (ListView) findByText(transfer, plan).getParent();
        clickRow(plans, 0);
        // Tapping a plan saves it as a favourite right away, before the favourite screen opens.
        assertEquals(1, Util.getFinalDb().findAll(BusFavorTransferBean.class).size());
        RealTimeBusTransferFavorActivity favor = next(RealTimeBusTransferFavorActivity.class);
        assertTrue(texts(favor.findViewById(android.R.id.content)).containsAll(java.util.Arrays.asList(
                "火车站——汽车南站", "步行200米", "乘坐1路，经过2站到达汽车南站")));
        favor.findViewById(com.zenbefen.android.factory.modrealtimebusstyle1.R.id.bus_transfer_favor_btn).performClick();
        // The favourite button on that screen removes the saved plan again and confirms with a
        // toast.
        assertEquals(0, Util.getFinalDb().findAll(BusFavorTransferBean.class).size());
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
    }
}
