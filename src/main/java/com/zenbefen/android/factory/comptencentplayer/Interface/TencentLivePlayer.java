/*
 * The calls a screen uses to drive a player. The result of a start goes to the TencentLiveCallback
 * passed with the path. Later playback events go to the TencentLivePlayListener set with
 * setLivePlayListener. getPlayerView supplies the view to place in the layout.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A live or on-demand player and its view.
 */
public interface TencentLivePlayer {
    void initView();

    void onStartPlay(String path, TencentLiveCallback tencentLiveCallback);

    void onResumePlay();

    void onPausePlay();

    void onStopPlay();

    void releasePlay();

    void setPlayType(int playType);

    void setRenderMode(boolean isfillscreen);

    /** 0 portrait, anything else landscape. */
    void setRenderRotation(int renderRotation);

    void tryPaly();

    void seekTo(int startTime);

    boolean isPlaying();

    View getPlayerView();

    void setLivePlayListener(TencentLivePlayListener tencentLivePlayListener);
}
