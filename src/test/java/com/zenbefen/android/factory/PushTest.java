/*
 * Tests push handling on two paths. With the default configuration, PushUtil.initPush registers an
 * installation and stores its id in Variable. PushService.receive then turns a push payload into a
 * JumpActivity, which routes the outlink to WebActivity. Turning the is_receive_notify preference
 * off makes a later initPush stop delivery. With a "jpush" entry in ConfigureUtils.api_map instead
 * of "avos", InitUtil.init writes alias, tags and a registrationId into the shared preferences
 * named cn.jpush.android.registration.
 */
package com.zenbefen.android.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;

import com.avos.avoscloud.AVInstallation;
import com.avos.avoscloud.PushService;
import com.zenbefen.android.AppTestBase;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.InitUtil;
import com.zenbefen.android.factory.util.PushUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.SharedPreferenceService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

public class PushTest extends AppTestBase {
    /**
     * The payload carries alert text and an outlink; the outlink is what JumpActivity routes.
     */
    private static final String PUSH = "{\"alert\":\"新消息\",\"outlink\":\"http://127.0.0.1/news/1.html\"}";

    private Application app() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void registersStoresInstallationAndOpenedPushOpensItsLink() throws Exception {
        // Cleared first, so a non-empty value proves this initPush filled it in.
        Variable.AVOS_INSTALLATIONID = "";
        PushUtil.initPush();
        waitFor(() -> !Variable.AVOS_INSTALLATIONID.isEmpty());
        assertEquals(AVInstallation.getCurrentInstallation().getInstallationId(), Variable.AVOS_INSTALLATIONID);

        // receive returns true when the push is delivered; the delivery starts JumpActivity from
        // the application.
        assertTrue(PushService.receive(app(), "android", PUSH));
        Intent jump = shadowOf(app()).getNextStartedActivity();
        assertEquals(JumpActivity.class.getName(), jump.getComponent().getClassName());
        // Setting up JumpActivity runs its routing, which starts WebActivity with the outlink.
        Robolectric.buildActivity(JumpActivity.class, jump).setup();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news/1.html", open.getStringExtra("outlink"));
    }

    @Test
    public void pushTurnedOffIsNoLongerDelivered() {
        PushUtil.initPush();
        SharedPreferenceService.getInstance(app()).put("is_receive_notify", false);
        // initPush reads the preference again; only this second call sees false and turns delivery
        // off.
        PushUtil.initPush();
        assertFalse(Variable.IS_RECEIVE_NOTIFY);
        assertFalse(PushService.receive(app(), "android", PUSH));
        assertNull(shadowOf(app()).getNextStartedActivity());
        // IS_RECEIVE_NOTIFY is static, so it is set back for later tests.
        Variable.IS_RECEIVE_NOTIFY = true;
    }

    /** The JPush stand-in's registration record, after a start with a JPush configuration. */
    private SharedPreferences startWithJPush() {
        // With avos removed and jpush added, InitUtil.init takes the jpush path.
        ConfigureUtils.api_map.remove("avos");
        ConfigureUtils.api_map.put("jpush", "{\"app_key\":\"aijian\"}");
        InitUtil.init(app());
        return app().getSharedPreferences("cn.jpush.android.registration", Context.MODE_PRIVATE);
    }

    @Test
    public void jpushConfigurationSetsAliasAndTagsAndRegisters() {
        SharedPreferences jpush = startWithJPush();
        // The alias is the device token.
        assertEquals(Util.getDeviceToken(app()), jpush.getString("alias", null));
        // Five tags are expected for this default test device, including the app key and the
        // version written as 1_0_0.
        assertEquals(new HashSet<>(Arrays.asList("release", "aijian", "00000000000000000000", "00000000000", "1_0_0")),
                jpush.getStringSet("tags", null));
        assertTrue(jpush.contains("registrationId"));
        // The default passed is true, so reading false proves init cleared the stopped flag.
        assertFalse(jpush.getBoolean("stopped", true));
    }

    @Test
    public void invalidJPushTagIsDroppedAndTheRestRegisters() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // With phone-state permission and a line number, the expected set loses the "00000000000"
        // tag. The other four tags and the registration still go through.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+8613800138000");
        SharedPreferences jpush = startWithJPush();
        assertEquals(new HashSet<>(Arrays.asList("release", "aijian", "00000000000000000000", "1_0_0")),
                jpush.getStringSet("tags", null));
        assertTrue(jpush.contains("registrationId"));
    }
}
