/*
 * Exercises the user centre's favourites screen. Local favourites are written through
 * FavoriteUtil, and the screen is reached as a user would reach it, through the menu and the user
 * centre's collect button. The tests check the tabs, opening a favourite, local deletion and, with
 * cloudCollection on, the server-backed list with sign-in, selection, deletion and reload. Served
 * JSON answers each server request, and requestsTo reads back what was sent. Every test starts and
 * ends signed out with an empty favourites table.
 */
package com.zenbefen.android.factory.usercenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.LoginActivity;
import com.zenbefen.android.factory.ModUserCenterDefaultFavoriteActivity;
import com.zenbefen.android.factory.base.ModuleActivity;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.FavoriteUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

public class FavoriteTest extends MenuTestBase {
    /**
     * Holds the user-centre controller the current test opened, so clear() can tear it down.
     */
    private ActivityController<ModuleActivity> mine;

    @Before
    @After
    public void clear() {
        MemberManager.onUserInfoClear();
        Util.getFinalDb().deleteByWhere(FavorBean.class, null);
        if (mine != null) {
            mine.pause().stop().destroy();
        }
    }

    /** A news favourite stored as the news detail stores it. */
    private static void favor(String id, String title, String contentUrl) {
        // Defaults the module to news, the module the delete test later queries isFavor with.
        favor(id, "news", title, contentUrl);
    }

    private static void favor(String id, String module, String title, String contentUrl) {
        Map<String, String> infos = new HashMap<>();
        infos.put("id", id);
        infos.put("module_id", module);
        infos.put("title", title);
        infos.put("content_url", contentUrl);
        // The callbacks stay empty because the tests check the stored row through the list and
        // isFavor, not the add or remove notification.
        FavoriteUtil.handlerFavor(false, Util.getFinalDb(), infos, new FavoriteUtil.HandleFavor() {
            public void removeFavorite() {
            }

            public void addFavorite() {
            }
        });
    }

    /** Signed in, the user centre's favourites entry. */
    private ModUserCenterDefaultFavoriteActivity openFavorites() throws Exception {
        // Signs in first, because when signed out the favourites entry leads to the login screen,
        // as the cloud test shows.
        UserCenterTest.signIn();
        return openFavoritesEntry();
    }

