/*
 * Tests NewsDetailActivity, opened through NewsDetailTestBase.openDetail with DETAIL or a
 * string-replaced copy of it as the article JSON. Each test drives the page from one of three
 * sides: real views (clicks, toasts, started intents), the page's JavaScript interface reached by
 * page(), or the shadow WebView's client, whose onPageFinished starts the follow-up requests. The
 * results are read from the HTML handed to loadDataWithBaseURL, from the last "javascript:" URL
 * loaded, from requests to the server, and from FinalDb records. Tests that change static Variable
 * fields set them back afterwards, so later tests start from defaults.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenbefen.android.factory.modnewsdetailstyle3.R;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.StorageUtils;
import com.zenbefen.android.util.security.EncodeUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

public class NewsDetailActivityTest extends NewsDetailTestBase {
    /** 页面完成后图的下载与别的回答谁先到不定，只有要图的测试才带图 */
    static final String PIC = ",\"material\":[{\"host\":\"http://127.0.0.1:1/\",\"dir\":\"p/\",\"filepath\":\"\",\"filename\":\"a.jpg\"}]}";

    @Test
    public void opensNewsItemAndRendersArticleWithRelatedNews() throws Exception {
        serve("publish/related.json", "[{\"id\":\"8\",\"title\":\"相关一\",\"module_id\":\"news\"}]");
        // 不能评论的文稿：页面完成后只取相关新闻
        NewsDetailActivity detail = openDetail(DETAIL.replace("\"isComment\":\"1\"", "\"isComment\":\"0\""));
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        ShadowWebView web = shadowOf(webView);
        // The HTML is built from a template filled with title, source, publish time and the
        // content markup.
        String html = web.getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains("桥梁通车") && html.contains("爱建日报") && html.contains("2026-12-01 08:00"));
        assertTrue(html.contains("<p>正文</p>"));
        // 网页加载完成后取相关新闻交给页面
        web.getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        // Related news reach the page as a "javascript:" call to initaboutNews that carries the
        // related titles.
        waitFor(() -> web.getLastLoadedUrl().contains("initaboutNews"));
        assertTrue(web.getLastLoadedUrl().contains("相关一"));
        // 打开文稿的统计带着文稿的字段发到配置的统计地址
        waitFor(() -> requestsTo("/statistics/report.json").toString().contains("\"data_title\":\"桥梁通车\""));
        // DETAIL carries "7" only as its id, and the report sends it as data_content_push_id.
        assertTrue(requestsTo("/statistics/report.json").toString().contains("\"data_content_push_id\":\"7\""));
    }

    @Test
    public void hotCommentsShownAndCommentPraised() throws Exception {
        serve("comment/hot.json", "[{\"id\":\"3\",\"content\":\"说得好\"}]");
        serve("comment/vote.json", "[{\"status\":\"1\"}]");
        NewsDetailActivity detail = openDetail();
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        // DETAIL has isComment 1, so a finished page asks for hot comments and passes them to the
        // page through getCommentlist. The test waits for both the request and that call.
        waitFor(() -> !requestsTo("/comment/hot.json").isEmpty() && shadowOf(webView).getLastLoadedUrl().contains("getCommentlist"));
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("说得好"));
        // The praise goes ahead only with a user token, so one is set here; it is cleared at the
        // end because Variable is static.
        Variable.SETTING_USER_TOKEN = "t1";
        // The argument is the JSON the page would pass, and its id 3 goes into the vote request.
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
        // A local favourite changes three things at once: the button's selected state, the toast,
        // and a FinalDb row keyed by id "7" and module "news". A second click removes all three.
        favor.performClick();
        assertTrue(favor.isSelected());
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "news"));
        favor.performClick();
        assertFalse(favor.isSelected());
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "7", "news"));
    }

    @Test
    public void cloudFavouriteAskedAndSentToTheServer() throws Exception {
        // cloudCollection set to "1" moves favourites to the server. is_favor answers 0 (not yet a
        // favourite), so the click creates one.
        configAttr("cloudCollection", "1");
        serve("favorite/is_favor.json", "0");
        serve("favorite/create.json", "{\"id\":\"7\"}");
        NewsDetailActivity detail = openDetail();
        // The is_favor query sent when the page opens must be answered before the click, so the
        // click acts on that answer.
        waitFor(() -> !requestsTo("favorite/is_favor.json").isEmpty());
        detail.findViewById(R.id.detail_bottom_favor).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(requestsTo("favorite/create.json").get(0).contains("content_id=7"));
    }

    @Test
    public void pageFontSizeSavedAndApplied() throws Exception {
        NewsDetailActivity detail = openDetail();
        // Size "2" maps to the showBigSize script and is saved under myFontUrl. idle() runs the
        // main-thread work this call posts.
        page(detail).setFontSize("2");
        idle();
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        assertEquals("javascript:showBigSize()", shadowOf(webView).getLastLoadedUrl());
        assertEquals("2", Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl").getData());
    }

    @Test
    public void pageCallsWithBadArgumentsAreRefused() throws Exception {
        NewsDetailActivity detail = openDetail();
        // Malformed input gets a failure toast: praise with non-JSON gives "点赞失败", reply with "{"
        // gives "评论失败".
        page(detail).praise("not json");
        assertEquals("点赞失败", ShadowToast.getTextOfLatestToast());
        page(detail).reply("{");
        assertEquals("评论失败", ShadowToast.getTextOfLatestToast());
        // goSubscribe shows its toast only after the looper runs, hence idle() before the check.
        page(detail).goSubscribe("");
        idle();
        assertEquals("订阅失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentListLoadsAndWritingACommentFallsBack() throws Exception {
        serve("comment/list.json", "[{\"id\":\"3\",\"content\":\"说得好\"},{\"id\":\"4\",\"content\":\"赞同\"}]");
        // 模块开启评论弹幕时详情取评论列表
        moduleAttr("news", "daftBullet", "1");
        NewsDetailActivity detail = openDetail();
        TextView num = (TextView) detail.findViewById(R.id.detail_bottom_comment_num);
        ViewGroup bullets = (ViewGroup) detail.findViewById(R.id.news_xcdanmu_layout);
        // The count label shows the list's size (2), and the bullet layout gains views; its first
        // child shows the first comment.
        waitFor(() -> "2".equals(num.getText().toString()) && bullets.getChildCount() > 0);
        assertEquals("2", num.getText().toString());
        assertEquals("说得好", ((TextView) bullets.getChildAt(0)).getText().toString());
        // 写评论打开模块的评论页（Comment），应用里没有该页面
        detail.findViewById(R.id.detail_bottom_comment).performClick();
        // Writing a comment opens a page the app lacks, which shows the no-support toast.
        assertEquals(detail.getString(R.string.no_support_the_function), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareButtonOpensPanelWhoseNightRowDarkensPage() throws Exception {
        // content_url and indexpic are put in front of the "module_id" key, keeping the JSON
        // valid.
        NewsDetailActivity detail = openDetail(DETAIL.replace("\"module_id\"", "\"content_url\":\"http://127.0.0.1/n/7.html\","
                + "\"indexpic\":{\"host\":\"http://127.0.0.1/\",\"dir\":\"i/\",\"filepath\":\"\",\"filename\":\"7.jpg\"},\"module_id\""));
        detail.findViewById(R.id.detail_bottom_share).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(CompShareStyle8Activity.class.getName(), intent.getComponent().getClassName());
        assertEquals("桥梁通车", intent.getStringExtra("title"));
        // The shared link is content_url with "?_hgOutLink=news/NewsDetail&id=7" added, built from
        // the module, page and id.
        assertEquals("http://127.0.0.1/n/7.html?_hgOutLink=news/NewsDetail&id=7", intent.getStringExtra("content_url"));
        // The check is a prefix check, since only host + dir + filename of indexpic is fixed.
        assertTrue(intent.getStringExtra("pic_url").startsWith("http://127.0.0.1/i/7.jpg"));
        CompShareStyle8Activity share = Robolectric.buildActivity(CompShareStyle8Activity.class, intent).setup().get();
        // Tapping the night row in the share panel reaches back into the detail page: it loads
        // changeNight and saves "1" under myStyleUrl.
        tap(share.findViewById(R.id.share_root_layout), share.getString(R.string.share_style_night), true);
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        assertEquals("javascript:changeNight()", shadowOf(webView).getLastLoadedUrl());
        assertEquals("1", Util.find(Util.getFinalDb(), DBDetailBean.class, "myStyleUrl").getData());
    }

    @Test
    public void pageLinkWithoutOutlinkOpensTheContentById() throws Exception {
        NewsDetailActivity detail = openDetail();
        // 页面里的相关文稿：模块与 id 打开该文稿的详情
        page(detail).getLink("", "news", "8", "8");
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("8", intent.getStringExtra("id"));
        // 不是文稿、视频、图集的模块取第四个参数作 id
        page(detail).getLink("undefined", "vote", "8", "9");
        intent = shadowOf(detail).getNextStartedActivity();
        assertEquals("vote", intent.getStringExtra("sign"));
        assertEquals("9", intent.getStringExtra("id"));
    }

    @Test
    public void sharingFromThePageSendsTheShareEvent() throws Exception {
        // 没有 content_url 的文稿
        NewsDetailActivity detail = openDetail();
        // DETAIL has no content_url, yet sharing to "qq" still sends a share report naming the
        // platform.
        page(detail).goToShare("qq");
        waitFor(() -> requestsTo("/statistics/report.json").toString().contains("\"op_type\":\"share\""));
        String report = requestsTo("/statistics/report.json").toString();
        assertTrue(report, report.contains("\"op_type\":\"share\"") && report.contains("qq"));
    }

    @Test
    public void articleLoadsWhenAdHubIsOnWithoutContentAds() throws Exception {
        // IS_OPEN_ADHUB is static, so it is set back in finally even if the assertion fails.
        Variable.IS_OPEN_ADHUB = true;
        try {
            NewsDetailActivity detail = openDetail();
            assertTrue(shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data.contains("桥梁通车"));
        } finally {
            Variable.IS_OPEN_ADHUB = false;
        }
    }

    @Test
    public void voteWithoutOptionsShowsItsTitle() throws Exception {
        String vote = "\"vote_1\":{\"title\":\"周末去哪\",\"describes\":\"\",\"option_type\":\"1\",\"option_title\":[]}";
        // The content now holds only a vote_1 mark, and content_material_list gives vote_1 a title
        // with an empty option list; the title must still render.
        NewsDetailActivity detail = openDetail(DETAIL.replace("<p>正文</p>", "<div m2o_mark=\\\"vote_1\\\" style=\\\"display:none\\\"></div>")
                .replace("\"module_id\"", "\"content_material_list\":{" + vote + "},\"module_id\""));
        String html = shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("周末去哪"));
    }

    @Test
    public void articlePictureShowsTheFileItIsDownloadedTo() throws Exception {
        NewsDetailActivity detail = openDetail(DETAIL.replace("\"}", "\"" + PIC));
        String html = shadowOf((WebView) detail.findViewById(R.id.news_detail_webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("src_link='file://" + StorageUtils.getPath(detail) + EncodeUtils.md5("http://127.0.0.1:1/p/a.jpg") + "'"));
    }

    @Test
    public void audioBoxAndPlayerShowTheAudiosOwnLength() throws Exception {
        // 正文里依次是视频、音频、视频，各自的时长
        String marks = "", media = "";
        // Each item is {mark number, is_audio flag, duration in ms}; only item 2 is audio, with
        // 125000 ms = 125 s = 02:05.
        String[][] items = {{"1", "0", "60000"}, {"2", "1", "125000"}, {"3", "0", "180000"}};
        for (String[] m : items) {
            marks += "<div m2o_mark=\\\"livmedia_" + m[0] + "\\\" style=\\\"display:none\\\"></div>";
            // A comma goes before every entry except the first, so the material object stays valid
            // JSON.
            media += (media.isEmpty() ? "" : ",") + "\"livmedia_" + m[0] + "\":{\"is_audio\":\"" + m[1] + "\",\"duration\":\"" + m[2]
                    + "\",\"title\":\"媒体" + m[0] + "\",\"video_url\":\"http://127.0.0.1:1/" + m[0] + ".mp4\",\"indexpic\":{\"host\":\"http://127.0.0.1:1/\",\"filename\":\"" + m[0] + ".jpg\"}}";
        }
        NewsDetailActivity detail = openDetail(DETAIL.replace("<p>正文</p>", marks).replace("\"module_id\"", "\"content_material_list\":{" + media + "},\"module_id\""));
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        String html = shadowOf(webView).getLastLoadDataWithBaseURL().data;
        // Only the audio box may show 02:05; the videos last 01:00 and 03:00.
        assertTrue(html, html.contains("<span  class='play-time' style='color:white'>02:05</span>"));
        // 点音频：网页报告位置后音频条显示它的时长
        page(detail).openAudioUrl("livmedia_2");
        // The page reports the audio box's rectangle "0,0,300,40" for livmedia_2, and idle() lets
        // the audio bar be placed over the WebView with the same length.
        page(detail).getAudioPosition("0,0,300,40", "livmedia_2");
        idle();
        assertTrue(texts(webView).toString(), texts(webView).contains("02:05"));
    }

    /** Robolectric answers MediaStore's getBitmap with a blank picture; this one reads the file. */
    @Implements(MediaStore.Images.Media.class)
    public static class FileBitmap {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            // The URI's path is read as a file path, so this works only for file URIs.
            byte[] bytes = Files.readAllBytes(new File(uri.getPath()).toPath());
            // BitmapFactory returns null when the bytes are not an image.
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = FileBitmap.class)
    public void longPressOnQrPictureOpensItsLink() throws Exception {
        // ZXing encodes the link into a 120×120 module matrix.
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1/qr?id=9", BarcodeFormat.QR_CODE, 120, 120);
        int[] pixels = new int[120 * 120];
        for (int i = 0; i < pixels.length; i++) {
            // Pixels are row-major: index i is x = i % 120, y = i / 120, so i = 121 is (1, 1). Set
            // modules become opaque black, all others opaque white.
            pixels[i] = matrix.get(i % 120, i / 120) ? 0xff000000 : 0xffffffff;
        }
        // The file is written under dataDir, the same tree the served files come from, so it is
        // reachable at base_url + "/p/qr.png".
        File png = new File(dataDir, "p/qr.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(pixels, 120, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String picUrl = System.getProperty("aijian.base_url") + "/p/qr.png";
        // PIC's host is swapped for base_url and a.jpg for qr.png, so the article's picture is
        // this QR file.
        NewsDetailActivity detail = openDetail(DETAIL.replace("\"}", "\"" + PIC).replace("http://127.0.0.1:1/", System.getProperty("aijian.base_url") + "/").replace("a.jpg", "qr.png"));
        WebView webView = (WebView) detail.findViewById(R.id.news_detail_webview);
        // 页面加载完成后下载正文图，页面改显示本地文件，长按时网页报告的就是它
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "file:///android_asset/");
        // The detail records each picture URL it has downloaded; waiting for TRUE means the local
        // copy exists.
        waitFor(() -> Boolean.TRUE.equals(detail.mNewsDetailUtil.getIsSuccessLoadImageMap().get(picUrl)));
        String local = "file://" + StorageUtils.getPath(detail) + EncodeUtils.md5(picUrl);
        // The long press asks for the hit-test result, so it is set to an image at that local
        // file.
        shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, local));
        // Robolectric's WebView does not hand performLongClick on to the listener
        shadowOf(webView).getOnLongClickListener().onLongClick(webView);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("识别图中二维码"));
        // Confirming decodes the QR code from the file through FileBitmap and opens the decoded
        // link as an outlink.
        findByText(dialog.getWindow().getDecorView(), "确定").performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://127.0.0.1/qr?id=9", open.getStringExtra("outlink"));
    }
}
