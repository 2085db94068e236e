/*
 * Hands out the application-wide Context held by BaseApplication, for code lacking one.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;

public class ContextUtils {

    public static Context getApplicationContext() {
        return BaseApplication.getInstance();
    }
}
