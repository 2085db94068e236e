/*
 * Checks when AppService kills the app process. Before each test, Build.VERSION.SDK_INT is pinned
 * to 28, the app process is reported as cached through ActivityManager, and Variable.APP_AUTO_KILL
 * is turned on. Each AppTimerTask run decides from these inputs, and ShadowProcess records whether
 * the process was killed. The real SDK level is put back afterwards because it is a static field
 * shared with later tests.
 */
package com.zenbefen.android.factory.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Process;

import com.zenbefen.android.factory.variable.Variable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

/** Robolectric gives no process memory info: the service reads 0 MB in use, so memory is always low. */
@RunWith(RobolectricTestRunner.class)
public class AppServiceTest {
    /**
     * Captured when the test instance is built, before the before step overwrites it, so restore
     * can put the real value back.
     */
    private final int sdk = Build.VERSION.SDK_INT;

    @Before
    public void androidNineInTheBackground() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        Variable.APP_AUTO_KILL = true;
    }

    @After
    public void restore() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
    }

    @Test
    public void theServiceStartedWithTheAppEndsItWithinItsFirstTick() throws Exception {
        // The application starts AppService on launch. This test reads that intent and then starts
        // the service itself.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(AppService.class.getName(), started.getComponent().getClassName());
        // startCommand runs onStartCommand, which schedules the timer whose first tick kills the
        // process under these conditions.
        AppService service = Robolectric.buildService(AppService.class).create().startCommand(0, 1).get();
        try {
            // The timer ticks on its own thread, so the test polls for up to 200 × 10 ms, about
            // two seconds.
            for (int i = 0; i < 200 && !ShadowProcess.wasKilled(Process.myPid()); i++) {
                Thread.sleep(10);
            }
            assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        } finally {
            // The private timer is cancelled through reflection so its thread stops ticking once
            // the test ends.
            ReflectionHelpers.<java.util.Timer>getField(service, "timer").cancel();
        }
    }

    @Test
    public void theAppStaysWhenAutoKillIsOffInTheForegroundOrAboveAndroidNine() {
        AppService service = Robolectric.buildService(AppService.class).create().get();
        Variable.APP_AUTO_KILL = false;
        // Running the task directly skips the timer thread, so each case is checked at once. The
        // process survives with auto kill off, in the foreground, or at SDK 29.
        service.new AppTimerTask().run();
        Variable.APP_AUTO_KILL = true;
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        service.new AppTimerTask().run();
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        service.new AppTimerTask().run();
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        // Back at 28, cached and with auto kill on, a single run kills the process.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        service.new AppTimerTask().run();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    private static void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = RuntimeEnvironment.getApplication().getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }
}
