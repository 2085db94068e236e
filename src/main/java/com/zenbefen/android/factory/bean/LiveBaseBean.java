/*
 * Base record of a live channel with an id, a name, an audio-only flag and an outside link;
 * LiveChannelBean extends it with stream, programme and share data.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel as channel lists and the player's channel switcher know it.
 */
public class LiveBaseBean implements Serializable {
    private String id;
    private String name;
    /**
     * Audio-only flag kept as text, not a boolean.
     */
    private String audio_only;
    private String outlink;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }
}
