/*
 * Pairs a video URL with a primitive int position, which is 0 until set and so looks the same as a
 * real position 0.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** The video of a list row: its URL and the row's position. */
public class ListVideoBean implements Serializable {
    private String url;
    private int position;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
