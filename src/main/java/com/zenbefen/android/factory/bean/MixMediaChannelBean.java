/*
 * Holds one live channel's detail: id, name, audio-only flag, two logos, stream and content
 * addresses, current programme name, a save time, and an integer width/height pair. Every member
 * is a plain accessor and no field is derived from another. The class is Serializable, and all its
 * field types are Strings or ints.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * Detail of a mix-media live channel.
 */
public class MixMediaChannelBean implements Serializable {
    private String id;
    private String name;
    private String audio_only;
    private String logo;
    /**
     * A separate logo from logo; each is set and read on its own, with no fallback between them.
     */
    private String logo_square;
    private String m3u8;
    private String content_url;
    private String cur_program_name;
    /**
     * Text with no enforced format; parse it before any time arithmetic.
     */
    private String save_time;
    /**
     * Both ratio fields default to 0 until their setters run, so a caller dividing width by height
     * must check for zero first. Use floating point for the ratio: width 16 and height 9 give
     * about 1.78, but integer 16/9 gives 1.
     */
    private int ratioWidth;
    private int ratioHeight;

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

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo_square() {
        return logo_square;
    }

    public void setLogo_square(String logo_square) {
        this.logo_square = logo_square;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public String getContent_url() {
        return content_url;
    }

    public void setContent_url(String content_url) {
        this.content_url = content_url;
    }

    public String getCur_program_name() {
        return cur_program_name;
    }

    public void setCur_program_name(String cur_program_name) {
        this.cur_program_name = cur_program_name;
    }

    public String getSave_time() {
        return save_time;
    }

    public void setSave_time(String save_time) {
        this.save_time = save_time;
    }

    public int getRatioWidth() {
        return ratioWidth;
    }

    public void setRatioWidth(int ratioWidth) {
        this.ratioWidth = ratioWidth;
    }

    public int getRatioHeight() {
        return ratioHeight;
    }

    public void setRatioHeight(int ratioHeight) {
        this.ratioHeight = ratioHeight;
    }
}
