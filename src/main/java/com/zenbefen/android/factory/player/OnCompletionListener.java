/*
 * Called by VideoPlayerBase from its onCompletion, after the play button resets.
 */
package com.zenbefen.android.factory.player;

/**
 * Told when a video has played to its end.
 */
public interface OnCompletionListener {
    void onComplement();
}
