/*
 * Changes the status bar of an activity's window: clears the light-status-bar flag, hides the bar,
 * or gives it a colour. Each call acts on the window at once and leaves its other flags as they
 * were.
 */
package com.zenbefen.android.factory.util.ui;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

/** Status bar look of a screen. */
public class SystemBarTintUtil {

    /** Light status bar icons, for a dark (e.g. player) screen under the bar. */
    public static void StatusBarDarkMode(Activity activity) {
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        // Only the light-status-bar bit is cleared; the other system UI flags are read back and
        // kept.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Hides the status bar. */
    public static void fullScreen(Activity activity) {
        // The activity must be non-null here, unlike in StatusBarDarkMode.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Colours the status bar. */
    public static void setStatusBarColor(Activity activity, int color) {
        // The window must draw the system bar backgrounds for setStatusBarColor to take effect, so
        // the flag is added first.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(color);
    }
}
