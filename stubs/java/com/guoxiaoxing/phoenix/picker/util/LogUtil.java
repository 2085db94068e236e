package com.guoxiaoxing.phoenix.picker.util;

import android.util.Log;

/**
 * Stand-in for Phoenix picker's LogUtil (not served): logs through android.util.Log.
 */
public class LogUtil {
    public static void i(String msg) {
        Log.i("Phoenix", msg);
    }
}
