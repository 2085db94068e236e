/*
 * Holds one live channel entry as Strings: ids, name, audio-only flag, logo, stream address,
 * outlink and the current programme with its start and next times, all behind plain accessors. The
 * video field nests another MixMediaBean, so an entry can point to a second channel entry.
 * Serializing the outer bean carries that nested one along.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A live channel entry of the mix-media lists, with its current programme.
 */
public class MixMediaBean implements Serializable {
    private String id;
    private String name;
    private String node_id;
    /**
     * The audio-only flag is kept as text, and no value set is enforced here.
     */
    private String audio_only;
    private String logo;
    /**
     * The stream address is held exactly as given; nothing checks its format.
     */
    private String m3u8;
    /** The channel's television counterpart (the "look" button of header style 2), if any. */
    private MixMediaBean video;
    private String outlink;
    private String program;
    /**
     * time and nexttime are free text. Check them for null before parsing or comparing.
     */
    private String time;
    private String nexttime;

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

    public String getNode_id() {
        return node_id;
    }

    public void setNode_id(String node_id) {
        this.node_id = node_id;
    }

    public String getAudio_only() {
        return audio_only;
    }

    public void setAudio_only(String audio_only) {
        this.audio_only = audio_only;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public MixMediaBean getVideo() {
        // Returns null when no counterpart entry was set.
        return video;
    }

    public void setVideo(MixMediaBean video) {
        this.video = video;
    }

    public String getOutlink() {
        return outlink;
    }

    public void setOutlink(String outlink) {
        this.outlink = outlink;
    }

    public String getProgram() {
        return program;
    }

    public void setProgram(String program) {
        this.program = program;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getNexttime() {
        return nexttime;
    }

    public void setNexttime(String nexttime) {
        this.nexttime = nexttime;
    }
}
