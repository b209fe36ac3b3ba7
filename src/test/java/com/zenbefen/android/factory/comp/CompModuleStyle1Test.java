/*
 * Checks the module grid fed from a navigator. A nav entry with two modules is served, and a
 * CompModuleStyle1 is configured to fetch it. Once it reports data, the grid must hold both
 * modules and open the second by starting an activity whose sign is phone.
 */
package com.zenbefen.android.factory.comp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;

import com.zenbefen.android.MenuTestBase;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.junit.Test;

public class CompModuleStyle1Test extends MenuTestBase {

    @Test
    public void gridShowsNavigatorModulesAndOpensThem() throws Exception {
        serve("nav/7.json", "{\"7\":{\"id\":\"7\",\"nav_urls\":[{\"name\":\"公交\",\"url\":\"bus\"},{\"name\":\"电话\",\"url\":\"phone\"}]}}");
        startMenu();
        // source_type 2 with a nav_id points the data source at the served navigator, addressed
        // through the test server's base URL taken from the system property.
        String source = "{\"source_type\":\"2\",\"nav_id\":\"7\",\"api_url\":\"" + System.getProperty("aijian.base_url") + "/nav/7.json\"}";
        CompModuleStyle1 grid = (CompModuleStyle1) CompModuleStyle1.getInstance(activity)
                .setModule_data(ConfigureUtils.toMap("{\"attrs\":{\"CompModule\":{\"compDataSource\":" + source + "}}}"));
        // A one-element array lets the callback lambda record whether data arrived.
        final boolean[] shown = {false};
        grid.initData(null, hasData -> shown[0] = hasData);
        waitFor(() -> shown[0]);
        GridView view = (GridView) grid.findViewById(com.zenbefen.android.factory.compbase.R.id.grid_view);
        assertEquals(2, view.getAdapter().getCount());
        // Building the row for position 1 and clicking it follows the second entry, phone.
        view.getAdapter().getView(1, null, (ViewGroup) view).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("phone", next.getStringExtra("sign"));
    }
}
