package com.zenbefen.android.factory.baiduspeech.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.baiduspeech.R;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.util.ReflectUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadAloudTest extends MenuTestBase {
    private static final String PATH = "com.zenbefen.android.factory.baiduspeech.utils.ReflectServices";
    private final List<String> spoken = new CopyOnWriteArrayList<>();

    /** 正文交给朗读服务后记下读完的句子（id 为句子序号）。 */
    private ReadNewsService read(String title, String content) throws Exception {
        ReflectUtil.invoke(PATH, "InitDataByIdView", new Class[]{String.class}, title);
        ReflectUtil.invoke(PATH, "readContent", new Class[]{String.class}, content);
        final ReadNewsService service = ReflectServices.mReadNewsService;
        final SpeechSynthesizerListener app = service.mBDTTsUtils.mSpeechSynthesizerListener;
        SpeechSynthesizer.getInstance().setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            public void onSpeechStart(String id) { app.onSpeechStart(id); }
            public void onSpeechProgressChanged(String id, int p) { app.onSpeechProgressChanged(id, p); }
            public void onSpeechFinish(String id) { spoken.add(id); app.onSpeechFinish(id); }
        });
        return service;
    }

    @Test
    public void readAloudSpeaksSentencesAndFloatControlActs() throws Exception {
        startMenu();
        Context app = RuntimeEnvironment.getApplication();
        // Robolectric 不做 Android 的服务绑定：把服务 onBind 给出的 binder 交给它
        Intent bind = new Intent(app, ReadNewsStyleTwoService.class).putExtra("sign", "").putExtra("showFloat", true);
        ReadNewsStyleTwoService two = Robolectric.buildService(ReadNewsStyleTwoService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, ReadNewsStyleTwoService.class), two.onBind(bind));
        // 新闻详情的朗读动作：绑定样式二的服务，显示标题，读正文
        ReflectUtil.invoke(PATH, "BindSercice", new Class[]{Context.class, int.class, String.class, boolean.class, boolean.class}, activity, 1, "", true, false);
        idle();
        ReadNewsService service = read("江边新闻", "<p>第一句。第二句！</p><p>第三句</p>");
        assertTrue(service.isShowFloating());
        assertEquals("江边新闻", service.menu_news_title_tv.getText().toString());
        waitFor(() -> spoken.size() == 4);
        assertEquals(Arrays.asList("0", "1", "2", "3"), spoken);
        assertFalse(service.mState_Start);

        // 悬浮窗：暂停时不往下读，继续后读完
        spoken.clear();
        read("第二篇", "甲。乙。");
        service.menu_resume_iv.performClick();
        assertFalse(service.mState_Start);
        Thread.sleep(800);
        idle();
        assertEquals(0, spoken.size());
        service.menu_resume_iv.performClick();
        assertTrue(service.mState_Start);
        waitFor(() -> spoken.size() == 3);
        assertEquals(3, spoken.size());

        // 关闭：停止朗读，悬浮窗收起
        read("第三篇", "丙。丁。");
        service.mSpreadView.findViewById(R.id.menu_dismiss_iv).performClick();
        assertFalse(service.mState_Start);
        assertFalse(service.isShowFloating());
    }
}
