/*
 * Gives the screen width from ScreenUtil using the application context from ContextUtils, so
 * callers need no context of their own.
 */
package com.zenbefen.android.util;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.ScreenUtil;

/** The context-free twin of ScreenUtil. */
public class ScreenUtils {

    public static int getScreenWidth() {
        return ScreenUtil.getScreenWidth(ContextUtils.getApplicationContext());
    }
}
