// Stand-in for the JPush SDK: the device's registration (id, alias, tags, stopped or not) is kept in the
// app's preferences; openNotification() stands for a notification arriving and being opened, which the SDK
// hands to the app's activity for ACTION_NOTIFICATION_OPENED, or else opens the app.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "cn.jpush.android.registration";

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Registers the device once; the registration id stays the same afterwards.
     */
    public static void init(Context context) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains("registrationId")) {
            // Here the registration id is a random UUID made at once. The real JPush SDK gets the
            // id from its server, so it can be empty just after init.
            preferences.edit().putString("registrationId", UUID.randomUUID().toString().replace("-", "")).commit();
        }
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
        // Alias and tags are only stored locally, whereas the real SDK sends them to its server.
        preferences(context).edit().putString("alias", alias).putStringSet("tags", new HashSet<String>(tags)).commit();
    }

    public static void resumePush(Context context) {
        preferences(context).edit().putBoolean("stopped", false).commit();
    }

    public static void stopPush(Context context) {
        preferences(context).edit().putBoolean("stopped", true).commit();
    }

    /**
     * A notification with the extras (JSON) opened by the user. Returns false when the device is not
     * registered or push is stopped, so nothing is shown.
     */
    public static boolean openNotification(Context context, String extras) {
        SharedPreferences preferences = preferences(context);
        if (!preferences.contains("registrationId") || preferences.getBoolean("stopped", false)) {
            return false;
        }
        Intent intent = new Intent(ACTION_NOTIFICATION_OPENED).setPackage(context.getPackageName());
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(EXTRA_EXTRA, extras);
        context.startActivity(intent);
        return true;
    }
}
