/*
 * A started service that, if drawing over other apps is allowed, adds a TextView showing the saved
 * float_music_title to the window manager at the bottom end of the screen. The static running
 * field lets removeFloatView reach the live instance from anywhere. It is set only after the
 * permission check and cleared in onDestroy. A tap toggles AudioService by sending it a pause or
 * playing state chosen from AudioService.playing.
 */
package com.zenbefen.android.factory.views.floatwindow;

import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Shows the audio playing (as saved by FloatViewUtil.saveMusic2DBTask) in a small window over
 * other apps; a tap pauses or resumes AudioService. Without the overlay permission it stops.
 */
public class FloatWindowService extends Service {
    private static FloatWindowService running;
    private TextView floatView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stopping before running is set means removeFloatView never sees an instance without a
        // view.
        if (!Settings.canDrawOverlays(this)) {
            stopSelf();
            return;
        }
        running = this;
        floatView = new TextView(this);
        floatView.setBackgroundColor(0xcc000000);
        floatView.setTextColor(0xffffffff);
        floatView.setPadding(24, 16, 24, 16);
        floatView.setText(SharedPreferenceService.getInstance(this).get("float_music_title", ""));
        floatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FloatWindowService.this, AudioService.class);
                // The state is chosen at tap time: while playing it sends pause, otherwise
                // playing.
                intent.putExtra("state", AudioService.playing ? "pause" : "playing");
                startService(intent);
            }
        });
        // Not focusable, so key input and the keyboard stay with the app beneath it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = Gravity.END | Gravity.BOTTOM;
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(floatView, lp);
    }

    /** Takes the floating view off the screen. */
    public static void removeFloatView() {
        // The null checks make calls with no running service, or repeated calls, do nothing;
        // clearing floatView prevents a second removeView.
        if (running != null && running.floatView != null) {
            ((WindowManager) running.getSystemService(WINDOW_SERVICE)).removeView(running.floatView);
            running.floatView = null;
        }
    }

    @Override
    public void onDestroy() {
        removeFloatView();
        running = null;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not a bound service; it is only started and stopped.
        return null;
    }
}
