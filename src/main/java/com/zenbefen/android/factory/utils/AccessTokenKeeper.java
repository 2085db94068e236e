/*
 * Keeps Weibo sign-in data in its own private SharedPreferences file and can wipe it.
 */
package com.zenbefen.android.factory.utils;

import android.content.Context;

/**
 * The Weibo sign-in kept on the device.
 */
public class AccessTokenKeeper {
    private static final String PREFERENCES_NAME = "com_weibo_sdk_android";

    /** Forgets the kept Weibo sign-in. */
    public static void clear(Context context) {
        // apply writes the cleared file in the background and returns at once, while readers in
        // this process see the cleared values right away.
        context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit().clear().apply();
    }
}
