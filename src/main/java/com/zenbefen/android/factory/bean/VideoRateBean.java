/*
 * A serializable holder of one stream's name, clarity label, address and main-stream flag, each
 * stored as given.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * One stream of a live channel: its name, clarity label and URL; is_main 1 marks the main stream.
 */
public class VideoRateBean implements Serializable {
    private String name;
    private String clarity;
    private String m3u8;
    /**
     * An int defaulting to 0, so a stream whose flag was never set counts as not main; nothing
     * here stops two streams from both carrying 1.
     */
    private int is_main;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getClarity() {
        return clarity;
    }

    public void setClarity(String clarity) {
        this.clarity = clarity;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }

    public int getIs_main() {
        return is_main;
    }

    public void setIs_main(int is_main) {
        this.is_main = is_main;
    }
}
