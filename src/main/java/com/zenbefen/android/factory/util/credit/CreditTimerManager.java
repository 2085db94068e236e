/*
 * Each instance holds at most one pending credit task on the main looper. startTimerCredit cancels
 * any earlier task and posts a new one that calls creditOprationWithParam after 30 * 1000 = 30000
 * ms; endTimerCredit removes the task.
 */
package com.zenbefen.android.factory.util.credit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/** Earns the credit of a watching operation ("watch_vod" ...) once the content stayed open for WATCH_TIME ms. */
public class CreditTimerManager {
    private static final long WATCH_TIME = 30 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    public void startTimerCredit(Context context, final String id, final String operation) {
        // Starting again, even for another id, resets the count to 30 s, so the content that was
        // left never earns.
        endTimerCredit();
        task = () -> CCMemberCreditUtil.creditOprationWithParam(operation, id, null);
        handler.postDelayed(task, WATCH_TIME);
    }

    /** Stops the timer; no credit when the time was not reached. */
    public void endTimerCredit() {
        if (task != null) {
            handler.removeCallbacks(task);
            task = null;
        }
    }
}
