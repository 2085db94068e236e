/*
 * Reports whether the display of an activity's window has a cutout, by reading the decor view's
 * root window insets on API 28 and up; any other context, or an older system, gives false.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.WindowInsets;

/** Whether the screen has a cutout (notch). */
public class NotchScreenUtil {
    public static boolean hasNotch(Context context) {
        if (Build.VERSION.SDK_INT < 28 || !(context instanceof Activity)) {
            return false;
        }
        // getRootWindowInsets is null until the decor view is attached to a window, so a call made
        // before the window is shown yields false.
        WindowInsets insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
