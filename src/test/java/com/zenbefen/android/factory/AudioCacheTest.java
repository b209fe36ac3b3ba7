/*
 * Tests the audio cache screen. Each test stores NewsMp3Bean rows that point at empty .mp3 files
 * under Variable.FILE_PATH, then opens ModUserCenterAudioCacheActivity through Go2Util from the
 * menu. The tests check that tapping a row starts AudioService with that row's file path, and that
 * edit mode deletes the selected file, its row and its list entry. JUnit runs this class's @After
 * before the inherited one, so the cache screen is destroyed before the menu.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.bean.NewsMp3Bean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;
import java.util.List;

public class AudioCacheTest extends MenuTestBase {
    /**
     * Kept so that closeCache() can destroy the screen after each test.
     */
    private ActivityController<ModUserCenterAudioCacheActivity> cache;

    @After
    public void closeCache() {
        if (cache != null) {
            cache.pause().stop().destroy();
        }
    }

    private static File saved(String cid, String title) throws Exception {
        // The title is used as the file name. The bean stores this same path, which is later
        // compared with the service's "url" extra.
        File file = new File(Variable.FILE_PATH, "NewsDetailMp3/" + title + ".mp3");
        file.getParentFile().mkdirs();
        // An empty file is enough: the tests only check its existence and its path.
        file.createNewFile();
        NewsMp3Bean bean = new NewsMp3Bean();
        bean.setCid(cid);
        bean.setNews_title(title);
        bean.setNews_mp3_path(file.getPath());
        Util.getFinalDb().save(bean);
        return file;
    }

    @Test
    public void audioCacheListsPlaysAndDeletes() throws Exception {
        // Set before saving, so the test files are created inside the application's files
        // directory.
        Variable.FILE_PATH = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        File morning = saved("1", "早报");
        File evening = saved("2", "晚报");
        startMenu();
        Go2Util.goTo(activity, Go2Util.join("mine", "ModUserCenterAudioCache", null), null, null, null);
        cache = Robolectric.buildActivity(ModUserCenterAudioCacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        View root = cache.get().getWindow().getDecorView();
        // Runs posted work after setup, so the rows are on screen before their texts are read.
        idle();
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("早报", "晚报")));
        // 点一条：交给 AudioService 播放本地文件
        ((View) findByText(root, "早报").getParent()).performClick();
        // 400 ms of main-looper time lets tasks delayed after the click run before the started
        // service is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals(morning.getPath(), play.getStringExtra("url"));
        // 编辑，全选，取消；再编辑，勾选“晚报”，全选，取消勾选“早报”，删除
        for (String tap : new String[]{"编辑", "全选", "取消", "编辑", "晚报", "全选", "早报"}) {
            View view = findByText(root, tap);
            // Walks up from the label to the nearest clickable ancestor, since the label itself
            // may not take clicks.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            idle();
        }
        findByText(root, "删除").performClick();
        idle();
        // A delete must remove the file on disk, the database row and the list entry together.
        assertFalse(evening.exists());
        List<NewsMp3Bean> left = Util.getFinalDb().findAll(NewsMp3Bean.class);
        assertEquals(1, left.size());
        assertEquals("早报", left.get(0).getNews_title());
        assertFalse(texts(root).contains("晚报"));
    }

    @Test
    public void aRowThatMovesUpToThePlayedPositionAfterADeletePlays() throws Exception {
        Variable.FILE_PATH = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        saved("1", "早报");
        saved("2", "晚报");
        File night = saved("3", "夜报");
        startMenu();
        Go2Util.goTo(activity, Go2Util.join("mine", "ModUserCenterAudioCache", null), null, null, null);
        cache = Robolectric.buildActivity(ModUserCenterAudioCacheActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        View root = cache.get().getWindow().getDecorView();
        idle();
        ((View) findByText(root, "晚报").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        // Drops the first play's service start, so getNextStartedService below can only return the
        // start caused by the last tap.
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        // 删掉第一条，“夜报”移到“晚报”原来的位置，再点它
        for (String tap : new String[]{"编辑", "早报", "删除", "取消"}) {
            View view = findByText(root, tap);
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
            idle();
        }
        assertFalse(texts(root).contains("早报"));
        ((View) findByText(root, "夜报").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AudioService.class.getName(), play.getComponent().getClassName());
        assertEquals(night.getPath(), play.getStringExtra("url"));
    }
}
