// Stand-in for the AVOS cloud SDK's push service: channel subscriptions are kept on the installation;
// receive() stands for a push arriving on a channel and its notification being opened, which starts the
// activity the channel was subscribed with, the way the SDK does.
package com.avos.avoscloud;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PushService {

    private static Class<? extends Activity> defaultCallback;
    private static final Map<String, Class<? extends Activity>> callbacks = new HashMap<String, Class<? extends Activity>>();

    public static synchronized void setDefaultPushCallback(Context context, Class<? extends Activity> cls) {
        defaultCallback = cls;
    }

    /**
     * Adds the channel and saves the installation, so pushes to the channel reach this device.
     */
    public static synchronized void subscribe(Context context, String channel, Class<? extends Activity> cls) {
        callbacks.put(channel, cls);
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        Set<String> channels = installation.channels();
        channels.add(channel);
        installation.setChannels(channels);
        installation.saveInBackground();
    }

    /**
     * Removes the channel; pushes stop once the installation is saved.
     */
    public static synchronized void unsubscribe(Context context, String channel) {
        callbacks.remove(channel);
        AVInstallation installation = AVInstallation.getCurrentInstallation();
        Set<String> channels = installation.channels();
        channels.remove(channel);
        installation.setChannels(channels);
    }

    /**
     * A push with the JSON data on the channel, opened by the user. Returns false when the saved
     * installation is not subscribed to the channel, so nothing is shown.
     */
    public static synchronized boolean receive(Context context, String channel, String data) {
        if (!AVInstallation.getCurrentInstallation().registeredChannels().contains(channel)) {
            return false;
        }
        Class<? extends Activity> cls = callbacks.containsKey(channel) ? callbacks.get(channel) : defaultCallback;
        if (cls == null) {
            return false;
        }
        Intent intent = new Intent(context, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("com.avos.avoscloud.Channel", channel);
        intent.putExtra("com.avos.avoscloud.Data", data);
        context.startActivity(intent);
        return true;
    }
}
