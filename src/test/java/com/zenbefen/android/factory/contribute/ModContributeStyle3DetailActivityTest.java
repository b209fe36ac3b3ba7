/*
 * Drives the contribution detail screen under Robolectric with stubbed server answers. Each test
 * opens the page through the app's own link routing, replays the started intent into a new
 * activity, and then waits for the asynchronous loads before it inspects views. One test covers
 * the text, pictures, audio bar, reply and comment list. The other two cover video playback: the
 * cover turning into a player, and playback following the activity through pause and resume.
 */
package com.zenbefen.android.factory.contribute;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ModContributeStyle3DetailActivity;
import com.zenbefen.android.factory.modcontributestyle3.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h2000dp")
public class ModContributeStyle3DetailActivityTest extends MenuTestBase {

    /**
     * Returns only the activity; tests that must drive the lifecycle themselves use openController
     * instead.
     */
    private ModContributeStyle3DetailActivity open() {
        return openController().get();
    }

    /**
     * startMenu has to run first because the menu's activity is the one Go2Util.goTo starts from,
     * and its shadow records the intent. setup then takes the new detail activity through create,
     * start and resume.
     */
    private ActivityController<ModContributeStyle3DetailActivity> openController() {
        startMenu();
        // The link carries id=7, which later appears as cid=7 in the comment list request.
        Go2Util.goTo(activity, "", "contribute#ModContributeStyle3Detail?id=7", "", null);
        return Robolectric.buildActivity(ModContributeStyle3DetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
    }

    @Test
    public void detailShowsTextPicturesAudioReplyAndComments() throws Exception {
        // The detail answer is an array here. With is_audio set to 1 and an mp3 source, the audio
        // bar is expected, and the two picImageDataLists entries are expected to give two header
        // pictures.
        serve("contribute/detail.json", "[{\"id\":\"7\",\"title\":\"路灯坏了\",\"text\":\"东门路灯坏了三天\",\"nickName\":\"老王\",\"audit\":\"2\","
                + "\"update_time\":\"1700000000\",\"opinion\":\"已转交城管\",\"comm_num\":\"1\",\"addr\":\"东门\","
                + "\"is_audio\":\"1\",\"videoSource\":\"http://127.0.0.1:1/a.mp3\",\"picList\":[\"a\",\"b\"],"
                + "\"picImageDataLists\":[{\"url\":\"http://127.0.0.1:1/a.png\",\"width\":400,\"height\":300},{\"url\":\"http://127.0.0.1:1/b.png\"}]}]");
        serve("comment/list.json", "[{\"id\":\"1\",\"username\":\"小李\",\"content\":\"我也看到了\",\"pub_time\":\"10分钟前\"}]");
        ModContributeStyle3DetailActivity detail = open();
        View root = detail.getWindow().getDecorView();
        // Comments load after the detail, so waiting for a comment's text means both answers have
        // been bound.
        waitFor(() -> findByText(root, "我也看到了") != null);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("老王", "东门路灯坏了三天", "已转交城管", "东门", "小李", "1")));
        // The time is formatted from the epoch seconds in update_time. Only a prefix is compared,
        // which leaves room for the day and hour to shift with the machine's time zone.
        assertTrue(((TextView) detail.findViewById(R.id.contribute_detail_time)).getText().toString().startsWith("2023年11月1"));
        // Two children, one for each picImageDataLists entry, even though the second entry has no
        // size.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.contribute_header_pic_layout)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.audio_layout).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.contribute_detail_video_layout).getVisibility());
        assertTrue(requestsTo("comment/list.json").get(0).contains("cid=7"));
    }

    @Test
    public void aVideoPlaysInPlaceOfItsCover() throws Exception {
        // Here the answer is a single object rather than an array. It has an mp4 source with a
        // 16:9 ratio and no is_audio flag, so the audio bar must stay hidden.
        serve("contribute/detail.json", "{\"id\":\"7\",\"text\":\"积水\",\"create_time\":\"1\",\"videoSource\":\"http://127.0.0.1:1/v.mp4\",\"ratioWidth\":\"16\",\"ratioHeight\":\"9\"}");
        serve("comment/list.json", "[]");
        ModContributeStyle3DetailActivity detail = open();
        waitFor(() -> findByText(detail.getWindow().getDecorView(), "积水") != null);
        assertEquals(View.GONE, detail.findViewById(R.id.audio_layout).getVisibility());
        // Clicking the cover must put a VideoView as the first child of the full-screen player
        // container.
        detail.findViewById(R.id.contribute_detail_video_layout).performClick();
        ViewGroup player = (ViewGroup) detail.findViewById(R.id.video_play_full_ll);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.getChildAt(0) instanceof android.widget.VideoView);
    }

    @Test
    public void aVideoGoesOnAfterTheScreenPausesAndResumes() throws Exception {
        serve("contribute/detail.json", "{\"id\":\"7\",\"text\":\"积水\",\"create_time\":\"1\",\"videoSource\":\"http://127.0.0.1:1/v.mp4\",\"ratioWidth\":\"16\",\"ratioHeight\":\"9\"}");
        serve("comment/list.json", "[]");
        // The controller is kept so that pause and resume act on the same activity instance that
        // holds the playing VideoView.
        ActivityController<ModContributeStyle3DetailActivity> controller = openController();
        ModContributeStyle3DetailActivity detail = controller.get();
        waitFor(() -> findByText(detail.getWindow().getDecorView(), "积水") != null);
        detail.findViewById(R.id.contribute_detail_video_layout).performClick();
        android.widget.VideoView video = (android.widget.VideoView) ((ViewGroup) detail.findViewById(R.id.video_play_full_ll)).getChildAt(0);
        assertTrue(video.isPlaying());
        // Pausing the activity must stop playback, and resuming must start it again, with no
        // further click on the cover.
        controller.pause();
        assertFalse(video.isPlaying());
        controller.resume();
        assertTrue(video.isPlaying());
    }
}
