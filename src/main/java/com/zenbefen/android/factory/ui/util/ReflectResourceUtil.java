/*
 * Looks up a drawable id at run time by its resource name in the app's own package, for names
 * known only as text.
 */
package com.zenbefen.android.factory.ui.util;

import android.content.Context;

/**
 * Finds resources by name.
 */
public class ReflectResourceUtil {

    /** The id of the drawable called name, 0 when the app has none. */
    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
