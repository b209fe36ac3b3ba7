/*
 * Starts MainActivity under Robolectric and checks the work it does on opening: the first
 * fragment, the privacy agreement dialog, an invite code read from the clipboard, a use timer that
 * reports credit, the update check and download, clearing old cache after an upgrade, switching
 * city on location, and a prompt when notifications are off. Each test sets up state before
 * calling start(): preferences through SharedPreferenceService, replies on the served test server,
 * and system service shadows. tearDown resets the static Variable fields the tests change and
 * destroys the activity.
 */
package com.zenbefen.android.factory.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.file.UpDateInfoUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public class MainActivityTest extends AppTestBase {
    /**
     * Kept so tearDown can destroy the last activity started; the use-timer test also destroys it
     * itself and starts a new one.
     */
    private ActivityController<MainActivity> controller;

    private Context app() {
        return RuntimeEnvironment.getApplication();
    }

    private SharedPreferenceService prefs() {
        return SharedPreferenceService.getInstance(app());
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        return controller.get();
    }

    @After
    public void tearDown() {
        // These Variable fields are static and outlive the activity, so they are reset for the
        // next test.
        Variable.SETTING_USER_TOKEN = "";
        Variable.LOCATION_CITY_NAME = "";
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void opensOnMainFragmentLayoutWithTheConfiguredMenu() {
        MainActivity activity = start();
        // The fragment placed in main_fragment_container is the tab menu.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)
                instanceof com.zenbefen.android.factory.main.menu.tab.TabMenuFragment);
    }

    @Test
    public void privacyDialogShowsServerAgreementAndRemembersConsent() throws Exception {
        serve("userInfo/agreement.json", "[{\"about\":\"privacy\",\"title\":\"隐私政策\",\"content\":\"<p>条款</p>\"}]");
        start();
        // The dialog appears only after the agreement reply arrives, so it is polled.
        waitFor(() -> latestDialog() != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("隐私政策"));

        // Consent stores the current APP_VERSION_NAME under SP_VERSION_FOR_PRIVACY; idling the
        // main looper lets the dialog close before latestDialog is checked.
        dialog.findViewById(R.id.txt_i_know).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Variable.APP_VERSION_NAME, prefs().get(Constants.SP_VERSION_FOR_PRIVACY, ""));
        assertNull(latestDialog());
    }

    @Test
    public void emptyAgreementShowsNothing() throws Exception {
        serve("userInfo/agreement.json", "[]");
        start();
        // An empty agreement array is still requested, but no dialog is shown.
        waitFor(() -> !requestsTo("agreement").isEmpty());
        waitFor(() -> false);
        assertNull(latestDialog());
    }

    private void agreed() {
        // Storing the current version marks consent for this version, so no privacy dialog appears
        // in the invite tests.
        prefs().put(Constants.SP_VERSION_FOR_PRIVACY, Variable.APP_VERSION_NAME);
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("t", text));
    }

    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void inviteCodeFromClipboardIsSentAndAnswered() throws Exception {
        agreed();
        serve("userInfo/inviter.json", "{\"status\":\"1\"}");
        // In the invite text the code sits in the first brackets, AB12, and the app's own name in
        // the second.
        copy("小明邀请您复制这行话[AB12]打开[" + app().getString(com.zenbefen.android.app.aijian.R.string.app_name) + "][去看看]");
        start();
        // Moves the main looper clock forward one second so work the activity delays on startup
        // runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> latestDialog() != null);
        // The code is sent as invite_code=AB12 with a=commit_code; the dialog names the inviter
        // from the copied text, FIRST_INVATE_OPEN is set, and the clipboard is emptied.
        assertTrue(requestsTo("inviter.json").get(0).contains("invite_code=AB12&a=commit_code"));
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("您已通过小明的邀请"));
        assertTrue(prefs().get("FIRST_INVATE_OPEN", false));
        assertEquals("", clipboardText());
    }

    @Test
    public void expiredInviteCodeShowsServerAnswer() throws Exception {
        agreed();
        // An ErrorCode reply shows that the invite code has expired instead of the welcome
        // message.
        serve("userInfo/inviter.json", "{\"ErrorCode\":\"MEMBER_NOT_EXISTS\"}");
        copy("小明邀请您复制这行话[AB12]打开[" + app().getString(com.zenbefen.android.app.aijian.R.string.app_name) + "][去看看]");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> latestDialog() != null);
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("该邀请码已失效"));
    }

    @Test
    public void otherClipboardTextIsClearedAndNotSent() throws Exception {
        agreed();
        copy("随便一段话");
        start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> false);
        // Text without the invite form sends no request, but the clipboard is still emptied.
        assertTrue(requestsTo("inviter.json").isEmpty());
        assertEquals("", clipboardText());
    }

    /** The use timer, or null when none runs. */
    private ScheduledThreadPoolExecutor timer(MainActivity activity) throws Exception {
        // The activity keeps its timer in the field "service"; null means no timer was started.
        Field field = MainActivity.class.getDeclaredField("service");
        field.setAccessible(true);
        return (ScheduledThreadPoolExecutor) field.get(activity);
    }

    /** Runs the use timer's next tick at once instead of after a minute. */
    private void tick(MainActivity activity) throws Exception {
        ((RunnableScheduledFuture<?>) timer(activity).getQueue().peek()).run();
    }

    @Test
    public void useTimerSendsCreditOnceADayAndLeavingEndsThePage() throws Exception {
        Variable.SETTING_USER_TOKEN = "token1";
        serve("userInfo/credit_operation.json", "{\"status\":\"1\"}");
        // The counter starts at 28 with a timestamp of now: the first tick raises it to 29 with no
        // request, and the second sends the credit operation use_client_three_minute.
        prefs().put("use_client_three_minutetime", System.currentTimeMillis());
        prefs().put("use_client_three_minute", 28);
        MainActivity activity = start();
        tick(activity);
        assertEquals(29, prefs().get("use_client_three_minute", 0));
        assertTrue(requestsTo("credit_operation").isEmpty());
        tick(activity);
        waitFor(() -> !requestsTo("credit_operation").isEmpty());
        assertTrue(requestsTo("credit_operation").get(0).contains("operation=use_client_three_minute"));
        // 离开时记页面结束；同一天再打开，今天的 30 分钟已记满，不再计时
        controller.pause().stop().destroy();
        MainActivity again = start();
        // Destroying the first activity logs onPageEnd:MainActivity under the tag HGLNewsReport,
        // and the reopened activity starts no timer.
        assertTrue(ShadowLog.getLogsForTag("HGLNewsReport").stream().anyMatch(log -> log.msg.equals("onPageEnd:MainActivity")));
        assertNull(timer(again));
    }

    @Test
    public void updateCheckOffersNewVersionAndDownloadsIt() throws Exception {
        // The reply offers version 9.0.0 with a download_url on the local test server's port,
        // which serves the APK below.
        serve("version/check.json", "{\"version\":\"9.0.0\",\"update_desc\":\"新功能\",\"download_url\":\"http://127.0.0.1:" + server.port() + "/apk/app.apk\"}");
        serve("apk/app.apk", "APK");
        // With unknown-app installs allowed, the finished download is handed straight to an
        // install intent.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        MainActivity main = start();
        waitFor(() -> latestDialog() != null);
        Dialog dialog = latestDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("发现新版本 V9.0.0"));
        findByText(dialog.getWindow().getDecorView(), "立即更新").performClick();
        // getFileApkPath stays empty until the download has finished.
        waitFor(() -> !UpDateInfoUtil.getFileApkPath().isEmpty());
        assertEquals("APK", new String(java.nio.file.Files.readAllBytes(new File(UpDateInfoUtil.getFileApkPath()).toPath())));
        // 已允许安装未知应用：下好就交给系统的安装器，文件经 FileProvider 给出
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
    }

    @Test
    public void firstOpenAfterUpgradeClearsCacheAndSaysSo() throws Exception {
        // A stored cache_version of "0.9" and one saved DBListBean row set up an upgrade; opening
        // clears every row and says so in a dialog.
        prefs().put("cache_version", "0.9");
        DBListBean cached = new DBListBean();
        cached.setUrl("u");
        cached.setData("d");
        Util.getFinalDb().save(cached);
        start();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("旧版本的缓存已清理"));
        assertTrue(Util.getFinalDb().findAllByWhere(DBListBean.class, null).isEmpty());
    }

    @Test
    public void locationChangeAsksToSwitchCity() throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.15);
        shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        serve("baidu/location.json", "{\"province\":\"浙江省\",\"city\":\"杭州\",\"district\":\"西湖区\"}");
        // 应用启动时的定位（InitUtil.init）在测试的位置与回答之前已跑过，这里再跑一次
        InitUtil.initLocation(app());
        waitFor(() -> !Variable.LOCATION_CITY_NAME.isEmpty());
        // The fix's coordinates are sent as lat=30.25&lng=120.15, and the reply's city becomes
        // LOCATION_CITY_NAME.
        assertTrue(requestsTo("baidu/location.json").get(0).contains("lat=30.25&lng=120.15"));
        start();
        // Tapping 切换 in the dialog sets Variable.CITY_NAME to the located city.
        findByText(latestDialog().getWindow().getDecorView(), "切换").performClick();
        assertEquals("杭州", Variable.CITY_NAME);
    }

    @Test
    public void pushCheckPromptsWhenNotificationsAreOff() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // With notifications disabled, opening shows a dialog saying they are off.
        shadowOf(manager).setNotificationsEnabled(false);
        start();
        assertTrue(texts(latestDialog().getWindow().getDecorView()).contains("通知已关闭"));
    }
}
