/*
 * Holds one media item of a floor, video or audio alike, with its source, length and cover image;
 * only a text flag tells the two kinds apart.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A video or (is_audio 1) audio of a floor: its source, length in seconds and cover. */
public class CommunityVideoBean implements Serializable {
    /**
     * Text flag, so a check must compare strings; calling equals on the constant, not on this
     * field, returns false instead of throwing when the value is null.
     */
    private String is_audio;
    private String source;
    private String time;
    private ImageData videoImg;

    public String getIs_audio() {
        return is_audio;
    }

    public void setIs_audio(String is_audio) {
        this.is_audio = is_audio;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
