/*
 * Helpers for tests that start MainActivity with its menu. The static helpers rewrite JSON entries
 * in ConfigureUtils' module_map and config_map, and tests call them before startMenu() builds the
 * activity. tap() clicks a labelled view and runs the main looper. destroy() takes the activity
 * down after each test.
 */
package com.zenbefen.android;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zenbefen.android.factory.base.MainActivity;
import com.zenbefen.android.factory.compbase.R;
import com.zenbefen.android.factory.util.ConfigureUtils;

import org.json.JSONObject;
import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts the app with modules backed by the test module ModTestStyle1 and taps its tabs. */
public abstract class MenuTestBase extends AppTestBase {
    protected MainActivity activity;
    /**
     * Kept so that destroy() can end the lifecycle. It stays null if startMenu() was never called.
     */
    private ActivityController<MainActivity> controller;

    /** The app's activities stay registered for events until destroyed. */
    @After
    public void destroy() {
        if (controller != null) {
            // The activity is paused, stopped and destroyed in that order, following the normal
            // lifecycle.
            controller.pause().stop().destroy();
        }
    }

    /** Module sign gets the test module with these attrs (JSON). */
    protected static void testModule(String sign, String name, String attrs) {
        // The module keeps its existing id, while native_ui is always set to ModTestStyle1. attrs
        // is inserted as raw text, so it must be a JSON object such as "{}".
        String id = ConfigureUtils.getModuleData(sign).get("id");
        ConfigureUtils.module_map.put(sign, "{\"id\":\"" + id + "\",\"name\":\"" + name + "\",\"native_ui\":\"ModTestStyle1\",\"attrs\":" + attrs + "}");
    }

    protected static void configAttr(String key, String value) throws Exception {
        // The stored attrs string is parsed, one key is set, and the whole object is written back
        // as a string.
        JSONObject attrs = new JSONObject(ConfigureUtils.config_map.get("attrs"));
        ConfigureUtils.config_map.put("attrs", attrs.put(key, value).toString());
    }

    /** Sets one of module sign's attrs in its configuration. */
    protected static void moduleAttr(String sign, String key, String value) throws Exception {
        // getJSONObject throws if the module has no attrs object. The value is always stored as a
        // string; for example moduleAttr("bus", "tabar_navi", "1") stores "1", not 1.
        JSONObject module = new JSONObject(ConfigureUtils.module_map.get(sign));
        module.getJSONObject("attrs").put(key, value);
        ConfigureUtils.module_map.put(sign, module.toString());
    }

    protected Fragment startMenu() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // The menu's root fragment is the one in main_fragment_container. The result is null if no
        // fragment is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container);
    }

    /** Taps the tab (or column) showing this text. */
    protected static void tap(View root, String text, boolean onParent) {
        View view = findByText(root, text);
        (onParent ? (View) view.getParent() : view).performClick();
        idle();
    }

    protected static void idle() {
        // Runs only tasks that are already due. Unlike waitFor, it neither waits for other threads
        // nor moves the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
