/*
 * Opens an article the way the app does: it serves the JSON as publish/detail.json, starts the
 * menu, and routes "news#NewsDetail?id=7" through Go2Util. It then builds the activity that
 * routing started, runs the looper past the detail's delayed fetch, and waits until HTML has been
 * loaded. The controller is kept so the @After method can close the page, and page() reaches the
 * JavaScript interface registered as "news".
 */
package com.zenbefen.android.factory;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

/** Opens an article as the app does (news#NewsDetail) and reaches its page interface. */
public abstract class NewsDetailTestBase extends MenuTestBase {
    /**
     * The content ends with a hidden pic_0 mark after the paragraph; tests rewrite parts of this
     * string with replace.
     */
    protected static final String DETAIL = "{\"id\":\"7\",\"title\":\"桥梁通车\",\"source\":\"爱建日报\",\"publish_time\":\"2026-12-01 08:00\","
            + "\"module_id\":\"news\",\"isComment\":\"1\",\"content\":\"<p>正文</p><div m2o_mark=\\\"pic_0\\\" style=\\\"display:none\\\"></div>\"}";
    /**
     * Holds the latest opened detail only, and is null again after closeDetail.
     */
    private ActivityController<NewsDetailActivity> c;

    /** 详情页关掉后不再收事件 */
    @After
    public void closeDetail() {
        if (c != null) {
            c.pause().stop().destroy();
            c = null;
        }
    }

    protected NewsDetailActivity openDetail() throws Exception {
        return openDetail(DETAIL);
    }

    protected NewsDetailActivity openDetail(String detailJson) throws Exception {
        serve("publish/detail.json", detailJson);
        startMenu();
        // Routing starts the activity from the menu's activity; the shadow hands back that Intent
        // so Robolectric can build the activity.
        Go2Util.goTo(activity, "", "news#NewsDetail?id=7", "", null);
        c = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // 打开后 200ms 开始取文稿
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.news_detail_webview));
        // The HTML is loaded only after the detail answer arrives, so a test may inspect it once
        // this returns.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return c.get();
    }

    protected static NewsDetailBaseActivity.MyJavaScriptInterface page(NewsDetailActivity detail) {
        // Only works after openDetail; the cast requires the "news" interface to be a
        // MyJavaScriptInterface.
        return (NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getJavascriptInterface("news");
    }
}
