/*
 * Keeps audio playback state in a private "audio_state" preferences file through a single shared
 * instance.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 详情页音频播放状态（地址、名称、进度、位置）的保存。
 */
public class AudioSharedPreference {
    private static AudioSharedPreference instance;
    private final SharedPreferences sp;

    private AudioSharedPreference(Context context) {
        // Holding the application context means the singleton keeps no activity alive.
        sp = context.getApplicationContext().getSharedPreferences("audio_state", Context.MODE_PRIVATE);
    }

    /**
     * Lazily created under a lock; later calls ignore their context and return the first instance.
     */
    public static synchronized AudioSharedPreference getInstance(Context context) {
        if (instance == null) {
            instance = new AudioSharedPreference(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply writes in the background, so a value read right after putting it comes from
        // memory.
        sp.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void clear() {
        // Removes every key in the file, not just one item's state.
        sp.edit().clear().apply();
    }
}
