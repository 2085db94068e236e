/*
 * Callbacks that VideoPlayerBase sends to its host when back, share, full screen or a clarity
 * choice needs handling.
 */
package com.zenbefen.android.factory.player;

/**
 * What the player's buttons ask of the screen that holds it.
 */
public interface VideoPlayListener {
    void back();

    void fullScreen();

    void share();

    void comment();

    /** A stream (e.g. another clarity) was chosen in the player. */
    void loadVideoUrl(String url);
}
