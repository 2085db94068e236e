/*
 * Reads string resources, from the application context when none is given, and sets a view's
 * visibility while ignoring a null view.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.view.View;

import com.zenbefen.android.factory.util.ContextUtils;

public class ResourceUtils {

    public static String getString(int resId) {
        return getString(ContextUtils.getApplicationContext(), resId);
    }

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    /** Changes the view's visibility when it is there. */
    public static void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }
}
