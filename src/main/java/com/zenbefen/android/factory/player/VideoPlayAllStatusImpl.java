/*
 * Lets callers of VideoPlayerBase.setAllStatusCallBack subclass it and handle one state without
 * writing the other three methods.
 */
package com.zenbefen.android.factory.player;

/**
 * An IVideoPlayAllStatusCallBack that ignores every state: override the ones needed.
 */
public class VideoPlayAllStatusImpl implements IVideoPlayAllStatusCallBack {
    @Override
    public void playerPrepared() {
    }

    @Override
    public void playerPaused() {
    }

    @Override
    public void playerResumed() {
    }

    @Override
    public void playerStopped() {
    }
}
