/*
 * Plain serializable holder whose size fields are public and also have getters, so code may read
 * or change them either way.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A picture's address and size in pixels (0 when not known).
 */
public class ImageData implements Serializable {
    private String url;
    /**
     * A caller dividing by width must check for 0 first, since int division by zero throws.
     */
    public int width;
    public int height;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
