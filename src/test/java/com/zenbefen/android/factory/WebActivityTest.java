/*
 * Drives WebActivity under Robolectric by opening a served page through the app's Go2Util routing,
 * then acting as the page by calling the bridge interface registered as "hgBridge" with JSON
 * messages holding handlerName, data and an optional callbackId. The app's answers are read back
 * from the last script the engine evaluated, which must be a
 * WebViewJavascriptBridge._handleMessageFromNative call, and are matched to a call by responseId.
 * Every test calls openPage first, because webView, engine, started and the answer helpers all
 * reach into the activity it builds. closePage unbinds a reading service left bound, destroys the
 * activity and clears the signed-in member, since those live in static state.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import com.baidu.tts.client.SpeechSynthesizerListener;
import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsService;
import com.zenbefen.android.factory.baiduspeech.services.ReadNewsStyleTwoService;
import com.zenbefen.android.factory.baiduspeech.utils.BDTTsUtils;
import com.zenbefen.android.factory.baiduspeech.utils.ReflectServices;
import com.zenbefen.android.factory.bean.NewsMp3Bean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.jswebview.BridgeHandler;
import com.zenbefen.android.factory.views.jswebview.CallBackFunction;
import com.zenbefen.android.factory.views.webview.X5BridgeWebView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Web pages open in WebActivity through the app's routing; the page's side of the JS bridge is played by handing
 * the bridge's interface exactly the message the page's script sends.
 */
public class WebActivityTest extends MenuTestBase {
    /**
     * Set by openPage; it stays null when a test fails before the activity is built, which is why
     * closePage checks it.
     */
    private ActivityController<WebActivity> controller;
    private WebActivity web;

    @After
    public void closePage() {
        // ReflectServices keeps the reading service in a static field, so it is unbound against
        // this test's activity and the looper is idled to let the unbind run before the activity
        // is destroyed.
        if (ReflectServices.mReadNewsService != null) {
            new ReflectServices().UnBindServices(web);
            idle();
        }
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // Sign-in state is held by MemberManager rather than by the activity, so it is cleared
        // here or it would carry into the next test.
        MemberManager.onUserInfoClear();
    }

    private static String url(String path) {
        // The base comes from the system property aijian.base_url; url("web/page.html") gives base
        // + "/web/page.html", and url("") gives base + "/", which the location test passes as the
        // prompt's origin.
        return System.getProperty("aijian.base_url") + "/" + path;
    }

    /** Starts the app and opens the stand-in server's page web/page.html as the routing opens an outlink. */
    private void openPage() throws Exception {
        openPage("web/page.html");
    }

    private void openPage(String link) throws Exception {
        // The same file is served whatever link is opened, so a link carrying a query string still
        // loads this page.
        serve("web/page.html", "<html><head><title>活动页</title></head><body><img src=\"p.png\"></body></html>");
        startMenu();
        // The page is opened from the menu activity through routing, so the intent under test
        // carries whatever Go2Util puts on an outlink rather than extras built by the test.
        Go2Util.goTo(activity, "", url(link), "", null);
        // getNextStartedActivity removes the intent it returns; it is checked to target
        // WebActivity and then replayed into a controller that setup() takes through create, start
        // and resume.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        web = controller.get();
    }

    private X5BridgeWebView webView() {
        // The view is looked up by type in the window's view tree, not by id.
        return find(web.getWindow().getDecorView(), X5BridgeWebView.class);
    }

    private HogeActionBar actionBar() {
        return find(web.getWindow().getDecorView(), HogeActionBar.class);
    }

    /** The engine under the X5 view (the system WebView when no X5 core is installed). */
    private ShadowWebView engine() {
        // getView() is cast to the platform WebView because that is what the shadow inspects; it
        // records loaded URLs, evaluated scripts, JavaScript interfaces and the chrome client.
        return shadowOf((android.webkit.WebView) webView().getView());
    }

