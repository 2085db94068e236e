/*
 * Subclasses put their work in onClickEffective; onClick filters clicks by the time since the last
 * accepted one.
 */
package com.zenbefen.android.factory.listeners;

import android.os.SystemClock;
import android.view.View;

/** A click listener that lets through one click and drops the repeats of the next 500 ms. */
public abstract class OnClickEffectiveListener implements View.OnClickListener {
    private long lastClick;

    public abstract void onClickEffective(View view);

    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        // A lastClick of 0 means no click yet, and only accepted clicks move it, so clicks at
        // 1000, 1300 and 1600 ms pass, drop and pass. elapsedRealtime ignores changes to the wall
        // clock.
        if (lastClick != 0 && now - lastClick < 500) {
            return;
        }
        lastClick = now;
        onClickEffective(view);
    }
}
