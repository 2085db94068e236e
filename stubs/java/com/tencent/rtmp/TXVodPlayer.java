package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stands in for the Tencent LiteAV SDK's on-demand player (its decoder and renderer are native,
 * not served). It keeps the play state only: no file is opened and no event is sent.
 */
public class TXVodPlayer {
    private boolean playing;
    private String url;

    public TXVodPlayer(Context context) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * The listener is dropped and seek does nothing, so no event or progress is ever reported,
     * unlike the SDK's on-demand player.
     */
    public void setVodListener(ITXVodPlayListener listener) {
    }

    /** Returns 0 when the request is taken, -1 for an empty url. */
    public int startPlay(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        this.url = url;
        playing = true;
        return 0;
    }

    public void pause() {
        playing = false;
    }

    public void resume() {
        playing = url != null;
    }

    public void seek(int time) {
    }

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
