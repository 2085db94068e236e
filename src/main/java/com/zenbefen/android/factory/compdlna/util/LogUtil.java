/*
 * Writes debug messages to the Android log only while the static flag is on; it stays off until
 * setDebug(true).
 */
package com.zenbefen.android.factory.compdlna.util;

import android.util.Log;

/**
 * Logging of the screen-casting part, on only in debug mode.
 */
public class LogUtil {
    private static boolean debug = false;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }
}
