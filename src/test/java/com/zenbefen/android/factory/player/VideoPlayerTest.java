/*
 * Exercises the video detail page and its player under Robolectric: opening from a link, play,
 * pause, seek and full screen, and the pre-roll, mid-roll and logo ads described by
 * ad/player.json. openAndPlay registers the detail and related answers, builds the launched
 * activity through an ActivityController kept in detail, and presses play. prepared then makes the
 * clip ready by preparing a ShadowMediaPlayer for the SD address and calling the video view's own
 * prepared listener with it. Ad countdowns are moved forward by idling the main looper for set
 * durations, and the @After hook tears down whatever page the test built.
 */
package com.zenbefen.android.factory.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.MyVideoView;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

public class VideoPlayerTest extends MenuTestBase {
    /**
     * Standard-definition address; with clarity sd in the detail answer the player has to pick
     * this one over video_url and the hd entry.
     */
    private static final String SD = "http://127.0.0.1:1/sd.m3u8";
    /**
     * Null until openAndPlay builds a page, so a test that never opens one, such as adJsonRules,
     * skips the teardown.
     */
    private ActivityController<VideoPlayerActivity> detail;

    @After
    public void closeDetail() {
        if (detail != null) {
            // Moves the page through pause, stop and destroy so it has ended before the next test.
            detail.pause().stop().destroy();
        }
    }

    /** 从首页按外链 video#VideoPlayer?id=7 打开详情，等数据到达后点封面上的播放按钮。 */
    private VideoPlayerActivity openAndPlay() throws Exception {
        // clarity sd together with the channel_stream entries decides which address the player
        // gets; the 60-second duration matches the 60000 ms media info used in prepared.
        serve("publish/detail.json", "{\"id\":\"7\",\"title\":\"江边夜景\",\"video_url\":\"http://127.0.0.1:1/v.m3u8\",\"duration\":\"60\","
                + "\"clarity\":\"sd\",\"channel_stream\":[{\"name\":\"高清\",\"stream_name\":\"hd\",\"m3u8\":\"http://127.0.0.1:1/hd.m3u8\"},"
                + "{\"name\":\"标清\",\"stream_name\":\"sd\",\"m3u8\":\"" + SD + "\"}]}");
        serve("publish/relate.json", "[{\"id\":\"8\",\"title\":\"相关视频一\"}]");
        startMenu();
        Go2Util.goTo(activity, Go2Util.join("video", "VideoPlayer", Collections.singletonMap("id", "7")), null, null, null);
        // Under Robolectric, startActivity only records the intent, so it is taken from the menu
        // activity and built into a real page with setup.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        detail = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        final VideoPlayerActivity page = detail.get();
        // The related title appears once relate.json has been answered, so this waits for the page
        // data before pressing play.
        waitFor(() -> texts(page.getWindow().getDecorView()).contains("相关视频一"));
        page.findViewById(com.zenbefen.android.factory.compnewsdetail.R.id.video_detail_play).performClick();
        return page;
    }

    private static void prepared(MyVideoView view) throws Exception {
        // Registers a 60000 ms duration for the SD address so that prepare succeeds for that
        // source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SD), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(SD);
        mp.prepare();
        ((ShadowVideoView) Shadow.extract(view)).getOnPreparedListener().onPrepared(mp);
    }

