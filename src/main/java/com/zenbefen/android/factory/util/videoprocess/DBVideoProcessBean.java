/*
 * A plain holder of a video URL and a playback position for that URL. Only the position can be
 * read back through a getter.
 */
package com.zenbefen.android.factory.util.videoprocess;

/** Where playback of a video stopped (FinalDb table): one row per video URL, position in ms. */
public class DBVideoProcessBean {
    private int id;
    private String videoUrl;
    private long lastPlayPosition;

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getLastPlayPosition() {
        return lastPlayPosition;
    }

    public void setLastPlayPosition(long lastPlayPosition) {
        this.lastPlayPosition = lastPlayPosition;
    }
}
