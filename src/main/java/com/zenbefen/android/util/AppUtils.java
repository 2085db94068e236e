/*
 * Reads the label from the application context that ContextUtils supplies; loadLabel resolves a
 * string-resource label through the package manager.
 */
package com.zenbefen.android.util;

import android.content.Context;

import com.zenbefen.android.factory.util.ContextUtils;

public class AppUtils {

    /** The app's label. */
    public static String getAppName() {
        Context context = ContextUtils.getApplicationContext();
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