    @Test
    public void videoItemOpensDetailAndPlayerActs() throws Exception {
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).contains("江边夜景"));
        assertTrue(texts(root).contains("标清"));
        MyVideoView video = root.findViewById(R.id.video_player_view);
        ShadowVideoView shadow = Shadow.extract(video);
        // The sd entry was chosen, not video_url or the hd stream.
        assertEquals(SD, shadow.getVideoPath());
        prepared(video);
        assertTrue(video.isPlaying());
        // 60000 ms shows as 01:00 in minutes and seconds.
        assertEquals("01:00", ((TextView) root.findViewById(R.id.video_player_total_time)).getText().toString());
        // 暂停、继续
        root.findViewById(R.id.video_player_play).performClick();
        assertFalse(video.isPlaying());
        root.findViewById(R.id.video_player_play).performClick();
        assertTrue(video.isPlaying());
        // 拖到一半
        SeekBar seek = root.findViewById(R.id.video_player_seek);
        // Progress 500 lands at 30000 ms, half of the 60000 ms clip; the seek happens on
        // stop-tracking, so that listener is called directly.
        seek.setProgress(500);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        assertEquals(30000, video.getCurrentPosition());
        // 全屏：界面转横屏，相关列表收起
        root.findViewById(R.id.video_player_full).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        // Robolectric does not rotate by itself, so a landscape configuration is pushed through
        // the controller to let the page react.
        Configuration land = new Configuration(page.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        detail.configurationChange(land);
        assertEquals(View.GONE, page.findViewById(com.zenbefen.android.factory.compnewsdetail.R.id.video_detail_relate).getVisibility());
    }

    @Test
    public void preRollAdCountsDownSkipsAndOpensLink() throws Exception {
        // An image pre-roll whose time of 5 counts down in seconds, as the label below shows.
        serve("ad/player.json", "{\"ad\":{\"mvod_start\":[{\"type\":\"image\",\"link\":\"http://127.0.0.1:1/ad.html\",\"param\":{\"time\":5}}]}}");
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        TextView times = root.findViewById(R.id.video_player_ad_times);
        waitFor(() -> times.getVisibility() == View.VISIBLE);
        MyVideoView video = root.findViewById(R.id.video_player_view);
        prepared(video);
        // The main clip stays paused while the pre-roll shows, even once it is prepared.
        assertFalse(video.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // After 2 of the 5 seconds the label reads 3s 跳过.
        assertEquals("3s 跳过", times.getText().toString());
        // 点广告图打开广告链接
        root.findViewById(R.id.video_player_ad_image).performClick();
        // The ad link reaches the launched page as the outlink extra.
        assertEquals("http://127.0.0.1:1/ad.html", shadowOf(page).getNextStartedActivity().getStringExtra("outlink"));
        // 跳过：广告收起，正片当即接着播
        times.performClick();
        assertEquals(View.GONE, times.getVisibility());
        assertTrue(video.isPlaying());
    }

    @Test
    public void preRollVideoAdWithoutMaterialCountsDownAndHandsBack() throws Exception {
        // A video ad with no m3u8 or material and a 3-second time.
        serve("ad/player.json", "{\"ad\":{\"mvod_start\":[{\"type\":\"video\",\"param\":{\"time\":3}}]}}");
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        TextView times = root.findViewById(R.id.video_player_ad_times);
        waitFor(() -> times.getVisibility() == View.VISIBLE);
        MyVideoView video = root.findViewById(R.id.video_player_view);
        prepared(video);
        assertFalse(video.isPlaying());
        // 广告没有视频可放：倒计时照走，走完广告收起，正片接着播
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, times.getVisibility());
        assertTrue(video.isPlaying());
    }

    @Test
    public void preRollVideoAdThatEndsEarlyHandsBackAtOnce() throws Exception {
        serve("ad/player.json", "{\"ad\":{\"mvod_start\":[{\"type\":\"video\",\"m3u8\":\"http://127.0.0.1:1/ad.m3u8\",\"param\":{\"time\":5}}]}}");
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        TextView times = root.findViewById(R.id.video_player_ad_times);
        waitFor(() -> times.getVisibility() == View.VISIBLE);
        MyVideoView video = root.findViewById(R.id.video_player_view);
        prepared(video);
        // 5 秒的广告视频 1 秒就放完：正片当即接着播，倒计时跟着停，不再回头动正片
        ShadowVideoView ad = Shadow.extract(root.findViewById(R.id.video_player_ad_video));
        // Preparing the ad view by hand and completing it after 1 s of its 5 s models an ad clip
        // that ends early.
        ad.getOnPreparedListener().onPrepared(new MediaPlayer());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ad.getOnCompletionListener().onCompletion(new MediaPlayer());
        assertTrue(video.isPlaying());
        // Pausing the main clip and then idling past the ad's full 5 s shows that the stopped
        // countdown does not start it again.
        video.pause();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(video.isPlaying());
    }

    @Test
    public void midRollPictureAdLoadsOnceWithItsPicture() throws Exception {
        // 左上角标（它显示出来，广告数据就到了）和只由 mtype 标为图片的插播广告（3 秒处）
        serve("ad/player.json", "{\"ad\":{\"mvod_logo\":[{\"type\":\"image\",\"material\":\"{base_url}/logo.png\",\"param\":{\"position\":1}}],"
                + "\"mvod_ad\":[{\"mtype\":\"image\",\"material\":\"{base_url}/ad.png\",\"param\":{\"starttime\":3000,\"time\":5}}]}}");
        // The two pictures that {base_url} points at are written into dataDir as 4x4 PNGs; the
        // ad.png request count at the end shows they are fetched over the served address.
        for (String name : new String[] {"logo.png", "ad.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dataDir, name))) {
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        ImageView logo = root.findViewById(R.id.video_player_ad_left_top_img);
        // A drawn logo means the ad answer has been parsed and its pictures load.
        waitFor(() -> logo.getDrawable() instanceof BitmapDrawable);
        MyVideoView video = root.findViewById(R.id.video_player_view);
        prepared(video);
        video.seekTo(3000); // 正片放到 3 秒
        ImageView image = root.findViewById(R.id.video_player_ad_image);
        // Reaching the 3000 ms starttime loads the mid-roll picture.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(image.getDrawable() instanceof BitmapDrawable);
        // 同一秒里的进度回调不再重新加载这条广告：正片停着，倒计时照走，图只取一次
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertFalse(video.isPlaying());
        // Five seconds less one whole second gives 4s 跳过.
        assertEquals("4s 跳过", ((TextView) root.findViewById(R.id.video_player_ad_times)).getText().toString());
        // Exactly one fetch of ad.png reached the server.
        assertEquals(1, requestsTo("ad.png").size());
    }

    @Test
    public void adJsonRules() {
        // The answer may come wrapped in a one-element array, as it does here.
        AdBaseBean bean = ADJsonUtil.parseAdData("[{\"ad\":{\"mlive_start\":[{\"type\":\"image\",\"title\":\"live\"}],"
                + "\"mvod_start\":[{\"mtype\":\"video\",\"m3u8\":\"http://x/a.m3u8\",\"param\":{\"time\":15000,\"starttime\":0}}]}}]");
        // 点播的同一位置覆盖直播；无 type 时用 mtype；大于 1000 的时长按毫秒算
        assertEquals("video", bean.getStart_bean().getType());
        assertEquals("http://x/a.m3u8", bean.getStart_bean().getMaterial());
        assertEquals(15000, bean.getStart_bean().getTime());
        // Without an ad key there is no bean at all.
        assertNull(ADJsonUtil.parseAdData("{\"noad\":1}"));
        // An empty position list gives a bean whose start entry is null.
        assertNull(ADJsonUtil.parseAdData("{\"ad\":{\"mvod_start\":[]}}").getStart_bean());
    }

    @Test
    public void adHoldKeepsPlayerPausedUntilResume() throws Exception {
        VideoPlayerActivity page = openAndPlay();
        View root = page.getWindow().getDecorView();
        MyVideoView video = root.findViewById(R.id.video_player_view);
        // The player widget is the video view's grandparent, cast to VideoPlayerBase to reach its
        // pause and resume methods.
        VideoPlayerBase player = (VideoPlayerBase) video.getParent().getParent();
        // 广告先暂停主视频：准备好也不播，onResume 后才播
        player.doPauseOrResume();
        prepared(video);
        assertFalse(video.isPlaying());
        // Resuming lifts the ad's hold, so the prepared clip starts.
        player.onResume();
        assertTrue(video.isPlaying());
        // 用户暂停后界面回到前台也不自动播
        root.findViewById(R.id.video_player_play).performClick();
        // A user pause holds even across the resume that follows.
        player.onResume();
        assertFalse(video.isPlaying());
    }
}
