/*
 * Callbacks a player invokes on playback events (start, buffering, progress, completion and
 * error), each taking a TencentLivePlayInfo that holds duration and current position.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;

/**
 * Playback events of a TencentLivePlayer. Only onUpdateProgress carries data; the others get null.
 */
public interface TencentLivePlayListener {
    void onPlay(TencentLivePlayInfo info);

    void onBuffer(TencentLivePlayInfo info);

    void onUpdateProgress(TencentLivePlayInfo info);

    void onCompletion(TencentLivePlayInfo info);

    void onError(TencentLivePlayInfo info);
}
