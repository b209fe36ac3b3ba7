/*
 * Checks that the configured main menu builds a tab bar from the registered modules and shows each
 * module's fragment in its own child fragment manager when its tab is tapped. Two modules are
 * added on top of the news and 周边 tabs the base class provides, and the menu is started. Fragments
 * are then looked up by module tag. This proves that each tab's fragment is created once and
 * hidden rather than removed, and that opening a module sends a menu_click statistics report
 * carrying that module's title.
 */
package com.zenbefen.android.factory.main.menu.tab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.ModCardStyle1Fragment;
import com.zenbefen.android.factory.ModTestStyle1Fragment;

import org.junit.Test;

public class TabMenuFragmentTest extends MenuTestBase {

    @Test
    public void tabsShowModulesAndSwitchTheirFragments() throws Exception {
        testModule("bus", "公交", "{}");
        testModule("phone", "电话", "{}");
        Fragment menu = startMenu();
        assertTrue(menu instanceof TabMenuFragment);
        assertTrue(texts(menu.getView()).containsAll(java.util.Arrays.asList("新闻", "公交", "周边", "电话")));
        // 第一个模块（新闻）先显示
        FragmentManager children = menu.getChildFragmentManager();
        assertTrue(children.findFragmentByTag("news") instanceof ModCardStyle1Fragment);
        tap(menu.getView(), "公交", true);
        Fragment bus = children.findFragmentByTag("bus");
        assertTrue(bus instanceof ModTestStyle1Fragment && bus.isVisible());
        tap(menu.getView(), "电话", true);
        assertTrue(children.findFragmentByTag("phone").isVisible() && bus.isHidden());
        tap(menu.getView(), "公交", true);
        // Reselecting 公交 must return the very same instance, so switching tabs hides and shows
        // fragments instead of recreating them; recreating them would lose module state.
        assertSame(bus, children.findFragmentByTag("bus"));
        assertTrue(bus.isVisible());
        // 打开模块的统计带着模块名发到配置的统计地址
        waitFor(() -> requestsTo("/statistics/report.json").toString().contains("\"data_title\":\"电话\""));
        assertTrue(requestsTo("/statistics/report.json").toString().contains("\"event_type\":\"menu_click\""));
    }

    @Test
    public void simpleMenuIsChosenByConfiguration() throws Exception {
        configAttr("mainMenu", "TabSimpleMenu");
        testModule("lbs", "周边", "{}");
        Fragment menu = startMenu();
        // The mainMenu attribute set above is what makes startMenu build the simple variant
        // instead of TabMenuFragment.
        assertTrue(menu instanceof TabSimpleMenuFragment);
        tap(menu.getView(), "周边", true);
        assertTrue(menu.getChildFragmentManager().findFragmentByTag("lbs").isVisible());
        // Bus is not registered in this test, so no fragment may exist under that tag; only
        // tapped, registered modules get one.
        assertNull(menu.getChildFragmentManager().findFragmentByTag("bus"));
    }
}
