/*
 * Runs background work on two static pools that live as long as the process: an unbounded cached
 * pool for one-off tasks and a two-thread scheduled pool for delayed ones. Each repeating task
 * gets its own single-thread scheduler instead. Callers keep the returned Future or scheduler and
 * pass it to releaseThreadPool to stop that work.
 */
package com.zenbefen.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/** Background work: a shared cached pool, a shared delay pool, and own schedulers for repeating tasks. Times in ms. */
public class ThreadPoolUtil {
    private static final ExecutorService cachedPool = Executors.newCachedThreadPool();
    private static final ScheduledExecutorService scheduledPool = Executors.newScheduledThreadPool(2);

    public static void executeCachedThread(Runnable task) {
        cachedPool.execute(task);
    }

    /** Runs the task once after the delay; the future cancels it. */
    public static Future<String> executeScheduledThread(Runnable task, long delay) {
        // Executors.callable wraps the Runnable only to give the Future a String type; its result
        // is always null.
        return scheduledPool.schedule(Executors.callable(task, (String) null), delay, TimeUnit.MILLISECONDS);
    }

    /** Runs the task at a fixed rate on its own scheduler, which the caller releases. */
    public static ScheduledExecutorService executeScheduleAtFixedRate(Runnable task, long initialDelay, long period) {
        ScheduledExecutorService service = Executors.newSingleThreadScheduledExecutor();
        // At a fixed rate, a run that overruns the period delays the next one and runs never
        // overlap; an exception thrown by the task stops all later runs.
        service.scheduleAtFixedRate(task, initialDelay, period, TimeUnit.MILLISECONDS);
        return service;
    }

    public static void releaseThreadPool(ExecutorService service) {
        if (service != null) {
            // shutdownNow interrupts a running task and drops waiting ones, and the executor
            // cannot be reused afterwards.
            service.shutdownNow();
        }
    }

    public static void releaseThreadPool(Future<?> future) {
        if (future != null) {
            // Passing true also interrupts the task if it has already started.
            future.cancel(true);
        }
    }
}
