/*
 * Covers the subscribe row in three settings. In the news card list it shows sources and toggles
 * subscription through the server. Set up directly, it keeps showing the last fetched list once
 * that list can no longer be fetched. Switched to the cloud server type, it parses a differently
 * shaped list and sends unsubscribe to the configured addresses. Button state is read back as the
 * drawable resource it was created from.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.comp.compsubscribestyle1.R;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.ListViewLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class CompSubscribeStyle1Test extends MenuTestBase {

    @After
    public void signOut() {
        // Clears the token set by the signed-in tests so it does not carry into the next test.
        Variable.SETTING_USER_TOKEN = "";
    }

    private static int buttonRes(CompSubscribeStyle1 comp) {
        ImageView button = (ImageView) comp.findViewById(R.id.subscribe1_sil_tv_subscride);
        // Robolectric's shadow remembers which resource id the drawable came from, so the
        // subscribe and unsubscribe icons can be told apart without comparing pixels.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newsListShowsSourcesAndSubscribing() throws Exception {
        Variable.SETTING_USER_TOKEN = "tok";
        // Two news cards are served along with one source that is not yet subscribed, so the row
        // starts with the subscribe icon.
        serve("news/card.json", "[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":[{\"title\":\"一\",\"cssid\":\"5\"}]},"
                + "{\"id\":\"c2\",\"contentnumber\":\"1\",\"content\":[{\"title\":\"二\",\"cssid\":\"5\"}]}]");
        serve("subscribe/list.json", "[{\"id\":\"42\",\"name\":\"城市台\",\"num\":\"5\",\"is_subscribe\":\"0\"}]");
        Fragment news = startMenu().getChildFragmentManager().findFragmentByTag("news");
        // Advancing 150 ms lets delayed loading work on the main looper come due before polling
        // for the row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> find(news) != null && find(news).hasData());
        CompSubscribeStyle1 comp = find(news);
        assertTrue(texts(comp).containsAll(java.util.Arrays.asList("订阅号", "城市台", "5人关注")));
        assertEquals(R.drawable.compsubscribe1_icon_sub, buttonRes(comp));

        // Both answers are replaced before the click. The subscribe call succeeds with a message,
        // and the refreshed list reports 6 followers and subscribed, which flips the icon.
        serve("subscribe/har_to_subscribe/42", "{\"success_message\":\"订阅成功\"}");
        serve("subscribe/list.json", "[{\"id\":\"42\",\"name\":\"城市台\",\"num\":\"6\",\"is_subscribe\":\"1\"}]");
        comp.findViewById(R.id.subscribe1_sil_tv_subscride).performClick();
        waitFor(() -> buttonRes(comp) == R.drawable.compsubscribe1_icon_unsub);
        // The logged request shows the token added to the query, followed by operation=sub.
        assertEquals("POST /subscribe/har_to_subscribe/42?access_token=tok operation=sub", requestsTo("har_to_subscribe").get(0));
        assertEquals("订阅成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(comp).contains("6人关注"));
    }

    @Test
    public void savedSourcesStayShownWhenTheListCannotBeFetched() throws Exception {
        startMenu();
        String base = System.getProperty("aijian.base_url");
        // The list address is given directly in the module's api map, so the row can be built
        // outside the news list.
        String moduleData = "{\"attrs\":{},\"api\":{\"list_subscribe\":\"" + base + "/saved/list.json\"}}";
        serve("saved/list.json", "[{\"id\":\"42\",\"name\":\"城市台\",\"num\":\"5\",\"is_subscribe\":\"0\"}]");
        CompSubscribeStyle1 first = (CompSubscribeStyle1) CompSubscribeStyle1.getInstance(activity);
        first.setModule_data(ConfigureUtils.toMap(moduleData));
        // The first instance fetches and keeps the list before the served file is removed.
        waitFor(first::hasData);
        // 再次打开时列表取不到，显示上次保存的订阅号
        new java.io.File(dataDir, "saved/list.json").delete();
        CompSubscribeStyle1 comp = (CompSubscribeStyle1) CompSubscribeStyle1.getInstance(activity);
        comp.setModule_data(ConfigureUtils.toMap(moduleData));
        // The failed fetch is reported to monitor/report.json with the list address URL-encoded,
        // which shows the second fetch has been tried and failed.
        waitFor(() -> requestsTo("monitor/report.json").stream().anyMatch(line -> line.contains("saved%2Flist.json")));
        assertEquals(View.VISIBLE, comp.getVisibility());
        assertTrue(texts(comp).contains("城市台"));
    }

    /** The subscribe row of the news card list. */
    private static CompSubscribeStyle1 find(Fragment news) {
        // Asks the adapter to build each row with no recycled view and returns the first subscribe
        // row, or null if none exists yet, which the test's polling allows for.
        ListAdapter adapter = list(news.getView()).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, null);
            if (row instanceof CompSubscribeStyle1) {
                return (CompSubscribeStyle1) row;
            }
        }
        return null;
    }

    private static ListViewLayout list(View view) {
        // Depth-first search of the view tree; the first ListViewLayout found is returned.
        if (view instanceof ListViewLayout) {
            return (ListViewLayout) view;
        }
        // The instanceof check in the loop condition keeps leaf views from being cast to
        // ViewGroup.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            ListViewLayout found = list(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void cloudServerParsesItsListAndAddresses() throws Exception {
        Variable.SETTING_USER_TOKEN = "tok";
        startMenu();
        String base = System.getProperty("aijian.base_url");
        serve("cloud/list.json", "[{\"id\":\"7\",\"harvest_id\":\"h7\",\"title\":\"云号\",\"cares_num\":\"3\",\"is_care\":\"1\"}]");
        CompSubscribeStyle1 comp = (CompSubscribeStyle1) CompSubscribeStyle1.getInstance(activity);
        // Server type 1001 switches the row to the cloud list format, where harvest_id, title,
        // cares_num and is_care replace the fields used above.
        comp.setServerType(1001);
        comp.setModule_data(ConfigureUtils.toMap("{\"attrs\":{},\"api\":{\"list_subscribe\":\"" + base + "/cloud/list.json\","
                + "\"har_to_subscribe\":\"" + base + "/cloud/sub\",\"cancle_subscribe_forum\":\"" + base + "/cloud/cancel.json?a=1\"}}"));
        waitFor(comp::hasData);
        assertTrue(texts(comp).contains("云号"));
        // is_care 1 marks the entry as already followed, so the button shows the unsubscribe icon.
        assertEquals(R.drawable.compsubscribe1_icon_unsub, buttonRes(comp));
        comp.findViewById(R.id.subscribe1_sil_tv_subscride).performClick();
        // Three requests to the cloud paths are expected: the list fetch, the POST to the
        // subscribe address with operation=unsub, and the GET to the cancel address.
        waitFor(() -> requestsTo("/cloud/").size() >= 3);
        assertEquals(1, requestsTo("POST /cloud/sub?access_token=tok operation=unsub").size());
        // The cancel address already has a query, so token, care_type and fuse_id are appended
        // after it with &; fuse_id is the entry's id 7, not its harvest_id.
        assertEquals(1, requestsTo("GET /cloud/cancel.json?a=1&access_token=tok&care_type=1&fuse_id=7").size());
    }
}
