/*
 * Single flag holder for one chat row's voice message; it is false by default, so a new row counts
 * as not playing.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Play state of one chat row's voice message.
 */
public class LiveAudioBean implements Serializable {
    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
