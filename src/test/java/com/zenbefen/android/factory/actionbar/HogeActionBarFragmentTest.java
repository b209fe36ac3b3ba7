/*
 * Checks a module page's action bar end to end. The bus module is configured with a right-side
 * action that points at the mine module, then opened from the start menu, and its info menu is
 * clicked. The ModuleActivity that click starts is then launched from the captured intent, so its
 * title and back button can be checked.
 */
package com.zenbefen.android.factory.actionbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.base.ModuleActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HogeActionBarFragmentTest extends MenuTestBase {

    @Test
    public void titleAndMenusOpenUserCentreAndGoBack() {
        // The bus module's right action names mine as its target and sets the icon drawn for it;
        // mine is registered with empty attributes.
        testModule("bus", "公交", "{\"navigate_right_action\":\"mine\",\"navigate_right_action_icon\":\"navbar_icon_info_selector\"}");
        testModule("mine", "我的", "{}");
        tap(startMenu().getView(), "公交", true);
        // The bus page is a child of the fragment in the main container, found by the module sign
        // used as its tag.
        HogeActionBarFragment bus = (HogeActionBarFragment) activity.getSupportFragmentManager()
                .findFragmentById(com.zenbefen.android.factory.compbase.R.id.main_fragment_container)
                .getChildFragmentManager().findFragmentByTag("bus");
        assertTrue(texts(bus.actionBar).contains("公交"));
        bus.actionBar.getMenu(bus.MENU_INFO).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ModuleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("mine", next.getStringExtra("sign"));

        // Starting the captured intent through Robolectric puts the mine page directly in the
        // activity's content view.
        ActivityController<ModuleActivity> mine = Robolectric.buildActivity(ModuleActivity.class, next).setup();
        HogeActionBarFragment page = (HogeActionBarFragment) mine.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(texts(page.actionBar).contains("我的"));
        page.actionBar.getBackView().performClick();
        assertTrue(mine.get().isFinishing());
    }
}
