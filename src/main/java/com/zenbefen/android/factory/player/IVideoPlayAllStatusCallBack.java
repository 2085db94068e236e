/*
 * Callbacks that VideoPlayerBase fires as its player is prepared, paused, resumed and stopped.
 */
package com.zenbefen.android.factory.player;

/**
 * Play state changes of a VideoPlayerBase.
 */
public interface IVideoPlayAllStatusCallBack {
    void playerPrepared();

    void playerPaused();

    void playerResumed();

    void playerStopped();
}