    /** What the page's WebViewJavascriptBridge.callHandler(name, data, callback) sends to the app. */
    private void pageCalls(String name, String data, String callbackId) throws Exception {
        // data is put as a string, not as nested JSON, so a payload like {"tel":"..."} travels as
        // escaped text, e.g. {"handlerName":"makeCall","data":"{\"tel\":...}"}.
        JSONObject message = new JSONObject().put("handlerName", name).put("data", data);
        // With no callbackId the app has no id to answer to, which the callback test relies on.
        if (callbackId != null) {
            message.put("callbackId", callbackId);
        }
        pageSends(message.toString());
    }

    /**
     * The interface is called directly, so the message reaches the app without any page script;
     * idle then runs what the handler posted to the main looper before the caller asserts.
     */
    private void pageSends(String message) {
        ((X5BridgeWebView.BridgeInterface) engine().getJavascriptInterface("hgBridge")).send(message);
        idle();
    }

    /** The last answer the app handed to the page's callbacks: {responseId, responseData}. */
    private JSONObject lastAnswer() {
        // Only the most recent evaluated script is kept, so an answer can be read only until the
        // app evaluates another script.
        String script = engine().getLastEvaluatedJavascript();
        // Any other script, such as the bridge injection, counts as no answer.
        if (script == null || !script.startsWith("WebViewJavascriptBridge._handleMessageFromNative(")) {
            return null;
        }
        // The argument between the first '(' and the last ')' is a JSON string literal; wrapping
        // it in [ ] parses it as one array element, and getString(0) unquotes it before it is
        // parsed as the answer object.
        String argument = script.substring(script.indexOf('(') + 1, script.lastIndexOf(')'));
        try {
            return new JSONObject(new JSONArray("[" + argument + "]").getString(0));
        } catch (org.json.JSONException e) {
            // A call whose argument does not parse fails the test with the script as the message
            // instead of reading as no answer.
            throw new AssertionError(script, e);
        }
    }

    private String answerTo(String callbackId) {
        JSONObject answer = lastAnswer();
        // Returns null while the latest answer belongs to another id, so waitFor loops keep
        // polling until this particular call is answered.
        return answer != null && callbackId.equals(answer.optString("responseId")) ? answer.optString("responseData") : null;
    }

