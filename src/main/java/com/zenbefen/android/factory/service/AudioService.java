/*
 * Runs one MediaPlayer at a time: onStartCommand turns the "state" extra into start, resume or
 * pause, and every change passes through setState, which updates the static playing flag, the
 * stored preference and the state broadcast together. A main-thread handler posts the progress
 * broadcast each second from onCreate to onDestroy, and the seek receiver and the focus listener
 * act on the same player field.
 */
package com.zenbefen.android.factory.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.zenbefen.android.util.SharedPreferenceService;

/**
 * Plays audio (live streams and on-demand files) in the background with MediaPlayer.
 * Started with the extra "state": "play" with "url" starts a stream, "playing" resumes, "pause"
 * pauses. It sends local broadcasts (action = package name + suffix): ".media.state" with "state"
 * (playing, pause, stop), ".progress" with "position" and "total" (ms) every second while playing,
 * ".complete" at the end of a file and ".telephone" when another app (a call) takes the audio.
 * It listens for ".seekBar" with "seekBarPosition" (percent of the length) and keeps the state in
 * the preference "audio_play_state".
 */
public class AudioService extends Service {
    /** "live" for streams the screens follow as live; set by the screens before starting. */
    public static String MODE = "";
    /**
     * Written only by setState and release, so it turns true only after player.start() has
     * succeeded.
     */
    public static boolean playing;

    private MediaPlayer player;
    private String url;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver seekReceiver;
    private AudioManager audioManager;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (player != null && playing) {
                Intent intent = new Intent(getPackageName() + ".progress");
                intent.putExtra("position", (long) player.getCurrentPosition());
                // getDuration can be -1 while unknown; Math.max makes that 0, and live mode always
                // sends 0.
                intent.putExtra("total", "live".equals(MODE) ? 0L : (long) Math.max(player.getDuration(), 0));
                send(intent);
            }
            // Reposts every second even when paused or stopped, so ticks go on until onDestroy
            // removes them.
            handler.postDelayed(this, 1000);
        }
    };

    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int change) {
            // Only losses pause; a later gain does not resume, and a loss while not playing sends
            // nothing.
            if (change == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT || change == AudioManager.AUDIOFOCUS_LOSS) {
                if (playing) {
                    pause();
                    send(new Intent(getPackageName() + ".telephone"));
                }
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        seekReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int percent = intent.getIntExtra("seekBarPosition", 0);
                if (player != null && player.getDuration() > 0) {
                    // The long cast keeps the product inside range: at 100 percent of a 30,000,000
                    // ms length it is 3,000,000,000, past int. A 50 percent seek of a 200,000 ms
                    // file goes to 100,000 ms.
                    player.seekTo((int) ((long) player.getDuration() * percent / 100));
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(seekReceiver, new IntentFilter(getPackageName() + ".seekBar"));
        handler.post(progress);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            if (intent.hasExtra("mode")) {
                // Read before the state so the new mode already applies to the stream this intent
                // starts.
                MODE = intent.getStringExtra("mode");
            }
            String state = intent.getStringExtra("state");
            if ("play".equals(state)) {
                start(intent.getStringExtra("url"));
            } else if ("playing".equals(state)) {
                resume();
            } else if ("pause".equals(state)) {
                pause();
            }
        }
        return START_NOT_STICKY;
    }

    private void start(String newUrl) {
        // Releasing first means an empty url still stops the old stream, with no state broadcast
        // to tell the screens.
        release();
        if (newUrl == null || newUrl.length() == 0) {
            return;
        }
        url = newUrl;
        player = new MediaPlayer();
        // prepareAsync returns at once; playback begins in resume when preparation ends.
        player.setOnPreparedListener(mp -> resume());
        player.setOnCompletionListener(mp -> {
            setState("stop");
            send(new Intent(getPackageName() + ".complete"));
        });
        // Returning true marks the error handled, so MediaPlayer does not call the completion
        // listener and ".complete" is not sent.
        player.setOnErrorListener((mp, what, extra) -> {
            setState("stop");
            return true;
        });
        try {
            player.setDataSource(url);
            player.prepareAsync();
        } catch (Exception e) {
            release();
            setState("stop");
        }
    }

    private void resume() {
        if (player == null) {
            return;
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        try {
            player.start();
            setState("playing");
        } catch (IllegalStateException e) {
            // not prepared yet: onPrepared starts it
        }
    }

    private void pause() {
        if (player != null && playing) {
            player.pause();
        }
        setState("pause");
    }

    private void setState(String state) {
        playing = "playing".equals(state);
        SharedPreferenceService.getInstance(this).put("audio_play_state", state);
        Intent intent = new Intent(getPackageName() + ".media.state");
        intent.putExtra("state", state);
        send(intent);
    }

    private void send(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    private void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        // Clears the flag without a broadcast or stored state; callers that need one call setState
        // afterwards.
        playing = false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(seekReceiver);
        audioManager.abandonAudioFocus(focusListener);
        release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
