/*
 * Lazily creates one process-wide wrapper over a single private SharedPreferences file and offers
 * typed get and put pairs for strings, ints and booleans. Only the first getInstance call's
 * context is used; later calls ignore their argument and return the same instance. Each put
 * applies its own edit, so the value is in memory at once and reaches the disk in the background.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference file, shared by all screens. */
public class SharedPreferenceService {
    private static SharedPreferenceService instance;
    private final SharedPreferences sp;

    private SharedPreferenceService(Context context) {
        // Keeping the application context, not the caller's, stops the static instance from
        // holding on to an activity.
        sp = context.getApplicationContext().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    public static synchronized SharedPreferenceService getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferenceService(context);
        }
        return instance;
    }

    public String get(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int get(String key, int defaultValue) {
        // Reading a key that was stored under another type throws ClassCastException, so each key
        // should keep one type.
        return sp.getInt(key, defaultValue);
    }

    public boolean get(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
