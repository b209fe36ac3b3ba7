/*
 * Exercises the mixmedia live page, which opens through Go2Util into a ModuleActivity that hosts
 * the page. The first test checks that the channel named in mxu_params plays. It then follows a
 * programme click to the video detail, a channel outlink to its live page, and a channel with no
 * outlink into a fresh ModuleActivity. The second test checks that progress bars in rows the list
 * reuses still measure to their own programme's width. The module controller is kept in a field so
 * closeModule can tear down whichever ModuleActivity is still open.
 */
package com.zenbefen.android.factory.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.VideoPlayerActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.compplayerbase.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowVideoView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MixMediaLiveDetailTest extends MenuTestBase {
    /**
     * Holds the latest ModuleActivity controller. When a test builds a second one, it destroys the
     * first and then overwrites this field.
     */
    private ActivityController<ModuleActivity> module;

    @After
    public void closeModule() {
        // The field stays null when a test fails before building the module.
        if (module != null) {
            module.pause().stop().destroy();
        }
    }

    @Test
    public void liveDetailListsChannelsAndProgrammesAndPlaysChosen() throws Exception {
        // The first channel has an outlink whose mxu_params is id=1; the second has none, so
        // clicking it takes the fallback route.
        serve("mixmedia/live.json", "[{\"id\":\"1\",\"name\":\"新闻频道\",\"program\":\"早间新闻\",\"m3u8\":\"http://127.0.0.1:1/c1.m3u8\","
                + "\"outlink\":\"mixmedia?mxu_params=id%3D1\"},{\"id\":\"2\",\"name\":\"生活频道\",\"program\":\"美食\",\"m3u8\":\"http://127.0.0.1:1/c2.m3u8\"}]");
        serve("mixmedia/program.json", "[{\"id\":\"31\",\"title\":\"昨日新闻回看\",\"indexpic\":\"\"}]");
        startMenu();
        Bundle args = new Bundle();
        args.putString("mxu_params", "id=2");
        // mxu_params id=2 chooses the second channel to play on open, even though the first
        // channel comes first in the list.
        Go2Util.goTo(activity, "mixmedia", null, null, args);
        module = Robolectric.buildActivity(ModuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        ModuleActivity page = module.get();
        View root = page.getWindow().getDecorView();
        // Programmes come from a separate request, so waiting for a programme title means both
        // lists have been bound.
        waitFor(() -> texts(root).contains("昨日新闻回看"));
        // 播放 mxu_params 指定的频道
        assertEquals("http://127.0.0.1:1/c2.m3u8", ((ShadowVideoView) Shadow.extract(root.findViewById(R.id.video_player_view))).getVideoPath());
        assertTrue(texts(root).contains("生活频道"));
        // 点节目：按 jumpMediaStyle 打开视频详情播放
        ((View) findByText(root, "昨日新闻回看").getParent()).performClick();
        Intent vod = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), vod.getComponent().getClassName());
        assertEquals("31", vod.getStringExtra("id"));
        // 点频道：按频道外链打开该频道的直播
        ListView channels = root.findViewById(com.zenbefen.android.factory.modmixmediastyle3.R.id.mixmedia3_channel_list);
        // The first row is on screen, so getChildAt reaches it directly.
        channels.getChildAt(0).performClick();
        assertEquals("id=1", shadowOf(page).getNextStartedActivity().getStringExtra("mxu_params"));
        // 没有外链的频道：页面名是 Fragment，在 ModuleActivity 中打开，链接参数交给它
        channels.getAdapter().getView(1, null, channels).performClick();
        Intent channel = shadowOf(page).getNextStartedActivity();
        // The first module is torn down before the second is built, so only one player runs at a
        // time and closeModule later sees the new controller.
        module.pause().stop().destroy();
        module = Robolectric.buildActivity(ModuleActivity.class, channel).setup();
        View live = module.get().getWindow().getDecorView();
        waitFor(() -> texts(live).contains("昨日新闻回看"));
        assertEquals("http://127.0.0.1:1/c2.m3u8", ((ShadowVideoView) Shadow.extract(live.findViewById(R.id.video_player_view))).getVideoPath());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void channelProgressBarsKeepTheirOwnWidthAfterScrolling() throws Exception {
        // Turns on per-channel progress bars for the mixmedia module.
        moduleAttr("mixmedia", "radioChannelShowProgress", "1");
        // 偶数行的节目刚开始，奇数行的节目刚放完
        SimpleDateFormat hhmm = new SimpleDateFormat("HH:mm", Locale.CHINA);
        long now = System.currentTimeMillis();
        String before = hhmm.format(new Date(now - 600000)), start = hhmm.format(new Date(now)), after = hhmm.format(new Date(now + 600000));
        JSONArray list = new JSONArray();
        // Twelve rows are enough that scrolling by one list height moves rows out of view and
        // rebinds the reused ones.
        for (int i = 0; i < 12; i++) {
            list.put(new JSONObject().put("id", "" + i).put("name", "频道" + i)
                    .put("time", i % 2 == 0 ? start : before).put("nexttime", i % 2 == 0 ? after : start));
        }
        serve("mixmedia/live.json", list.toString());
        startMenu();
        Go2Util.goTo(activity, "mixmedia", null, null, null);
        module = Robolectric.buildActivity(ModuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        View root = module.get().getWindow().getDecorView();
        waitFor(() -> texts(root).contains("频道0"));
        ListView channels = root.findViewById(com.zenbefen.android.factory.modmixmediastyle3.R.id.mixmedia3_channel_list);
        // 前两行是新建的：偶数行、奇数行各自的宽度
        int[] widths = {progress(channels, 0).getWidth(), progress(channels, 1).getWidth()};
        // 往下滚一屏，复用的行重新绑定；各行不再绑定而再量一次时，进度条仍是它自己的宽度
        channels.scrollListBy(channels.getHeight());
        idle();
        for (int i = 0; i < channels.getChildCount(); i++) {
            View row = channels.getChildAt(i);
            // forceLayout plus an exact measure at the row's own size re-runs measurement without
            // rebinding. A width that leaked from another row would show up here.
            row.forceLayout();
            row.measure(View.MeasureSpec.makeMeasureSpec(row.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(row.getHeight(), View.MeasureSpec.EXACTLY));
            int position = channels.getFirstVisiblePosition() + i;
            // position % 2 picks the reference width by parity; for example, position 7 must match
            // widths[1], the odd-row width.
            assertEquals("row " + position, widths[position % 2], progress(channels, i).getMeasuredWidth());
        }
        // Makes sure the two reference widths differ; if they were equal, the loop could pass even
        // with the bars mixed up.
        assertTrue(widths[0] < widths[1]);
    }

    /**
     * The index is a child of the ListView, meaning an on-screen row, not an adapter position.
     */
    private static View progress(ListView list, int child) {
        return list.getChildAt(child).findViewById(com.zenbefen.android.factory.modmixmediastyle3.R.id.mixmedia3_list_item_progress);
    }
}
