package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

public class NewsDetailActivityTest extends MenuTestBase {
    static final String DETAIL = "{\"id\":\"7\",\"title\":\"桥梁通车\",\"source\":\"爱建日报\",\"publish_time\":\"2026-12-01 08:00\","
            + "\"module_id\":\"news\",\"isComment\":\"1\",\"content\":\"<p>正文</p><div m2o_mark=\\\"pic_0\\\" style=\\\"display:none\\\"></div>\","
            + "\"material\":[{\"host\":\"http://127.0.0.1:1/\",\"dir\":\"p/\",\"filepath\":\"\",\"filename\":\"a.jpg\"}]}";

    protected NewsDetailActivity openDetail() throws Exception {
        return openDetail(DETAIL);
    }

    protected NewsDetailActivity openDetail(String detailJson) throws Exception {
        serve("publish/detail.json", detailJson);
        startMenu();
        Go2Util.goTo(activity, "", "news#NewsDetail?id=7", "", null);
        ActivityController<NewsDetailActivity> c = Robolectric.buildActivity(NewsDetailActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        // 打开后 200ms 开始取文稿
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        final ShadowWebView web = shadowOf((WebView) c.get().findViewById(R.id.news_detail_webview));
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        // 文稿图取不到（无服务的端口）时页面换成重新加载的图，之后才交给页面别的数据
        waitFor(() -> String.valueOf(web.getLastLoadedUrl()).contains("showReloadPic"));
        return c.get();
    }

    private static NewsDetailBaseActivity.MyJavaScriptInterface page(NewsDetailActivity detail) {
        return (NewsDetailBaseActivity.MyJavaScriptInterface) shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getJavascriptInterface("news");
    }

    @Test
    public void opensNewsItemAndRendersArticleWithRelatedNews() throws Exception {
        serve("publish/related.json", "[{\"id\":\"8\",\"title\":\"相关一\",\"module_id\":\"news\"}]");
        // 不能评论的文稿：页面完成后只取相关新闻
        NewsDetailActivity detail = openDetail(DETAIL.replace("\"isComment\":\"1\"", "\"isComment\":\"0\""));
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        ShadowWebView web = shadowOf(webView);
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("桥梁通车") && html.contains("爱建日报") && html.contains("2026-12-01 08:00"));
        assertTrue(html.contains("<p>正文</p>") && html.contains("http://127.0.0.1:1/p/a.jpg"));
        // 网页加载完成后取相关新闻交给页面
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        waitFor(() -> web.getLastLoadedUrl().contains("initaboutNews"));
        assertTrue(web.getLastLoadedUrl().contains("相关一"));
    }

    @Test
    public void hotCommentsShownAndCommentPraised() throws Exception {
        serve("comment/hot.json", "[{\"id\":\"3\",\"content\":\"说得好\"}]");
        serve("comment/vote.json", "[{\"status\":\"1\"}]");
        NewsDetailActivity detail = openDetail();
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        waitFor(() -> !requestsTo("/comment/hot.json").isEmpty() && shadowOf(webView).getLastLoadedUrl().contains("getCommentlist"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("说得好"));
        Variable.SETTING_USER_TOKEN = "t1";
        page(detail).praise("{\"id\":\"3\",\"content_id\":\"7\",\"cmid\":\"7\"}");
        waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("/comment/vote.json").get(0).contains("id=3"));
        Variable.SETTING_USER_TOKEN = "";
    }

    @Test
    public void favouriteStoredAndIconChanges() throws Exception {
        NewsDetailActivity detail = openDetail();
        View favor = detail.findViewById(R.id.detail_bottom_favor);
        favor.performClick();
        assertTrue(favor.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "news"));
        favor.performClick();
        assertFalse(favor.isSelected());
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "news"));
    }

    @Test
    public void pageFontSizeSavedAndApplied() throws Exception {
        NewsDetailActivity detail = openDetail();
        page(detail).setFontSize("2");
        idle();
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        assertEquals("javascript:showBigSize()", shadowOf(webView).getLastLoadedUrl());
        assertEquals("2", Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl").getData());
    }

    @Test
    public void pageCallsWithBadArgumentsAreRefused() throws Exception {
        NewsDetailActivity detail = openDetail();
        page(detail).praise("not json");
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
        page(detail).reply("{");
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        page(detail).goSubscribe("");
        idle();
        assertEquals("订阅失败", ShadowToast.getTextOfLatestToast());
    }
}
