/*
 * Drives the user-centre account pages under Robolectric: password setting, registration and
 * binding, the settings screen, and invitation codes. Each test opens the menu activity with
 * startMenu, follows a Go2Util link, and picks up the page that was launched with LoginTest.next.
 * Server answers are registered with serve before the action that sends the request, and what was
 * sent is read back through requestsTo. The @Before hook signs a member in through MemberManager
 * with token tok1, which several request checks expect to find. The @After hook resets the static
 * Variable state that the tests change.
 */
package com.zenbefen.android.factory.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.InvitePersonActivity;
import com.zenbefen.android.factory.InvitePersonNewActivity;
import com.zenbefen.android.factory.PasswordSettingDefaultActivity;
import com.zenbefen.android.factory.PasswordSettingStyle1Activity;
import com.zenbefen.android.factory.SettingForCZActivity;
import com.zenbefen.android.factory.bean.DBDetailBean;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.usercenter.R;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AccountTest extends MenuTestBase {

    /**
     * Runs before every test so each page sees a signed-in member; tok1 is the token the later
     * request assertions look for.
     */
    @Before
    public void signedIn() {
        UserBean user = new UserBean();
        user.setAccess_token("tok1");
        user.setMember_name("zhang");
        MemberManager.onUserInfoUpdate(RuntimeEnvironment.getApplication(), user);
    }

    /** Variable is static: the next test class starts signed out, with notifications on. */
    @After
    public void signedOut() {
        Variable.IS_RECEIVE_NOTIFY = true;
        MemberManager.onUserInfoClear();
    }

    /**
     * Reads any TextView, EditText included, as a plain String so assertEquals compares content
     * rather than CharSequence objects.
     */
    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void fill(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Presses the positive button of the newest dialog, then idles so the assertions that follow
     * see the click's effect.
     */
    private static void ok() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** As the user centre's info page opens the password page. */
    private void openPassword(String page, int type) {
        startMenu();
        Bundle bundle = new Bundle();
        // The key is kept exactly as opration_type; the number passed in selects which flow the
        // page runs, as shown by the endpoint each test checks.
        bundle.putInt("opration_type", type);
        Go2Util.goTo(activity, Go2Util.join("mine", page, null), "", "", bundle);
    }

    @Test
    public void changePasswordChecksFieldsThenSends() throws Exception {
        openPassword("PasswordSettingDefault", 11);
        PasswordSettingDefaultActivity pwd = LoginTest.next(PasswordSettingDefaultActivity.class, activity);
        View submit = pwd.findViewById(R.id.set_pwd_login_btn);
        fill(pwd, R.id.set_pwd_et, "abc");
        // The strength label follows the text as it is typed: "abc" rates 弱, and further down a
        // mixed password with a capital, digits and a symbol rates 强.
        assertEquals("弱", text(pwd, R.id.login_psw_level));
        // Submitting while the confirmation field is empty is refused with the pwd_empty toast.
        submit.performClick();
        assertEquals(pwd.getString(R.string.pwd_empty), ShadowToast.getTextOfLatestToast());
        fill(pwd, R.id.set_pwd_again_et, "abd");
        submit.performClick();
        // A mismatch between abc and abd gives the pwd_again toast and clears the confirmation
        // field so the user has to retype it.
        assertEquals(pwd.getString(R.string.pwd_again), ShadowToast.getTextOfLatestToast());
        assertEquals("", text(pwd, R.id.set_pwd_again_et));
        fill(pwd, R.id.set_pwd_et, "Abcdef12!");
        assertEquals("强", text(pwd, R.id.login_psw_level));
        fill(pwd, R.id.set_pwd_again_et, "Abcdef12!");
        submit.performClick();
        // Matching new passwords without the old one are still refused, and no request has gone
        // out yet.
        assertEquals(pwd.getString(R.string.old_pwd_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(requestsTo("/userInfo/m_update.json").isEmpty());
        // The answer is registered only now, so the one request that reaches the server is the
        // complete one.
        serve("userInfo/m_update.json", "[{\"status\":\"1\"}]");
        fill(pwd, R.id.set_old_pwd_et, "old1");
        submit.performClick();
        // The page finishes after the status 1 answer, so waiting on isFinishing also waits for
        // the request to be recorded.
        waitFor(pwd::isFinishing);
        String request = requestsTo("/userInfo/m_update.json").get(0);
        // The body has to carry the old password, the new one and the signed-in token tok1.
        assertTrue(request.contains("old_password=old1") && request.contains("password=Abcdef12!") && request.contains("access_token=tok1"));
    }

    @Test
    public void setPasswordStyle1ShowsServerError() throws Exception {
        openPassword("PasswordSettingStyle1", 8);
        PasswordSettingStyle1Activity pwd = LoginTest.next(PasswordSettingStyle1Activity.class, activity);
        // An object answer with ErrorCode and ErrorText is a failure; its ErrorText becomes the
        // toast and the page stays open.
        serve("userInfo/m_set_password.json", "{\"ErrorCode\":\"0x3\",\"ErrorText\":\"密码太简单\"}");
        fill(pwd, R.id.set_pwd_et, "123456");
        fill(pwd, R.id.set_pwd_again_et, "123456");
        pwd.findViewById(R.id.set_pwd_login_btn).performClick();
        waitFor(() -> "密码太简单".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertFalse(pwd.isFinishing());
        // Serving again replaces the answer for this endpoint, so the retry succeeds; it is
        // request index 1 because the failed attempt is index 0.
        serve("userInfo/m_set_password.json", "[{\"status\":\"1\"}]");
        pwd.findViewById(R.id.set_pwd_login_btn).performClick();
        waitFor(pwd::isFinishing);
        assertTrue(requestsTo("/userInfo/m_set_password.json").get(1).contains("password=123456"));
        // A successful set marks the member as having a password in the static
        // Variable.IS_EXIST_PASSWORD.
        assertEquals("1", Variable.IS_EXIST_PASSWORD);
    }

    @Test
    public void registerAndBindStyle1SendThePasswordInTheBodyNotTheAddress() throws Exception {
        // Both answers are in place before either page opens, because the two submits are not
        // awaited one by one.
        serve("userInfo/m_register.json", "[{\"access_token\":\"tok2\",\"member_id\":\"8\",\"member_name\":\"li\"}]");
        serve("userInfo/m_bind.json", "[{\"status\":\"1\"}]");
        startMenu();
        // Types 1 and 4 each open a fresh page from the same menu activity; together they must
        // produce one register request and one bind request.
        for (int type : new int[] {1, 4}) {
            Bundle bundle = new Bundle();
            bundle.putInt("opration_type", type);
            Go2Util.goTo(activity, Go2Util.join("mine", "PasswordSettingStyle1", null), "", "", bundle);
            PasswordSettingStyle1Activity pwd = LoginTest.next(PasswordSettingStyle1Activity.class, activity);
            fill(pwd, R.id.set_pwd_et, "123456");
            fill(pwd, R.id.set_pwd_again_et, "123456");
            pwd.findViewById(R.id.set_pwd_login_btn).performClick();
        }
        // Both endpoints are counted together because the two requests may arrive in either order.
        waitFor(() -> requestsTo("/userInfo/m_register.json").size() + requestsTo("/userInfo/m_bind.json").size() == 2);
        for (String request : new String[] {requestsTo("/userInfo/m_register.json").get(0), requestsTo("/userInfo/m_bind.json").get(0)}) {
            // A recorded request splits into method, address and body; the limit of 3 keeps any
            // spaces in the body inside the third part.
            String[] parts = request.split(" ", 3);
            // Passing the request as the message prints the whole request if the check fails.
            assertTrue(request, parts[0].equals("POST") && !parts[1].contains("password") && parts[2].contains("password=123456"));
        }
    }

    private SettingForCZActivity openSettings() {
        startMenu();
        // This link form passes mine#SettingForCZ as the third argument instead of building it
        // with Go2Util.join.
        Go2Util.goTo(activity, "", "mine#SettingForCZ", "", null);
        return LoginTest.next(SettingForCZActivity.class, activity);
    }

    @Test
    public void cancellationNeedsTwoConfirmationsThenClearsTheUser() throws Exception {
        SettingForCZActivity set = openSettings();
        serve("userInfo/user_logout.json", "[{\"status\":\"1\"}]");
        // The cancel row asks twice: the first confirmation only leads to a second dialog, so
        // nothing is sent yet.
        set.findViewById(R.id.setting_logout_ll).performClick();
        ok();
        assertTrue(requestsTo("/userInfo/user_logout.json").isEmpty());
        ok();
        waitFor(set::isFinishing);
        // The logout request carries the signed-in token tok1 as a token parameter.
        assertTrue(requestsTo("/userInfo/user_logout.json").get(0).contains("&token=tok1"));
        // Afterwards the static token is empty and no UserBean row is left in the local database.
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(Util.getFinalDb().findAll(UserBean.class).isEmpty());
    }

    @Test
    public void settingRowsAct() throws Exception {
        // A 1 MiB file in the cache dir makes the size read 1.00M: 1048576 bytes / 1024 / 1024 =
        // 1.00.
        new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin")).write(new byte[1024 * 1024]);
        SettingForCZActivity set = openSettings();
        assertEquals("1.00M", text(set, R.id.setting_clear_cache_size));
        set.findViewById(R.id.setting_clear_cache_ll).performClick();
        // The label reads 0.00M right after the click, with no wait in between.
        assertEquals("0.00M", text(set, R.id.setting_clear_cache_size));
        ((RadioButton) set.findViewById(R.id.font_big_rb)).setChecked(true);
        // Choosing the big font stores 2 under the myFontUrl key of DBDetailBean.
        assertEquals("2", Util.find(Util.getFinalDb(), DBDetailBean.class, "myFontUrl").getData());
        ((CheckBox) set.findViewById(R.id.setting_neight)).setChecked(true);
        // Night mode stores 1 under myStyleUrl.
        assertEquals("1", Util.find(Util.getFinalDb(), DBDetailBean.class, "myStyleUrl").getData());
        ((CheckBox) set.findViewById(R.id.setting_notify)).setChecked(false);
        // Turning notifications off clears the static flag that signedOut sets back to true.
        assertFalse(Variable.IS_RECEIVE_NOTIFY);
        assertTrue(text(set, R.id.setting_current_version).startsWith(" V "));
        set.findViewById(R.id.setting_support).performClick();
        assertTrue(shadowOf(set).getNextStartedActivity().getDataString().startsWith("market://details?id="));
        set.findViewById(R.id.info_recommend_btn).performClick();
        // Recommending wraps its share intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(set).getNextStartedActivity().getAction());
        set.findViewById(R.id.setting_update_ll).performClick();
        // No answer is registered for version/check.json; the test only needs the check request to
        // be sent.
        waitFor(() -> !requestsTo("/version/check.json").isEmpty());
        set.findViewById(R.id.setting_about_ll).performClick();
        // This string comes from the compbase module's R, not the usercenter R imported above.
        assertEquals(set.getString(com.zenbefen.android.factory.compbase.R.string.no_support_the_function), ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.setting_quit).performClick();
        // Quitting asks once; confirming clears the token and finishes the page.
        ok();
        assertEquals("", Variable.SETTING_USER_TOKEN);
        assertTrue(set.isFinishing());
    }

    @Test
    public void invitePersonNewSubmitsTheCode() throws Exception {
        // Both requests to inviter.json get this same answer, and its copywriting is the text
        // toasted after the code is committed.
        serve("userInfo/inviter.json", "{\"invite_code\":\"\",\"copywriting\":\"邀请人已填写\"}");
        serve("userInfo/invite_url.json", "[{\"content\":\"<p>邀请有礼</p>\"}]");
        startMenu();
        Go2Util.startDetailActivity(activity, "mine", "InvitePersonNew", null, null);
        InvitePersonNewActivity invite = LoginTest.next(InvitePersonNewActivity.class, activity);
        // Waiting for the form to show lets the page's initial requests finish first.
        waitFor(() -> invite.findViewById(R.id.invate_ll).getVisibility() == View.VISIBLE);
        invite.findViewById(R.id.edit_ok_recom_btn).performClick();
        // An empty code is refused locally with user_empty_invitation.
        assertEquals(invite.getString(R.string.user_empty_invitation), ShadowToast.getTextOfLatestToast());
        fill(invite, R.id.user_tel, "AB12");
        invite.findViewById(R.id.edit_ok_recom_btn).performClick();
        waitFor(invite::isFinishing);
        assertEquals("邀请人已填写", ShadowToast.getTextOfLatestToast());
        // Request 0 is the page's initial completed_qrcode query; request 1 commits the typed
        // code.
        assertTrue(requestsTo("/userInfo/inviter.json").get(0).contains("a=completed_qrcode"));
        assertTrue(requestsTo("/userInfo/inviter.json").get(1).contains("invite_code=AB12&a=commit_code"));
    }

    @Test
    public void invitePersonShowsTheRecordedCode() throws Exception {
        startMenu();
        // 数组回答里的 spreadcode，或对象回答里的 invite_code
        String[][] answers = {{"[{\"data\":{\"spreadcode\":\"X9\"}}]", "X9"}, {"{\"invite_code\":\"Y7\"}", "Y7"}};
        // The same page is opened once per answer format, with the registered answer replaced each
        // time.
        for (String[] answer : answers) {
            serve("userInfo/inviter.json", answer[0]);
            Go2Util.goTo(activity, "", "mine#InvitePerson", "", null);
            InvitePersonActivity invite = LoginTest.next(InvitePersonActivity.class, activity);
            waitFor(() -> !text(invite, R.id.user_tel).isEmpty());
            // Either way the field shows the user_you_invite_code label, a full-width colon and
            // the code, and it is disabled with the submit button gone, so a recorded code cannot
            // be edited.
            assertEquals(invite.getString(R.string.user_you_invite_code) + "：" + answer[1], text(invite, R.id.user_tel));
            assertFalse(invite.findViewById(R.id.user_tel).isEnabled());
            assertEquals(View.GONE, invite.findViewById(R.id.edit_ok_recom_btn).getVisibility());
        }
    }
}
