/*
 * Tests the login page and the forced mobile binding that can follow it. openLogin stubs the
 * platform config and the login answer, then starts the flow through LoginUtil.goLogin with a
 * listener that sets loggedIn, and waits until the third-party grid is drawn. next picks up the
 * most recently started intent and builds that activity. The tests sign in by account, by a weixin
 * code relayed through EventUtil, or are refused for empty fields, server errors or bad binding
 * input.
 */
package com.zenbefen.android.factory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.LoginActivity;
import com.zenbefen.android.factory.MobileMandatoryBindingActivity;
import com.zenbefen.android.factory.MobileMandatoryEnterActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.comploginbase.R;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginTest extends MenuTestBase {
    /**
     * member_name_hint becomes the name field's hint, and each plat entry's name becomes a button
     * in the login grid.
     */
    private static final String PLAT = "{\"config\":[{\"type\":\"login\",\"opened\":\"0\",\"member_name_hint\":\"手机号/用户名\"}],"
            + "\"plat\":[{\"name\":\"微信\",\"mark\":\"weixin\"},{\"name\":\"微博\",\"mark\":\"sina\"}],\"decscription\":\"\"}";
    /**
     * The %s slot takes extra user fields, so each test adds only what it varies, such as mobile
     * or is_force_mobile_bind.
     */
    private static final String USER = "[{\"access_token\":\"tok1\",\"member_id\":\"7\",\"member_name\":\"zhang\",\"nick_name\":\"张三\",%s}]";
    /**
     * Set only by the login listener, and reset around every test.
     */
    private boolean loggedIn;

    /**
     * Runs both before and after each test, so no signed-in user carries over through the shared
     * static state.
     */
    @Before
    @After
    public void loggedOut() {
        MemberManager.onUserInfoClear();
        loggedIn = false;
    }

    /** The app's way in: LoginUtil.goLogin opens the module's page "Login". */
    private LoginActivity openLogin(String user) throws Exception {
        serve("userInfo/m_plat.json", PLAT);
        serve("userInfo/m_login.json", user);
        startMenu();
        LoginUtil.getInstance(activity).goLogin("mine", new ILoginListener() {
            @Override
            public void onLoginSuccess(Context context) {
                loggedIn = true;
            }
        });
        // Login is started from the application context, which is why next looks at the
        // application's started activities first.
        LoginActivity login = next(LoginActivity.class, RuntimeEnvironment.getApplication());
        // Waiting for the Weibo button makes sure the platform answer has been parsed, not only
        // that the page is drawn.
        waitFor(() -> login.findViewById(R.id.login_grid).getVisibility() == View.VISIBLE
                && findByText(login.getWindow().getDecorView(), "微博") != null);
        return login;
    }

    /**
     * Takes the next started intent from the application, falling back to the given activity's
     * own. It asserts the target class and then builds that activity through create, start and
     * resume.
     */
    static <T extends Activity> T next(Class<T> type, Context from) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null && from instanceof Activity) {
            intent = shadowOf((Activity) from).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void signIn(Activity login, String name, String pwd) {
        ((EditText) login.findViewById(R.id.login_name_et)).setText(name);
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText(pwd);
        login.findViewById(R.id.login_btn).performClick();
    }

    @Test
    public void accountSignInStoresTheUserAndCallsBack() throws Exception {
        // 回答文字里有 "config"（简介）也按用户数组读
        LoginActivity login = openLogin(String.format(USER, "\"mobile\":\"13800000000\",\"brief\":\"myconfig\""));
        assertEquals("手机号/用户名", ((EditText) login.findViewById(R.id.login_name_et)).getHint().toString());
        signIn(login, "zhang", "secret");
        waitFor(() -> loggedIn);
        assertTrue(loggedIn);
        assertTrue(requestsTo("/userInfo/m_login.json").get(0).contains("member_name=zhang"));
        assertTrue(requestsTo("/userInfo/m_login.json").get(0).contains("password=secret"));
        // A successful login copies the token, id and nickname into Variable and saves a UserBean
        // row.
        assertEquals("tok1", Variable.SETTING_USER_TOKEN);
        assertEquals("7", Variable.SETTING_USER_ID);
        assertEquals("张三", Variable.SETTING_USER_NAME);
        assertEquals("tok1", Util.getFinalDb().findAll(UserBean.class).get(0).getAccess_token());
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        LoginActivity login = openLogin("{\"ErrorCode\":\"0x0001\",\"ErrorText\":\"密码错误\"}");
        signIn(login, "zhang", "bad");
        waitFor(() -> "密码错误".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        // The token stays empty after the error, so no user was stored.
        assertEquals("", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void emptyFieldIsRefusedBeforeAnyRequest() throws Exception {
        LoginActivity login = openLogin("[]");
        // Each field is checked locally, one at a time: an empty password is caught first, then an
        // empty name.
        signIn(login, "zhang", "");
        assertEquals(login.getString(R.string.user_pwd_empty), ShadowToast.getTextOfLatestToast());
        signIn(login, "", "x");
        assertEquals(login.getString(R.string.user_name_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("/userInfo/m_login.json").isEmpty());
    }

    @Test
    public void weixinCodeGoesThroughTheSameLogin() throws Exception {
        LoginActivity login = openLogin(String.format(USER, "\"mobile\":\"13800000000\""));
        // Weibo reports a literal English toast, while weixin uses the app's own string resource.
        findByText(login.getWindow().getDecorView(), "微博").performClick();
        waitFor(() -> "Weibo is not installed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("Weibo is not installed", ShadowToast.getTextOfLatestToast());
        findByText(login.getWindow().getDecorView(), "微信").performClick();
        assertEquals(login.getString(R.string.user_weixin_not_installed), ShadowToast.getTextOfLatestToast());
        // 微信回调页送回授权码
        EventUtil.getInstance().post("weixin", "weixin_entry_action", "CODE9");
        waitFor(() -> loggedIn);
        String request = requestsTo("/userInfo/m_login.json").get(0);
        assertTrue(request.contains("type=weixin") && request.contains("code=CODE9"));
        assertEquals("tok1", Variable.SETTING_USER_TOKEN);
    }

    @Test
    public void forcedBindingSendsCodeAndRefusesBadInput() throws Exception {
        // With is_force_mobile_bind set to 1, a successful login goes on to the mobile entry page.
        LoginActivity login = openLogin(String.format(USER, "\"is_force_mobile_bind\":\"1\""));
        signIn(login, "zhang", "secret");
        // The token is stored before binding starts, so waiting for it shows that the login answer
        // has been handled.
        waitFor(() -> !Variable.SETTING_USER_TOKEN.isEmpty());
        MobileMandatoryEnterActivity enter = next(MobileMandatoryEnterActivity.class, login);
        EditText mobile = (EditText) enter.findViewById(R.id.user_name_et);
        // A five-digit number fails the local mobile check without sending any request.
        mobile.setText("12345");
        enter.findViewById(R.id.bind_next).performClick();
        assertEquals(enter.getString(R.string.user_mobile_error), ShadowToast.getTextOfLatestToast());
        serve("userInfo/m_check_bind.json", "[]");
        mobile.setText("13912345678");
        // Lets one second of delayed main-thread work run before the next click.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        enter.findViewById(R.id.bind_next).performClick();
        // peekNextStartedActivity leaves the intent in place, so next can still consume it.
        waitFor(() -> shadowOf(enter).peekNextStartedActivity() != null);
        MobileMandatoryBindingActivity bind = next(MobileMandatoryBindingActivity.class, enter);
        serve("userInfo/m_mobile_sendcode.json", "[{\"status\":\"1\"}]");
        bind.findViewById(R.id.user_send_code).performClick();
        waitFor(() -> !requestsTo("/userInfo/m_mobile_sendcode.json").isEmpty());
        // The code request carries the number typed on the previous page, so the number is handed
        // on between the two pages.
        assertTrue(requestsTo("/userInfo/m_mobile_sendcode.json").get(0).contains("action=bind&mobile=13912345678"));
        serve("userInfo/m_bind.json", "{\"ErrorCode\":\"0x02\",\"ErrorText\":\"验证码错误\"}");
        ((EditText) bind.findViewById(R.id.user_name_et)).setText("0000");
        bind.findViewById(R.id.binding_next).performClick();
        // A binding error appears in a dialog, unlike login errors, which use a toast.
        waitFor(() -> latestDialog() != null);
        assertNotNull(findByText(latestDialog().getWindow().getDecorView(), "验证码错误"));
        assertTrue(requestsTo("/userInfo/m_bind.json").get(0).contains("mobile_verifycode=0000"));
    }
}
