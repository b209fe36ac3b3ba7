/*
 * Exercises the photo-set detail screens: opening from a news card, paging pictures and captions,
 * the caption toggle on tap, comment count, favourites, the share panel, the style 3 variant, and
 * the extra page of related sets. Most tests go through open. It serves one three-picture set,
 * starts the main menu and follows an outlink through Go2Util. It then builds the started activity
 * and waits until its loading layout is gone. With platformType=plus the detail and related
 * requests go to the detail_plus and related_plus paths instead of the default ones.
 */
package com.zenbefen.android.factory.photos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.CompShareStyle8Activity;
import com.zenbefen.android.factory.PhotosDetailActivity;
import com.zenbefen.android.factory.PhotosDetailStyle3Activity;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.compnewsdetail.R;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.ListViewLayout;

import com.zenbefen.android.widget.fimg.zoom.PhotoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class PhotosDetailTest extends MenuTestBase {
    /**
     * Three pictures captioned 一号馆 to 三号馆, comments enabled, and a content URL that the share link
     * is built from.
     */
    private static final String SET = "{\"id\":\"5\",\"title\":\"春日花展\",\"source\":\"爱建日报\",\"module_id\":\"tuji\",\"isComment\":\"1\","
            + "\"content_url\":\"http://127.0.0.1:1/t/5.html\",\"pics\":["
            + pic("一号馆") + "," + pic("二号馆") + "," + pic("三号馆") + "]}";

    private static String pic(String brief) {
        // Every picture has the same host, file and 400x300 size, so only the brief tells pages
        // apart in the caption checks.
        return "{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"p.jpg\",\"imgwidth\":\"400\",\"imgheight\":\"300\",\"brief\":\"" + brief + "\"}";
    }

    /** Opens the outlink from the main screen and waits until the photo set is shown. */
    private <T extends Activity> T open(Class<T> type, String link) throws Exception {
        // The reply is registered before the activity exists, so its first detail load already
        // finds it.
        serve("publish/detail.json", SET);
        startMenu();
        Go2Util.goTo(activity, "", link, "", null);
        // The detail activity is built from the intent that the outlink started on the main
        // activity; the type passed in must match that intent's target.
        T detail = Robolectric.buildActivity(type, shadowOf(activity).getNextStartedActivity()).setup().get();
        // 300 ms of main-looper time runs work the screen posted with a delay during setup, before
        // the loading layout is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The request layout turning GONE is the sign that the set has loaded and the pager is
        // filled.
        waitFor(() -> detail.findViewById(R.id.request_layout).getVisibility() == View.GONE);
        return detail;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void photoSetCardItemOpensPhotoDetail() throws Exception {
        serve("news/card.json", "{\"card\":[{\"id\":\"c1\",\"contentnumber\":\"1\",\"content\":["
                + "{\"content_id\":\"5\",\"module_id\":\"tuji\",\"cssid\":\"5\",\"title\":\"春日花展\"}]}]}");
        Fragment news = startMenu().getChildFragmentManager().findFragmentByTag("news");
        // 150 ms of looper time lets the news fragment's delayed work run before its list is
        // searched and its adapter polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        ListViewLayout list = (ListViewLayout) findByClass(news.getView(), ListViewLayout.class);
        waitFor(() -> list.getAdapter().getCount() == 1);
        // The first row is built straight from the adapter and its card layout is clicked. The
        // started intent must target PhotosDetailActivity with the content id 5 and sign tuji.
        list.getAdapter().getView(0, null, list.getListView()).findViewById(com.zenbefen.android.factory.modcardbase.R.id.card_item_layout).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotosDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("5", intent.getStringExtra("id"));
        assertEquals("tuji", intent.getStringExtra("sign"));
    }

    /** Two single taps, with the check run between them. */
    private static void tapTwice(View view, Runnable between) {
        // Each pass sends a down and an up 20 ms apart at (5,5). It then advances the looper 400
        // ms, longer than the platform double-tap timeout, so the two passes count as separate
        // single taps. The check runs only between them.
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 5, 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            if (i == 0) {
                between.run();
            }
        }
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * match in child order, or null when none is found.
     */
    private static View findByClass(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findByClass(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picturesAndCaptionsPage() throws Exception {
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5");
        assertTrue(requestsTo("publish/detail.json").get(0).contains("id=5"));
        assertEquals("春日花展", text(detail, R.id.photo_pager_title));
        // The position is shown 1-based and the total with a leading slash, so page 0 of 3 reads
        // "1" and "/3".
        assertEquals("1", text(detail, R.id.photo_pager_index_postion));
        assertEquals("/3", text(detail, R.id.photo_pager_index_total));
        // the share menu added at start is replaced, not doubled, once the set has loaded
        View menu = ((HogeActionBar) detail.findViewById(1)).getMenu(11);
        // One child in the menu's parent means the second add after loading replaced the first
        // menu item instead of appending another.
        assertEquals(1, ((ViewGroup) menu.getParent()).getChildCount());
        // The caption is the brief, a newline, then the source label followed by three spaces.
        assertEquals("一号馆\n来源：爱建日报   ", text(detail, R.id.photo_pager_description));
        ((ViewPager) detail.findViewById(R.id.photo_pager)).setCurrentItem(2);
        // Item 2 is the third picture, so the index reads 3 and the caption switches to that
        // picture's brief.
        assertEquals("3", text(detail, R.id.photo_pager_index_postion));
        assertTrue(text(detail, R.id.photo_pager_description).startsWith("三号馆"));
        // a tap on the picture hides the caption, the next one shows it again
        idle();
        // The idle above lets the pager create its pages, since before that no PhotoView can be
        // found inside it.
        View picture = findByClass(detail.findViewById(R.id.photo_pager), PhotoView.class);
        tapTwice(picture, () -> assertEquals(View.GONE, detail.findViewById(R.id.text_layout).getVisibility()));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.text_layout).getVisibility());
    }

    @Test
    public void captionlessSetWithAuthorHiddenShowsTheSource() throws Exception {
        // With the author hidden and pictures that have no brief, the caption still ends with the
        // source line.
        configAttr("newsHideAuthor", "1");
        serve("publish/detail_plus.json", "{\"id\":\"5\",\"title\":\"春日花展\",\"source\":\"爱建日报\",\"module_id\":\"tuji\",\"isComment\":\"1\","
                + "\"pics\":[{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"p.jpg\",\"imgwidth\":\"400\",\"imgheight\":\"300\"}]}");
        // platformType=plus sends the detail request to detail_plus, which here serves a
        // one-picture set, hence "/1".
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5&platformType=plus");
        assertEquals("/1", text(detail, R.id.photo_pager_index_total));
        assertTrue(text(detail, R.id.photo_pager_description).endsWith("\n来源：爱建日报   "));
    }

    @Test
    public void commentCountAndFavourite() throws Exception {
        serve("comment/list.json", "{\"total\":\"12\"}");
        // A favourite row for id 5 in module tuji is saved before the page opens, so the favour
        // button starts selected.
        FavorBean stored = new FavorBean();
        stored.setContent_id("5");
        stored.setMod_uniqueid("tuji");
        Util.getFinalDb().save(stored);
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5");
        // The total from the comment list reply becomes the comment count; that request identifies
        // the set by cmid=5.
        waitFor(() -> "12".equals(text(detail, R.id.detail_bottom_comment_num)));
        assertTrue(requestsTo("comment/list.json").get(0).contains("cmid=5"));
        View favor = detail.findViewById(R.id.detail_bottom_favor);
        assertTrue(favor.isSelected());
        // The first click removes the stored favourite and the second adds it back with a success
        // toast; both steps are checked on the button and in the database.
        favor.performClick();
        assertFalse(favor.isSelected() || FavoriteUtil.isFavor(Util.getFinalDb(), "5", "tuji"));
        favor.performClick();
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(favor.isSelected() && FavoriteUtil.isFavor(Util.getFinalDb(), "5", "tuji"));
    }

    @Test
    public void shareOpensSharePanel() throws Exception {
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5");
        detail.findViewById(R.id.detail_bottom_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompShareStyle8Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("春日花展", share.getStringExtra("title"));
        assertEquals("一号馆", share.getStringExtra("content"));
        // The share link is the set's content URL with _hgOutLink naming the module and page, plus
        // the id, appended as query.
        assertEquals("http://127.0.0.1:1/t/5.html?_hgOutLink=tuji/PhotosDetail&id=5", share.getStringExtra("content_url"));
    }

    @Test
    public void style3GalleryPagesFavoursAndShares() throws Exception {
        serve("comment/list.json", "{\"total\":\"4\"}");
        // Style 3 uses the same view ids as the default screen, so the same index, caption and
        // bottom-bar checks apply.
        PhotosDetailStyle3Activity detail = open(PhotosDetailStyle3Activity.class, "tuji#PhotosDetailStyle3?id=5");
        assertEquals("/3", text(detail, R.id.photo_pager_index_total));
        ((ViewPager) detail.findViewById(R.id.photo_pager)).setCurrentItem(1);
        assertTrue(text(detail, R.id.photo_pager_description).startsWith("二号馆"));
        waitFor(() -> "4".equals(text(detail, R.id.detail_bottom_comment_num)));
        detail.findViewById(R.id.detail_bottom_favor).performClick();
        // Nothing was stored beforehand, so one click adds the favourite, and the share intent
        // then reports the collected state as "1".
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "5", "tuji"));
        detail.findViewById(R.id.detail_bottom_share).performClick();
        Intent share = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompShareStyle8Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("1", share.getStringExtra("share_collect_state"));
    }

    @Test
    public void relatedPageOnlyAfterMiddlePictureAndItsLoad() throws Exception {
        serve("publish/related.json", "[{\"id\":\"6\",\"title\":\"秋日花展\",\"module_id\":\"tuji\"}]");
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.photo_pager);
        // before the related set has loaded the last page is the last picture
        pager.setCurrentItem(2);
        assertEquals("3", text(detail, R.id.photo_pager_index_postion));
        // Showing the last picture alone has not asked for related sets yet.
        assertTrue(requestsTo("publish/related.json").isEmpty());
        // the middle picture asks for related sets; they add one page after the pictures
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Four pages means the three pictures plus one related page appended after them.
        waitFor(() -> pager.getAdapter().getCount() == 4);
        // The related request must carry an exclude_id parameter; only its presence is checked,
        // not its value.
        assertTrue(requestsTo("publish/related.json").get(0).contains("exclude_id="));
        pager.setCurrentItem(3);
        idle();
        // On the related page the caption layout is hidden and the index is expected to read 2,
        // not 4; the related set's title is shown inside the pager.
        assertEquals(View.GONE, detail.findViewById(R.id.text_layout).getVisibility());
        assertEquals("2", text(detail, R.id.photo_pager_index_postion));
        assertTrue(findByText(pager, "秋日花展") != null);
    }

    @Test
    public void plusPlatformLoadsRelatedSetsFromItsOwnAddress() throws Exception {
        serve("publish/detail_plus.json", SET);
        serve("publish/related_plus.json", "[{\"id\":\"6\",\"title\":\"秋日花展\",\"module_id\":\"tuji\"}]");
        PhotosDetailActivity detail = open(PhotosDetailActivity.class, "tuji#PhotosDetail?id=5&platformType=plus");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.photo_pager);
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        waitFor(() -> pager.getAdapter().getCount() == 4);
        // Exactly one related request goes to related_plus, with the expected app key and an empty
        // column_id.
        assertEquals(1, requestsTo("publish/related_plus.json?appkey=aijian&column_id=").size());
    }
}
