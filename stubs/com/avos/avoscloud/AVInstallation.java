// Stand-in for the AVOS cloud SDK: this device's installation. Its id is made once and kept, with the
// subscribed channels, in the app's preferences; saving records the registration there.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class AVInstallation {

    private static final String PREFS = "com.avos.avoscloud.installation";
    private static final String KEY_ID = "installationId";
    private static final String KEY_CHANNELS = "channels";
    private static final String KEY_SAVED_CHANNELS = "savedChannels";

    private final SharedPreferences preferences;

    private AVInstallation(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!preferences.contains(KEY_ID)) {
            preferences.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    /**
     * AVOSCloud.initialize must have been called.
     */
    public static AVInstallation getCurrentInstallation() {
        return new AVInstallation(AVOSCloud.applicationContext);
    }

    public String getInstallationId() {
        return preferences.getString(KEY_ID, "");
    }

    /**
     * Records the installation with its current channels as registered, then answers on the main thread.
     */
    public void saveInBackground(final SaveCallback callback) {
        // This stub only writes preferences, and the callback always gets null. The real SDK sends
        // the installation to its cloud and can pass an AVException on failure.
        preferences.edit().putStringSet(KEY_SAVED_CHANNELS, channels()).commit();
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.done(null);
                }
            });
        }
    }

    public void saveInBackground() {
        saveInBackground(null);
    }

    /**
     * The channels of the last save: those a push can reach.
     */
    Set<String> registeredChannels() {
        return new HashSet<String>(preferences.getStringSet(KEY_SAVED_CHANNELS, new HashSet<String>()));
    }

    Set<String> channels() {
        return new HashSet<String>(preferences.getStringSet(KEY_CHANNELS, new HashSet<String>()));
    }

    void setChannels(Set<String> channels) {
        preferences.edit().putStringSet(KEY_CHANNELS, channels).commit();
    }
}