    private ModUserCenterDefaultFavoriteActivity openFavoritesEntry() throws Exception {
        // Both user-centre requests are stubbed before startMenu, so the first load already gets
        // the user detail and an empty menu.
        serve("userInfo/m_detail.json", UserCenterTest.USER);
        serve("userInfo/rmenu.json", "{\"module\":[]}");
        startMenu();
        Go2Util.goUserCenterActivity(activity, "mine");
        // The user centre is built from the intent goUserCenterActivity started, then idled so its
        // views exist before the collect button is clicked.
        mine = Robolectric.buildActivity(ModuleActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        idle();
        mine.get().findViewById(R.id.info_collect_btn).performClick();
        // next asserts that the click started the favourites activity and returns it after setup.
        return UserCenterTest.next(ModUserCenterDefaultFavoriteActivity.class, mine.get());
    }

    @Test
    public void listShowsTheFavoritesAndOpensOne() throws Exception {
        // Two news favourites and one tuji favourite are stored. The list opens on a tab where the
        // tuji title is absent; it appears only after the 图集 tab is chosen, with one module per
        // tab.
        favor("5", "投票文章", "http://127.0.0.1:1/5.html");
        favor("6", "另一篇", "http://127.0.0.1:1/6.html");
        favor("7", "tuji", "一组图", "http://127.0.0.1:1/7.html");
        Activity page = openFavorites();
        View root = page.getWindow().getDecorView();
        waitFor(() -> findByText(root, "另一篇") != null);
        assertTrue(texts(root).containsAll(java.util.Arrays.asList("文章", "图集", "视频", "投票文章")));
        assertTrue(findByText(root, "一组图") == null);
        // 每个栏目一个模块的收藏
        UserCenterTest.click(root, "图集");
        assertTrue(findByText(root, "一组图") != null);
        // 没有自己的外链时按模块与内容 id 打开内容（不开分享页 content_url）
        UserCenterTest.click(root, "一组图");
        // The stored content_url is not opened: the tuji favourite has no outlink of its own, so
        // it opens PhotosDetailActivity with its content id 7.
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals("com.zenbefen.android.factory.PhotosDetailActivity", intent.getComponent().getClassName());
        assertEquals("7", intent.getStringExtra("id"));
    }

    @Test
    public void chosenFavoritesAreDeleted() throws Exception {
        // Both rows use the news module. Only the row tapped in edit mode is removed, so isFavor
        // turns false for 5 and stays true for 6.
        favor("5", "第一篇", "vote#ModVoteStyle1Detail?id=5");
        favor("6", "第二篇", "vote#ModVoteStyle1Detail?id=6");
        Activity page = openFavorites();
        View root = page.getWindow().getDecorView();
        waitFor(() -> findByText(root, "第二篇") != null);
        UserCenterTest.click(root, "编辑");
        UserCenterTest.click(root, "第一篇");
        UserCenterTest.click(root, page.getString(R.string.usercenter_delete_favor));
        UserCenterTest.click(latestDialog().getWindow().getDecorView(), page.getString(R.string.usercenter_delete_favor_ok));
        assertFalse(FavoriteUtil.isFavor(Util.getFinalDb(), "5", "news"));
        assertTrue(FavoriteUtil.isFavor(Util.getFinalDb(), "6", "news"));
        // After the delete the row is gone and the edit label is back, which shows the page has
        // left edit mode.
        assertTrue(findByText(root, "第一篇") == null);
        assertTrue(texts(root).contains("编辑"));
    }

    @Test
    public void cloudFavoritesAreListedAfterSignInAndRemovedOnTheServer() throws Exception {
        // With cloudCollection on, the list comes from the server reply. The first reply has two
        // items, and only the second has an outlink.
        configAttr("cloudCollection", "1");
        serve("cloudCollection/favorite_show.json", "[{\"content_id\":\"1\",\"title\":\"云一\"},"
                + "{\"content_id\":\"2\",\"title\":\"云二\",\"outlink\":\"vote#ModVoteStyle1Detail?id=2\"}]");
        serve("userInfo/m_login.json", UserCenterTest.USER);
        // Opened without signIn, so the favourites entry starts LoginActivity first, and the list
        // is fetched after the login succeeds.
        Activity page = openFavoritesEntry();
        View root = page.getWindow().getDecorView();
        // 未登录：先登录，登录后取云收藏
        LoginActivity login = UserCenterTest.next(LoginActivity.class, page);
        ((EditText) login.findViewById(R.id.login_name_et)).setText("zhang");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret");
        login.findViewById(R.id.login_btn).performClick();
        waitFor(() -> findByText(root, "云二") != null);
        // The first list request asks from offset 0 for the news app id.
        String list = requestsTo("favorite_show.json").get(0);
        assertTrue(list.contains("offset=0") && list.contains("app_uniqueid=news"));
        // 有自己外链的收藏按外链打开
        UserCenterTest.click(root, "云二");
        assertEquals("com.zenbefen.android.factory.ModVoteStyle1DetailActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        // These replies are installed before the edits, so both the delete request and the reload
        // that follows it find answers. The new list holds only 云二.
        serve("favorite/delete.json", "{\"status\":1}");
        serve("cloudCollection/favorite_show.json", "[{\"content_id\":\"2\",\"title\":\"云二\"}]");
        // Selection trace: select all marks both rows, tapping 云二 unmarks it, select all marks
        // both again, and the second tap on 云二 unmarks it, which leaves only 云一 chosen.
        UserCenterTest.click(root, "编辑");
        UserCenterTest.click(root, "全选");
        UserCenterTest.click(root, "云二");
        // 取消一行后再点全选：全部选中
        UserCenterTest.click(root, "全选");
        UserCenterTest.click(root, "云二");
        UserCenterTest.click(root, page.getString(R.string.usercenter_delete_favor));
        UserCenterTest.click(latestDialog().getWindow().getDecorView(), page.getString(R.string.usercenter_delete_favor_ok));
        // 删除成功（提示后）0.5 秒再重新取列表；只发选中的 id
        waitFor(() -> page.getString(R.string.remove_favor_success).equals(ShadowToast.getTextOfLatestToast()));
        // The regex requires content_id to be exactly 1, at the end of the query or followed by &,
        // so a list such as 1,2 or an id such as 12 would fail.
        assertTrue(requestsTo("favorite/delete.json").get(0).matches(".*content_id=1(&.*)?"));
        // Advancing the main looper by a second runs the delayed reload. Its reply lacks 云一, which
        // leaves two list requests in total and 云二 still shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> findByText(root, "云一") == null);
        assertEquals(2, requestsTo("favorite_show.json").size());
        assertTrue(findByText(root, "云二") != null);
    }
}
