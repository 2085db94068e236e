/*
 * A plain holder of two ints, a duration and a current position, passed to TencentLivePlayListener
 * callbacks. Both start at 0, and nothing checks their range.
 */
package com.zenbefen.android.factory.comptencentplayer.bean;

/**
 * Progress of an on-demand play, in the units the player reports.
 */
public class TencentLivePlayInfo {
    private int duration;
    private int currentPosition;

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
