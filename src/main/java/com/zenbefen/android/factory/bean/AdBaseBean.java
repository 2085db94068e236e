/*
 * Holds one advert's material URL, link and duration in seconds behind plain accessors; duration
 * is 0 until set, and the class is Serializable so it can travel in an Intent or Bundle.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * The advert served with a channel or video ("ad"): its material URL, link and length in seconds.
 */
public class AdBaseBean implements Serializable {
    private String url;
    private String link;
    private int duration;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
