package com.zenbefen.android.factory;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class NewsDetailActivityTest extends MenuTestBase {
    static final String DETAIL = "{\"id\":\"7\",\"title\":\"桥梁通车\",\"source\":\"爱建日报\",\"publish_time\":\"2026-12-01 08:00\","
            + "\"module_id\":\"news\",\"isComment\":\"1\",\"content\":\"<p>正文</p><div m2o_mark=\\\"pic_0\\\" style=\\\"display:none\\\"></div>\","
            + "\"material\":[{\"host\":\"http://127.0.0.1/\",\"dir\":\"p/\",\"filepath\":\"\",\"filename\":\"a.jpg\"}]}";

    protected NewsDetailActivity openDetail() throws Exception {
        serve("publish/detail.json", DETAIL);
        serve("publish/related.json", "[{\"id\":\"8\",\"title\":\"相关一\",\"module_id\":\"news\"}]");
        startMenu();
        Go2Util.goTo(activity, "", "news#NewsDetail?id=7", "", null);
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // 打开后 200ms 开始取文稿
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.news_detail_webview));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return c.get();
    }

    @Test
    public void opensNewsItemAndRendersArticleWithRelatedNews() throws Exception {
        NewsDetailActivity detail = openDetail();
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        ShadowWebView web = shadowOf(webView);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("桥梁通车") && html.contains("爱建日报") && html.contains("2026-12-01 08:00"));
        assertTrue(html.contains("<p>正文</p>") && html.contains("http://127.0.0.1/p/a.jpg"));
        // 网页加载完成后取相关新闻交给页面
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        waitFor(() -> web.getLastLoadedUrl().contains("initaboutNews"));
        assertTrue(web.getLastLoadedUrl().contains("相关一"));
    }
}
