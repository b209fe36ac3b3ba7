/*
 * Checks the column bar of a module shown in the start menu's tabs. The bar around the first
 * column's title must be the configured style, and tapping the second column must move the
 * module's pager to page 1.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;

import org.junit.Test;

public class CompColumnBarStyle1Test extends MenuTestBase {

    /** Opens the module's tab and chooses its second column; returns the module's pager. */
    private ViewPager chooseSecondColumn(Class<?> barStyle) {
        View menu = startMenu().getView();
        tap(menu, "公交", true);
        View bus = menu.findViewById(R.id.tab_child_layout);
        View column = findByText(bus, "要闻");
        // Climbs from the title's text view through its parents to the bar that holds it, however
        // deeply the style nests it.
        while (!(column instanceof CompColumnBarBase)) {
            column = (View) column.getParent();
        }
        assertTrue(barStyle.isInstance(column));
        tap(bus, "本地", false);
        return (ViewPager) bus.findViewById(R.id.tag_pager);
    }

    @Test
    public void columnBarSwitchesThePages() {
        testModule("bus", "公交", "{}");
        // getCurrentItem is zero-based, so 1 means the second column was chosen.
        assertEquals(1, chooseSecondColumn(CompColumnBarStyle1.class).getCurrentItem());
    }

    @Test
    public void tabLayoutStyleIsChosenByModuleConfig() {
        // Naming the tab layout style in the module's attributes replaces the bar used with empty
        // attributes above.
        testModule("bus", "公交", "{\"CompColumnBar\":{\"compUIStyleUniqueid\":\"CompColumnBarStyle1OfTabLayout\"}}");
        assertEquals(1, chooseSecondColumn(CompColumnBarStyle1OfTabLayout.class).getCurrentItem());
    }
}
