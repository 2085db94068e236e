/*
 * Starts a one-second tick when attached and cancels it when detached. Each tick shows the
 * remaining seconds on the ad_close text and counts down. At zero it calls close(), which the
 * listener handles.
 */
package com.zenbefen.android.factory.views.popupview;

import android.content.Context;
import android.widget.TextView;

import com.android.app.zunyi.R;

/**
 * Popup ad that counts down the seconds on its close button and closes itself at zero (5 s
 * unless a duration is given); the button closes it earlier.
 */
public class AdPopupViewCountDown extends AdPopupViewBase {
    private int countdown;
    private final TextView closeTv;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (countdown <= 0) {
                close();
                return;
            }
            // Example: a duration of 3 shows 3, 2 and 1 a second apart, then closes one second
            // after showing 1.
            closeTv.setText(getContext().getString(R.string.ad_popup_countdown, countdown--));
            postDelayed(this, 1000);
        }
    };

    public AdPopupViewCountDown(Context context) {
        this(context, 5);
    }

    public AdPopupViewCountDown(Context context, int countdownDuration) {
        super(context, R.layout.ad_popup_countdown_layout);
        closeTv = findViewById(R.id.ad_close);
        // A zero or negative duration falls back to 5.
        countdown = countdownDuration > 0 ? countdownDuration : 5;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        post(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling the tick keeps a removed view from calling close later; reattaching resumes
        // from the seconds left.
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
