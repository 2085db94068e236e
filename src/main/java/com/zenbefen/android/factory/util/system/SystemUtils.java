/*
 * Looks up the running processes through ActivityManager. It answers true when a process named
 * after this package has foreground importance.
 */
package com.zenbefen.android.factory.util.system;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Facts about the app's process.
 */
public class SystemUtils {

    /** True while this app's process is the one in the foreground. */
    public static boolean isAppOnForeground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A missing service or a null process list gives false.
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            // Only a process named exactly like the package counts, so a separate ":name" process
            // of the app is never matched.
            if (process.processName.equals(context.getPackageName())
                    && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }
}
