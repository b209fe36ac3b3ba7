/*
 * Robolectric tests for the card-style news list. Each test serves a card.json answer, opens the
 * menu and lets the news fragment's delayed first load run. It then reads the list by asking the
 * adapter for every row. The tests cover how each card style renders, the "换一换", refresh and
 * load-more requests, the empty and failure states, and taps that open a web page, news detail or
 * a slider link. They also check that the channel card follows a new order saved in
 * AppsSortActivity.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.modcardbase.R;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import com.zenbefen.android.factory.views.draggrid.DragGrid;
import com.zenbefen.android.factory.util.Go2Util;
import android.view.MotionEvent;
import android.os.SystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModCardStyle1FragmentTest extends MenuTestBase {
    /**
     * Index picture JSON put into every item and used as each child of the grid card.
     */
    private static final String PIC = "{\"host\":\"http://127.0.0.1:1/\",\"dir\":\"\",\"filepath\":\"\",\"filename\":\"p.png\"}";

    private static String item(String cssid, String title, String extra) {
        // Builds one card item of the given style. content_id is the title's hash, so different
        // titles give different ids. extra is raw JSON appended after indexpic and must begin with
        // a comma.
        return "{\"content_id\":\"" + title.hashCode() + "\",\"module_id\":\"news\",\"cssid\":\"" + cssid + "\",\"title\":\"" + title + "\",\"indexpic\":" + PIC + extra + "}";
    }

    /** A titled card with items of the given styles, "more"/"change" footer, then a marquee card. */
    private static String cards(String name) {
        // The first card has six items, one for each of styles 2, 1, 3, 4, 7 and the empty style,
        // and a more_link asking for both the more and the change footers. The second card holds a
        // marquee with one child, weather, stock and a grid with two pictures. seekhelp adds a
        // help block at position 1.
        return "{\"card\":[{\"id\":\"c1\",\"title\":\"" + name + "\",\"is_title\":\"1\",\"contentnumber\":\"6\","
                + "\"more_link\":\"moreLink=news#More,moreText=更多新闻,showMore=1,showChange=1\",\"content\":["
                + item("2", name + "列表", "") + "," + item("1", name + "大图", "") + "," + item("3", name + "右图", "") + ","
                + item("4", name + "三图", "") + "," + item("7", name + "视频", "") + "," + item("", name + "默认", "") + "]},"
                + "{\"id\":\"c2\",\"contentnumber\":\"4\",\"content\":[" + item("29", name + "跑马灯", ",\"childs_data\":[{\"title\":\"滚动一\",\"outlink\":\"http://x/1\"}]") + ","
                + item("12", "天气", "") + "," + item("19", "股票", "") + "," + item("8", "宫格", ",\"childs_data\":[" + PIC + "," + PIC + "]") + "]}],"
                + "\"seekhelp\":{\"position\":1,\"title\":\"求助\",\"list\":[{\"id\":\"h1\",\"title\":\"路灯坏了\"}]}}";
    }

    /**
     * Returns the list of the fragment tagged "news", which must be a ModCardStyle1Fragment.
     * Idling 150 ms lets the delayed first load start before the list is returned.
     */
    private ListViewLayout startNews() {
        Fragment menu = startMenu();
        Fragment news = menu.getChildFragmentManager().findFragmentByTag("news");
        assertTrue(news instanceof ModCardStyle1Fragment);
        // 首次加载在 onStart 后 100 毫秒
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        return find(news.getView(), ListViewLayout.class);
    }

    /** Every row of the list, made by the list's adapter, with its texts. */
    private static List<View> rows(ListViewLayout list) {
        // Each row is made with a null convertView, so it is freshly inflated and bound by the
        // adapter. This does not depend on which rows the ListView has laid out.
        ListView listView = list.getListView();
        ListAdapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.add(adapter.getView(i, null, listView));
        }
        return rows;
    }

    private static List<String> rowTexts(ListViewLayout list) {
        // Flattens the texts of all rows in list order, so one containsAll check can span several
        // cards.
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.addAll(texts(row));
        }
        return out;
    }

    @Test
    public void cardsLoadShowEachStyleRefreshAndAppend() throws Exception {
        serve("news/card.json", cards("要闻"));
        serve("weather/weather.json", "[{\"city_name\":\"杭州\",\"temp_range\":\"8~16℃\",\"weather_brief\":\"晴\",\"image_url_list\":[\"\"]}]");
        String stock = "{\"name\":\"上证\",\"nowPrice\":\"3000\",\"yestodayClosePrice\":\"2970\"}";
        serve("news/stock.json", "[" + stock + "," + stock + "," + stock + "]");
        ListViewLayout list = startNews();
        // The rows arrive after a network load, so the test polls until the adapter has any.
        waitFor(() -> list.getAdapter().getCount() > 0);
        List<String> shown = rowTexts(list);
        System.out.println("DBG " + requestsTo("news/card.json").size() + " " + list.getAdapter().getCount() + " " + com.zenbefen.android.factory.util.ChannelManage.getManage(com.zenbefen.android.factory.util.Util.getFinalDb()).getUserChannel().size());
        // Every style's title must show, along with the more footer's moreText 更多新闻, the change
        // footer 换一换, the help block with its item, and the marquee child's title.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("要闻", "要闻列表", "要闻大图", "要闻右图", "要闻三图",
                "要闻视频", "要闻默认", "更多新闻", "换一换", "求助", "路灯坏了", "滚动一")));
        // The first load makes exactly one card request.
        assertEquals(1, requestsTo("news/card.json").size());
        // Weather and stock fill in later, so the test waits for them. The stock row compares 3000
        // now with 2970 yesterday: 3000 - 2970 gives +30.0, and 30 / 2970 = 1.0101%, shown as
        // +1.01%.
        waitFor(() -> rowTexts(list).containsAll(Arrays.asList("杭州", "8~16℃", "晴", "3000.0", "+30.0 +1.01%")));
        // The grid card is the last row, and its grid has one cell per child picture, so two
        // cells.
        View grid = rows(list).get(rows(list).size() - 1).findViewById(R.id.card_gridview);
        assertEquals(2, ((android.widget.GridView) grid).getAdapter().getCount());

        // "换一换" asks for the next batch of this card
        for (View row : rows(list)) {
            // findByText gives null on rows without the footer, so only the footer row gets the
            // click.
            if (findByText(row, "换一换") != null) {
                findByText(row, "换一换").performClick();
            }
        }
        waitFor(() -> requestsTo("specifiled_card").size() > 0);
        // The change request names card c1 and asks for 4 items starting at offset 4.
        assertTrue(requestsTo("specifiled_card").get(0).contains("&card_id=c1&offset=4&count=4"));

        serve("news/card.json", cards("本地"));
        // Refresh replaces the rows: the 本地 cards show and none of the 要闻 ones remain.
        list.onRefresh();
        waitFor(() -> rowTexts(list).contains("本地列表"));
        assertTrue(!rowTexts(list).contains("要闻列表"));

        serve("news/card.json", cards("更多"));
        // Load more appends: the 更多 cards are added while the 本地 ones stay.
        list.onLoadMore();
        waitFor(() -> rowTexts(list).contains("更多列表"));
        assertTrue(rowTexts(list).contains("本地列表"));
    }

    @Test
    public void emptyAnswerShowsTheEmptyLayoutAndFailureWarns() throws Exception {
        // An empty JSON array must hide the list view and show the 暂无数据 empty layout.
        serve("news/card.json", "[]");
        ListViewLayout list = startNews();
        waitFor(() -> list.getListView().getVisibility() == View.GONE);
        assertTrue(texts(list).contains("暂无数据"));

        // With the served file gone, the refresh fails and the failure must surface as a "Not
        // Found" toast.
        deleteCardFile();
        list.onRefresh();
        waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void failedPullToRefreshEndsTheRefreshingHeader() throws Exception {
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":[" + item("5", "新闻", "") + "]}]}");
        ListViewLayout list = startNews();
        waitFor(() -> list.getAdapter().getCount() > 0);
        com.zenbefen.android.factory.views.xlistview.XListView listView = list.getListView();
        // Position 0 of the adapter is taken as the pull-to-refresh header and kept, so its text
        // can be read during and after the refresh.
        View header = listView.getAdapter().getView(0, null, listView);
        deleteCardFile();
        // 下拉头部后松手，开始刷新
        long now = SystemClock.uptimeMillis();
        // The finger goes down at y=100 and moves to y=1000, pulling the header 900 px in one move
        // before release.
        listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 100, 0));
        listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, 1000, 0));
        listView.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 1000, 0));
        assertTrue(texts(header).contains("正在载入..."));
        waitFor(() -> "Not Found".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed refresh, the header must no longer read 正在载入...
        assertTrue(texts(header).toString(), !texts(header).contains("正在载入..."));
        // The rows from the earlier load must survive the failed refresh.
        assertTrue(rowTexts(list).contains("新闻"));
    }

    @Test
    public void cardWithoutIndexPictureStillOpensOnTap() throws Exception {
        // A style 32 item with no indexpic field at all.
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":["
                + "{\"content_id\":\"8\",\"module_id\":\"news\",\"cssid\":\"32\",\"title\":\"无图\"}]}]}");
        ListViewLayout list = startNews();
        waitFor(() -> list.getAdapter().getCount() > 0);
        rows(list).get(0).findViewById(R.id.card_item_layout).performClick();
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // A missing intent is turned into null, so the assertion fails with a message instead of
        // throwing.
        assertEquals(NewsDetailActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
    }

    @Test
    public void reboundSliderCardKeepsOneSlider() throws Exception {
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":[" + item("17", "轮播", ",\"childs_data\":["
                + "{\"title\":\"第一张\"},{\"title\":\"第二张\"}]") + "]}]}");
        ListViewLayout list = startNews();
        waitFor(() -> list.getAdapter().getCount() > 0);
        ListView listView = list.getListView();
        View row = list.getAdapter().getView(0, null, listView);
        // 滚动时同一行视图再次绑定
        list.getAdapter().getView(0, row, listView);
        // Binding the same row a second time must leave exactly one slider view in it.
        assertEquals(1, count(row, com.zenbefen.android.factory.views.comp.slider.SliderImageViewBase.class));
    }

    private static int count(View view, Class<?> type) {
        // Counts the view itself and then recurses into every child. A leaf view counts as 0 or 1.
        int found = type.isInstance(view) ? 1 : 0;
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            found += count(((android.view.ViewGroup) view).getChildAt(i), type);
        }
        return found;
    }

    private static void deleteCardFile() {
        // Removes the served card answer under dataDir. Later card fetches then fail, and the
        // tests expect a "Not Found" toast after it.
        new java.io.File(dataDir, "news/card.json").delete();
    }

    @Test
    public void tappingItemsOpensTheirTargets() throws Exception {
        // The outlink points at a page under the aijian.base_url system property.
        String page = System.getProperty("aijian.base_url") + "/web/page.html";
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"2\",\"content\":["
                + item("5", "外链", ",\"outlink\":\"" + page + "\"") + "," + item("5", "新闻", "") + "]}]}");
        ListViewLayout list = startNews();
        // Waits for exactly the two served items.
        waitFor(() -> list.getAdapter().getCount() == 2);
        List<View> rows = rows(list);
        // 网页外链在应用的 WebActivity 中打开
        rows.get(0).findViewById(R.id.card_item_layout).performClick();
        idle();
        // WebActivity is built by hand from the intent the tap started.
        WebActivity web = Robolectric.buildActivity(WebActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The underlying android WebView is reached through the X5BridgeWebView's getView(), and
        // its last loaded URL must be the outlink.
        android.webkit.WebView engine = (android.webkit.WebView) find(web.getWindow().getDecorView(),
                com.zenbefen.android.factory.views.webview.X5BridgeWebView.class).getView();
        assertEquals(page, shadowOf(engine).getLastLoadedUrl());
        // Finishing the web screen leaves the news list's activity to start the next intent.
        web.finish();
        // 新闻由 Go2Util 按 news#NewsDetail 打开 NewsDetailActivity
        rows.get(1).findViewById(R.id.card_item_layout).performClick();
        idle();
        // An item without an outlink opens NewsDetailActivity instead.
        assertEquals(NewsDetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The names on the first page of the channel card (style 20), the list's first row. */
    private static List<String> channelTexts(ListViewLayout list) {
        List<String> shown = new ArrayList<>();
        // Returns an empty list while there are no rows or the pager has no adapter, so a waitFor
        // condition can poll it before data arrives.
        ViewPager pager = list.getAdapter().getCount() == 0 ? null : find(rows(list).get(0), ViewPager.class);
        if (pager == null || pager.getAdapter() == null) {
            return shown;
        }
        // Page 0 of the pager is instantiated directly, and each grid cell is built through the
        // grid's adapter to read its name.
        android.widget.GridView grid = find((View) pager.getAdapter().instantiateItem(pager, 0), android.widget.GridView.class);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            shown.addAll(texts(grid.getAdapter().getView(i, null, grid)));
        }
        return shown;
    }

    @Test
    public void sortedColumnsShowInTheChannelCardOnReturn() throws Exception {
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":[" + item("20", "频道", "") + "]}]}");
        ListViewLayout list = startNews();
        Go2Util.goTo(activity, "", "apps#AppsSort", "", null);
        AppsSortActivity sort = Robolectric.buildActivity(AppsSortActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // The drag grid holds the columns in their current order.
        DragGrid grid = (DragGrid) sort.findViewById(com.zenbefen.android.factory.apps.R.id.life_drag_gridview);
        // 长按“公交”拖到第一格，点“周边”移出
        View first = grid.getChildAt(0);
        // The long-press on index 1 starts the drag. The release lands 1 px inside the first
        // cell's top-left corner.
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(1), 1, 1);
        grid.onTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, first.getLeft() + 1, first.getTop() + 1, 0));
        // Clicking index 2 removes that item from the chosen columns.
        grid.performItemClick(grid.getChildAt(2), 2, 2);
        // Idling one second lets queued work from the drag and the click run before saving.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Card requests made so far are counted, so the wait below can demand exactly one more.
        int loads = requestsTo("news/card.json").size();
        findByText(sort.getWindow().getDecorView(), "完成").performClick();
        // 保存后的刷新广播让新闻列表重取，频道卡片第一页按新顺序显示
        waitFor(() -> requestsTo("news/card.json").size() > loads && channelTexts(list).indexOf("公交") == 0);
        assertEquals(loads + 1, requestsTo("news/card.json").size());
        List<String> shown = channelTexts(list);
        assertTrue(shown.toString(), shown.indexOf("公交") == 0 && shown.contains("新闻") && !shown.contains("周边"));
    }

    @Test
    public void sliderCardPagesItsPicturesInALoopAndOpensOne() throws Exception {
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":[" + item("17", "轮播", ",\"childs_data\":["
                + "{\"title\":\"第一张\",\"outlink\":\"http://x/1\"},{\"title\":\"第二张\",\"outlink\":\"http://x/2\"}]") + "]}]}");
        ListViewLayout list = startNews();
        waitFor(() -> list.getAdapter().getCount() > 0);
        ViewPager pager = find(rows(list).get(0), ViewPager.class);
        // 两张图排成四页（首尾各多一页），从第二页即第一张开始
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(texts(rows(list).get(0)).contains("第一张"));
        // Page 2 holds the second picture, so tapping its image must open the second outlink.
        View page = (View) pager.getAdapter().instantiateItem(pager, 2);
        find(page, android.widget.ImageView.class).performClick();
        assertEquals("http://x/2", shadowOf(activity).getNextStartedActivity().getStringExtra("outlink"));
    }
}
