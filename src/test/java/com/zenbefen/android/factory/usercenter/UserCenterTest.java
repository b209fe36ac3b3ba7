package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.SettingForCZActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.Go2Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class UserCenterTest extends MenuTestBase {
    static final String USER = "[{\"access_token\":\"tok1\",\"member_id\":\"7\",\"member_name\":\"zhang\",\"nick_name\":\"张三\",\"credit1\":\"120\"}]";
    private ActivityController<ModuleActivity> mine;

    @Before
    @After
    public void signedOut() {
        MemberManager.onUserInfoClear();
        if (mine != null) {
            mine.pause().stop().destroy();
        }
    }

    /** Signs in as LoginUtil does: the user stored as the current user. */
    static void signIn() {
        UserBean bean = new UserBean();
        bean.setAccess_token("tok1");
        bean.setMember_id("7");
        bean.setNick_name("张三");
        MemberManager.onUserInfoUpdate(RuntimeEnvironment.getApplication(), bean);
    }

    /** The user centre as the action bar's right button opens it. */
    private Activity openUserCentre() throws Exception {
        startMenu();
        Go2Util.goUserCenterActivity(activity, "mine");
        Intent next = shadowOf(activity).getNextStartedActivity();
        mine = Robolectric.buildActivity(ModuleActivity.class, next).setup();
        idle();
        return mine.get();
    }

    static <T extends Activity> T next(Class<T> type, Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the row or button that holds this text. */
    static void click(View root, String text) {
        View view = findByText(root, text);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        idle();
    }

    @Test
    public void showsSignedInUserAndRoutesMenuEntries() throws Exception {
        serve("userInfo/m_detail.json", USER);
        serve("userInfo/rmenu.json", "{\"module\":[{\"module_id\":\"set\",\"name\":\"设置\",\"link\":\"mine#SettingForCZ\"}]}");
        signIn();
        Activity page = openUserCentre();
        View root = page.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("积分：120") && texts(root).contains("设置"));
        assertTrue(texts(root).contains("张三"));
        click(root, "设置");
        next(SettingForCZActivity.class, page);
    }

    @Test
    public void signedOutShowsTheSignInEntry() throws Exception {
        Activity page = openUserCentre();
        View root = page.getWindow().getDecorView();
        assertTrue(texts(root).contains("登录 / 注册"));
        click(root, "登录 / 注册");
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.LoginActivity", login.getComponent().getClassName());
    }
}
