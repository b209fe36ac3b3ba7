/*
 * Drives the phone-directory module end to end: category list in the menu tab, number list, detail
 * with dialling, the correction form, and paging of the category list. Each screen is reached by
 * reading the intent the previous activity started and building the next activity from that same
 * intent, so extras pass through unchanged. Replies are registered per path before the menu
 * starts, which lets the test assert the query string of every request it triggers.
 */
package com.zenbefen.android.factory.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ModPhoneNumStyle1CorrectActivity;
import com.zenbefen.android.factory.ModPhoneNumStyle1DetailActivity;
import com.zenbefen.android.factory.ModPhoneNumStyle1ListActivity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.modphonenumstyle1.R;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ModPhoneNumStyle1Test extends MenuTestBase {

    /**
     * One entry with id 11 and a single tel item; it is served for both the list and the detail
     * request, and its id must come back in the correction request.
     */
    private static final String NUMBER = "[{\"id\":\"11\",\"title\":\"市政府\",\"tel\":[{\"telname\":\"总机\",\"tel\":\"0571-1234567\"}]}]";

    /**
     * Fails unless the previous activity started exactly this class, then builds and fully sets up
     * that class from the same intent.
     */
    private <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    private static String title(Activity activity) {
        // The action bar is found under view id 1, and its title view's text is taken as the page
        // title.
        return ((TextView) ((HogeActionBar) activity.findViewById(1)).getTitleView()).getText().toString();
    }

    @Test
    public void categoryListDetailDialAndCorrection() throws Exception {
        serve("phone/sort.json", "[{\"id\":\"1\",\"name\":\"政府机关\",\"is_last\":\"1\"}]");
        serve("phone/list.json", NUMBER);
        serve("phone/detail.json", NUMBER);
        serve("phone/correct.json", "{\"result\":\"ok\"}");
        View menu = startMenu().getView();
        tap(menu, "电话", true);
        waitFor(() -> findByText(menu, "政府机关") != null);
        tap(menu, "政府机关", true);
        // The first category page asks for offset 0 with a page size of 20.
        assertTrue(requestsTo("phone/sort.json").get(0).contains("offset=0&count=20"));

        ModPhoneNumStyle1ListActivity list = next(activity, ModPhoneNumStyle1ListActivity.class);
        waitFor(() -> findByText(root(list), "市政府") != null);
        assertTrue(requestsTo("phone/list.json").get(0).contains("sort_id=1"));
        tap(root(list), "市政府", true);

        ModPhoneNumStyle1DetailActivity detail = next(list, ModPhoneNumStyle1DetailActivity.class);
        waitFor(() -> findByText(root(detail), "0571-1234567") != null);
        // The detail page is titled with the chosen category name, not with the entry's own title
        // 市政府.
        assertEquals("政府机关", title(detail));
        tap(root(detail), "0571-1234567", false);
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-1234567", dial.getDataString());

        tap(root(detail), "纠错", false);
        ModPhoneNumStyle1CorrectActivity correct = next(detail, ModPhoneNumStyle1CorrectActivity.class);
        assertEquals("纠错", title(correct));
        View submit = correct.findViewById(R.id.phonenum_correct_submit);
        submit.performClick();
        // An empty content field is refused with a toast and no correction request is sent.
        assertEquals("请填写纠错内容", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("phone/correct.json").isEmpty());
        ((EditText) correct.findViewById(R.id.phonenum_correct_content)).setText("号码已改为0571-7654321");
        submit.performClick();
        // The activity finishing marks the submitted correction as done; only then are the request
        // and the success toast checked.
        waitFor(correct::isFinishing);
        assertTrue(requestsTo("phone/correct.json").get(0).contains("id=11"));
        assertEquals("提交成功，感谢您的纠错", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void morePhoneSortsStartAfterTheEntriesShown() throws Exception {
        // Builds exactly 20 categories, one full page of the size asked for above, so load-more
        // has a reason to fetch again.
        StringBuilder page = new StringBuilder("[");
        for (int i = 1; i <= 20; i++) {
            page.append(i == 1 ? "" : ",").append("{\"id\":\"").append(i).append("\",\"name\":\"类").append(i).append("\"}");
        }
        serve("phone/sort.json", page.append("]").toString());
        View menu = startMenu().getView();
        tap(menu, "电话", true);
        waitFor(() -> findByText(menu, "类1") != null);
        // Load-more is triggered directly on the list layout rather than by scrolling.
        find(menu, RecyclerViewLayout.class).onLoadMore(false);
        waitFor(() -> requestsTo("phone/sort.json").size() == 2);
        // The second request starts after the 20 entries already shown: offset 20, count 20.
        assertTrue(requestsTo("phone/sort.json").get(1).contains("offset=20&count=20"));
    }
}
