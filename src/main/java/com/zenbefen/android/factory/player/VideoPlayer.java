/*
 * Factory for VideoPlayerBase. Both methods build a new player bound to the given context, so each
 * call gives a separate instance.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;

/**
 * Makes the app's video player view.
 */
public class VideoPlayer {
    public static VideoPlayerBase createVideoPlayer(Context context) {
        return new VideoPlayerBase(context);
    }

    /** The player with its standard controls, as used by the vertical video pages. */
    public static VideoPlayerBase getVideoPlayerStandard(Context context) {
        return createVideoPlayer(context);
    }
}
