/*
 * Drives read-aloud on a news detail page with a recording listener placed in front of the speech
 * synthesizer. A three-sentence article is opened, and reading is started and then paused. The
 * test checks that nothing is spoken while paused and that resuming reads the sentences in order.
 * It then checks that closing the page stops before the third sentence and unbinds the service.
 */
package com.zenbefen.android.factory.baiduspeech.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.factory.NewsDetailActivity;
import com.zenbefen.android.factory.NewsDetailTestBase;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReadAloudTest extends NewsDetailTestBase {

    @Test
    public void articleReadAloudPausesResumesAndStopsWhenLeft() throws Exception {
        // The first paragraph holds two sentences ended by different punctuation and the second
        // holds the third, so ids 0 and 1 finish before the page is left and id 2 never does.
        NewsDetailActivity detail = openDetail(DETAIL.replace("<p>正文</p>", "<p>第一句读得慢一些。第二句读得慢一些！</p><p>第三句读得慢一些</p>"));
        // 配置的朗读样式 1：详情打开时绑定样式二的朗读服务，不带悬浮窗
        ReadNewsService service = ReflectServices.mReadNewsService;
        assertTrue(service instanceof ReadNewsStyleTwoService);
        // Starting and then pausing before the listener is swapped means no sentence can finish
        // unrecorded.
        page(detail).readNewsContent("1");
        page(detail).readNewsContent("0");
        // 语音替身每读完一句报告一次（id 为句子序号）
        final List<String> spoken = new CopyOnWriteArrayList<>();
        final SpeechSynthesizerListener app = service.mBDTTsUtils.mSpeechSynthesizerListener;
        // Every callback is forwarded to the app's own listener so the service keeps advancing;
        // only finishes are recorded, in arrival order.
        SpeechSynthesizer.getInstance().setSpeechSynthesizerListener(new SpeechSynthesizerListener() {
            public void onSpeechStart(String id) { app.onSpeechStart(id); }
            public void onSpeechProgressChanged(String id, int p) { app.onSpeechProgressChanged(id, p); }
            public void onSpeechFinish(String id) { spoken.add(id); app.onSpeechFinish(id); }
        });
        // 暂停时不往下读，继续后逐句读
        Thread.sleep(700);
        idle();
        assertTrue(spoken.isEmpty());
        page(detail).readNewsContent("1");
        waitFor(() -> spoken.size() == 2);
        assertEquals(Arrays.asList("0", "1"), spoken);
        assertFalse(service.isShowFloating());
        // 离开页面：第三句不再读，服务解除绑定
        closeDetail();
        Thread.sleep(700);
        idle();
        assertEquals(2, spoken.size());
        assertNull(ReflectServices.mReadNewsService);
        // One binding was made and released: no connection stays bound and exactly one is recorded
        // as unbound.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
    }
}