    private Intent started() {
        Intent intent = shadowOf(web).getNextStartedActivity();
        // Intents started on the application context land in the application's queue, so it is
        // checked when the activity's is empty; both lookups consume what they return, so
        // successive calls yield successive intents.
        return intent != null ? intent : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void pageShowsItsTitleAndBackWalksItsHistoryThenCloses() throws Exception {
        openPage();
        // With no share parameters in the link, the routed URL is loaded unchanged.
        assertEquals(url("web/page.html"), engine().getLastLoadedUrl());
        // 网页引擎报来网页标题
        engine().getWebChromeClient().onReceivedTitle((android.webkit.WebView) webView().getView(), "活动页");
        // The title reported by the engine must appear as text inside the action bar.
        assertTrue(texts(actionBar()).contains("活动页"));
        // 引擎记下打开的网页；点了网页里的链接，返回先回到上一页，再返回关闭
        engine().pushEntryToHistory(url("web/page.html"));
        webView().loadUrl(url("web/next.html"));
        engine().pushEntryToHistory(url("web/next.html"));
        // The first back moves the web view to the previous entry and leaves the activity open;
        // the second, with no history left, finishes it.
        web.onBackPressed();
        assertEquals(url("web/page.html"), webView().getOriginalUrl());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void shareParametersInTheLinkAreTakenOutOfTheAddressLoaded() throws Exception {
        openPage("web/page.html?id=5&hgWebShareTitle=%E6%B4%BB%E5%8A%A8&hgWebShareBrief=%E7%AE%80%E4%BB%8B");
        // hgWebShareTitle and hgWebShareBrief are removed from the loaded address while other
        // parameters, here id=5, stay in place.
        assertEquals(url("web/page.html?id=5"), engine().getLastLoadedUrl());
    }

    @Test
    public void signInFromThePageAndUserInfo() throws Exception {
        serve("userInfo/m_plat.json", "{\"config\":[],\"plat\":[]}");
        // The login reply is an array holding one member record, whose fields the later
        // getUserInfo answer is built from.
        serve("userInfo/m_login.json", "[{\"access_token\":\"tok1\",\"member_id\":\"7\",\"member_name\":\"zhang\",\"nick_name\":\"张三\",\"mobile\":\"13800000000\"}]");
        openPage();
        pageCalls("getUserInfo", "", "u1");
        // Before sign-in getUserInfo answers with an empty object.
        assertEquals("{}", answerTo("u1"));
        pageCalls("goLogin", "", "l1");
        Intent intent = started();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
        // The intent started by goLogin is replayed into a real LoginActivity, so sign-in goes
        // through the form and the served m_login reply.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.login_name_et)).setText("zhang");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        // The answer to l1 comes only after the login request returns, so it is polled rather than
        // read at once.
        waitFor(() -> "{\"state\":\"success\"}".equals(answerTo("l1")));
        assertEquals("{\"state\":\"success\"}", answerTo("l1"));
        pageCalls("getUserInfo", "", "u2");
        // The member fields are renamed for the page: nick_name becomes username, member_id
        // userid, access_token userTokenKey and mobile telephone.
        JSONObject user = new JSONObject(answerTo("u2")).getJSONObject("userInfo");
        assertEquals("张三", user.getString("username"));
        assertEquals("7", user.getString("userid"));
        assertEquals("tok1", user.getString("userTokenKey"));
        assertEquals("13800000000", user.getString("telephone"));
    }

    @Test
    public void linkToOpensAnAppPageByItsOutlink() throws Exception {
        openPage();
        // The innerLink "vote#ModVoteStyle1Detail?id=3" is routed to ModVoteStyle1DetailActivity,
        // and its query parameter id arrives as the string extra "3".
        pageCalls("linkTo", "{\"innerLink\":\"vote#ModVoteStyle1Detail?id=3\"}", null);
        Intent intent = started();
        assertEquals(ModVoteStyle1DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("3", intent.getStringExtra("id"));
    }

    @Test
    public void callMailAndSmsGoToTheSystemsIntents() throws Exception {
        openPage();
        pageCalls("makeCall", "{\"tel\":\"0571-88888888\"}", null);
        // makeCall first asks in a dialog that shows the number; only tapping 拨打 starts
        // ACTION_DIAL with a tel: URI.
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("0571-88888888"));
        findByText(latestDialog().getWindow().getDecorView(), "拨打").performClick();
        Intent dial = started();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-88888888", dial.getDataString());
        // sendMail and sendSMS ask nothing and start ACTION_SENDTO directly, with mailto: and
        // smsto: URIs built from the mailto and sms fields.
        pageCalls("sendMail", "{\"mailto\":\"news@example.org\"}", null);
        Intent mail = started();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:news@example.org", mail.getDataString());
        pageCalls("sendSMS", "{\"sms\":\"10086\"}", null);
        Intent sms = started();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:10086", sms.getDataString());
    }

    @Test
    public void getLocationAnswersTheDevicePosition() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        Context app = RuntimeEnvironment.getApplication();
        // The last known GPS fix supplies the coordinates in the answer, as the strings "30.25"
        // and "120.15", and the served location reply supplies the city.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        serve("baidu/location.json", "{\"province\":\"浙江省\",\"city\":\"杭州\",\"district\":\"西湖区\"}");
        openPage();
        pageCalls("getLocation", "", "g1");
        waitFor(() -> answerTo("g1") != null);
        JSONObject where = new JSONObject(answerTo("g1"));
        assertEquals("30.25", where.getString("latitude"));
        assertEquals("120.15", where.getString("longitude"));
        assertEquals("杭州", where.getString("city"));
        // 网页经引擎要位置：先问用户，用户允许才给
        List<Boolean> allowed = new ArrayList<>();
        // The callback records each allow value, so an empty list proves the engine's prompt waits
        // for the user's choice in a dialog.
        engine().getWebChromeClient().onGeolocationPermissionsShowPrompt(url(""), (origin, allow, retain) -> allowed.add(allow));
        assertTrue(allowed.isEmpty());
        findByText(latestDialog().getWindow().getDecorView(), "允许").performClick();
        assertEquals(java.util.Collections.singletonList(true), allowed);
    }

    @Test
    public void shareToOpensTheSharePanelAndTheBarFollowsThePage() throws Exception {
        openPage();
        // shareTo maps brief to the content extra, contentURL to content_url and imageLink to
        // pic_url, and always asks for the share menu.
        pageCalls("shareTo", "{\"title\":\"活动\",\"brief\":\"周末活动\",\"contentURL\":\"" + url("web/page.html")
                + "\",\"imageLink\":\"" + url("web/p.png") + "\"}", null);
        Intent share = started();
        assertEquals(CompShareStyle8Activity.class.getName(), share.getComponent().getClassName());
        assertEquals("活动", share.getStringExtra("title"));
        assertEquals("周末活动", share.getStringExtra("content"));
        assertEquals(url("web/page.html"), share.getStringExtra("content_url"));
        assertEquals(url("web/p.png"), share.getStringExtra("pic_url"));
        assertTrue(share.getBooleanExtra("showShareMenu", false));
        Robolectric.buildActivity(CompShareStyle8Activity.class, share).setup().get().finish();
        // 导航栏的分享按钮：页面没给分享内容时只有功能菜单；showShareBtn 之后分享页面给的内容
        actionBar().getMenu(1).performClick();
        // Before the page gives any share content, the bar's menu 1 opens the share screen with
        // showShareMenu false.
        assertFalse(started().getBooleanExtra("showShareMenu", true));
        // showShareBtn only stores the content; it is used by the next tap on menu 1.
        pageCalls("showShareBtn", "{\"title\":\"报名\",\"contentURL\":\"" + url("web/sign.html") + "\"}", null);
        actionBar().getMenu(1).performClick();
        Intent button = started();
        assertTrue(button.getBooleanExtra("showShareMenu", false));
        assertEquals("报名", button.getStringExtra("title"));
        assertEquals(url("web/sign.html"), button.getStringExtra("content_url"));
        // hideTopView 隐藏、再显示导航栏
        pageCalls("hideTopView", "{\"isShow\":\"0\"}", null);
        assertEquals(View.GONE, actionBar().getVisibility());
        pageCalls("hideTopView", "{\"isShow\":\"1\"}", null);
        assertEquals(View.VISIBLE, actionBar().getVisibility());
    }

    @Test
    public void clickImageOpensTheViewerAndSaveImageSavesIt() throws Exception {
        // Variable.FILE_PATH is static, so it is set before the page opens, putting the files the
        // app writes under dataDir's parent.
        Variable.FILE_PATH = new File(dataDir.getParentFile(), "web-cache").getPath() + "/";
        serve("web/p.png", "PNGDATA");
        openPage();
        pageCalls("clickImage", "{\"url\":\"" + url("web/p.png") + "\"}", null);
        Intent viewer = started();
        assertEquals(ImageViewerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(url("web/p.png"), viewer.getStringExtra("url"));
        pageCalls("saveImage", "{\"url\":\"" + url("web/p.png") + "\"}", null);
        // The saved file is named by the MD5 of the image URL plus ".png" in
        // Util.getPicSavePath().
        File saved = new File(Util.getPicSavePath(), com.zenbefen.android.util.security.EncodeUtils.md5(url("web/p.png")) + ".png");
        // The download runs in the background; a length of seven bytes, that of "PNGDATA", shows
        // the write has finished.
        waitFor(() -> saved.length() == "PNGDATA".length());
        assertEquals("PNGDATA", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
    }

    @Test
    public void readH5NewsContentReadsWithTheFloatWhoseDownloadFillsTheAudioCache() throws Exception {
        Variable.FILE_PATH = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        serve("speech/news_mp3.json", "MP3");
        openPage();
        String data = "{\"news_title\":\"活动页\",\"news_content\":\"第一句。第二句。\",\"state\":\"1\"}";
        // 没有悬浮窗权限：绑定朗读服务，打开权限设置，不读
        ShadowSettings.setCanDrawOverlays(false);
        pageCalls("readH5NewsContent", data, "r1");
        // Without overlay permission the first call starts the overlay permission screen, and the
        // service it binds stays without a float.
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, started().getAction());
        // 用户打开权限后页面再点朗读：带悬浮窗逐句读
        ShadowSettings.setCanDrawOverlays(true);
        // The service bound by the first call is still bound and is reused by the second call.
        ReadNewsService service = ReflectServices.mReadNewsService;
        assertTrue(service instanceof ReadNewsStyleTwoService);
        assertFalse(service.isShowFloating());
        // 语音替身每读完一句报告一次
        final List<String> spoken = new CopyOnWriteArrayList<>();
        // mBDTTsUtils is the service's speech helper; its listener is wrapped so each finished
        // utterance id is recorded and then passed on, leaving the service's own reading flow in
        // place.
        final BDTTsUtils tts = (BDTTsUtils) field(service, "mBDTTsUtils");
        final SpeechSynthesizerListener app = tts.mSpeechSynthesizerListener;
        tts.mSpeechSynthesizerListener = new SpeechSynthesizerListener() {
            public void onSpeechStart(String id) { app.onSpeechStart(id); }
            public void onSpeechProgressChanged(String id, int p) { app.onSpeechProgressChanged(id, p); }
            public void onSpeechFinish(String id) { spoken.add(id); app.onSpeechFinish(id); }
        };
        pageCalls("readH5NewsContent", data, "r2");
        // Once reading starts with the float shown, r2 is answered with the string "true".
        assertEquals("true", answerTo("r2"));
        assertTrue(service.isShowFloating());
        // 标题和两句正文
        waitFor(() -> spoken.size() == 3);
        // Three ids, 0 to 2: the title, then the two sentences of the content split at each 。.
        assertEquals("[0, 1, 2]", spoken.toString());
        // 悬浮窗的下载：本篇音频记入音频缓存
        service.onClick(((View) field(service, "mSpreadView")).findViewById(com.zenbefen.android.factory.baiduspeech.R.id.menu_download_iv));
        // The download ends by saving a NewsMp3Bean row in the FinalDb, which the audio cache page
        // lists.
        waitFor(() -> !Util.getFinalDb().findAll(NewsMp3Bean.class).isEmpty());
        assertEquals("活动页", Util.getFinalDb().findAll(NewsMp3Bean.class).get(0).getNews_title());
        // The audio cache page is routed to from the menu activity, then built from that intent
        // and idled so its list has loaded.
        Go2Util.goTo(activity, Go2Util.join("mine", "ModUserCenterAudioCache", null), null, null, null);
        ModUserCenterAudioCacheActivity cache = Robolectric.buildActivity(ModUserCenterAudioCacheActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        idle();
        assertTrue(texts(cache.getWindow().getDecorView()).contains("活动页"));
    }

    /** The reading service's own parts (protected in its package). */
    private static Object field(ReadNewsService service, String name) throws Exception {
        // getDeclaredField looks on ReadNewsService itself, so only fields it declares are found,
        // not ones added by subclasses such as ReadNewsStyleTwoService.
        java.lang.reflect.Field field = ReadNewsService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service);
    }

    @Test
    public void requestApiRequestsAndAnswersThePage() throws Exception {
        serve("api/info.json", "{\"name\":\"爱建\"}");
        openPage();
        // params is itself a JSON string; without a method the call is sent as a GET carrying a=1,
        // and method "post" sends b=2 in a POST.
        pageCalls("requestApi", "{\"url\":\"" + url("api/info.json") + "\",\"params\":\"{\\\"a\\\":\\\"1\\\"}\"}", "q1");
        waitFor(() -> answerTo("q1") != null);
        assertEquals("{\"name\":\"爱建\"}", answerTo("q1"));
        // requestsTo returns the served requests in order, so index 0 is the GET and index 1 the
        // POST.
        assertTrue(requestsTo("/api/info.json").get(0).startsWith("GET") && requestsTo("/api/info.json").get(0).contains("a=1"));
        pageCalls("requestApi", "{\"url\":\"" + url("api/info.json") + "\",\"method\":\"post\",\"params\":\"{\\\"b\\\":\\\"2\\\"}\"}", "q2");
        waitFor(() -> answerTo("q2") != null);
        assertEquals("{\"name\":\"爱建\"}", answerTo("q2"));
        assertTrue(requestsTo("/api/info.json").get(1).startsWith("POST") && requestsTo("/api/info.json").get(1).contains("b=2"));
    }

    @Test
    public void emptyOrBrokenDataIsLeftToTheHandlersOwnCode() throws Exception {
        openPage();
        // Empty data to makeCall shows no dialog.
        pageCalls("makeCall", "", null);
        assertNull(latestDialog());
        // Data that does not parse for linkTo and a shareTo with an empty title start no activity.
        pageCalls("linkTo", "not json", null);
        pageCalls("shareTo", "{\"title\":\"\"}", null);
        assertNull(started());
        // 不用数据的处理器照常回答
        pageCalls("getUserInfo", "", "u1");
        assertEquals("{}", answerTo("u1"));
    }

    @Test
    public void payHandlersEndInTheAbsentPayUtilitiesPath() throws Exception {
        openPage();
        // None of the three pay handlers starts an activity, shows a toast or requests the success
        // page given to appCommonPay.
        pageCalls("appALiPay", "{\"params\":\"order=1\"}", null);
        pageCalls("appUnionPay", "{\"params\":\"order=1\"}", null);
        pageCalls("appCommonPay", "{\"channel\":\"alipay\",\"orderNumber\":\"1\",\"success\":\"" + url("web/ok.html") + "\"}", null);
        assertNull(started());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("web/ok.html").isEmpty());
    }

    @Test
    public void bridgeAnswersByCallbackIdAndSendsUnknownNamesToTheDefaultHandler() throws Exception {
        openPage();
        // 网页加载完成时注入页面一侧的桥
        engine().performSuccessfulPageLoadClientCallbacks();
        webView().loadUrl(url("web/next.html"));
        idle();
        assertTrue(engine().getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge={callHandler:"));
        final List<String> unknown = new ArrayList<>();
        // Calls whose name has no registered handler go to the default handler, which gets the raw
        // data and answers through the callback.
        webView().setDefaultHandler(new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                unknown.add(data);
                function.onCallBack("default");
            }
        });
        // 带 callbackId 的调用按 id 回答，不带的不回答
        pageCalls("getUserInfo", "", "cb_7");
        assertEquals("cb_7", lastAnswer().getString("responseId"));
        // getRequestHeader comes with no callbackId, so no new answer is evaluated and the last
        // one still carries cb_7.
        pageCalls("getRequestHeader", "", null);
        assertEquals("cb_7", lastAnswer().getString("responseId"));
        pageCalls("noSuchHandler", "{\"x\":1}", "cb_8");
        // List.toString puts ", " between items, so spaces are removed before comparing.
        assertEquals("[{\"x\":1}]", unknown.toString().replace(" ", ""));
        assertEquals("default", answerTo("cb_8"));
        // 解析不了的消息丢掉
        pageSends("{handlerName:");
        pageSends("");
        assertEquals("cb_8", lastAnswer().getString("responseId"));
        assertEquals(1, unknown.size());
    }
}
