package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stands in for the Tencent LiteAV SDK's live player (its decoder and renderer are native, not
 * served). It keeps the play state and settings only: no stream is opened and no event is sent.
 */
public class TXLivePlayer {
    public static final int PLAY_TYPE_LIVE_RTMP = 0;

    private boolean playing;
    private String url;

    public TXLivePlayer(Context context) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setConfig(TXLivePlayConfig config) {
    }

    public void setPlayerView(TXCloudVideoView view) {
    }

    /**
     * The listener is dropped, so no play event ever arrives, unlike the SDK, which reports events
     * such as PLAY_EVT_PLAY_BEGIN to it.
     */
    public void setPlayListener(ITXLivePlayListener listener) {
    }

    /** Returns 0 when the request is taken, -1 for an empty url. */
    public int startPlay(String url, int type) {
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

    public int stopPlay(boolean clearLastFrame) {
        playing = false;
        url = null;
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }
}
