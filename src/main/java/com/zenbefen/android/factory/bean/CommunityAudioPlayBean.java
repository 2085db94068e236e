/*
 * Single flag record for one row's audio; it is false by default, so a new row counts as not
 * playing.
 */
package com.zenbefen.android.factory.bean;

/** Whether the audio of a row plays. */
public class CommunityAudioPlayBean {
    private boolean play_state;

    public boolean isPlay_state() {
        return play_state;
    }

    public void setPlay_state(boolean play_state) {
        this.play_state = play_state;
    }
}
