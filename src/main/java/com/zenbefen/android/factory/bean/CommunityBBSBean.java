/*
 * Holds only a forum title as a plain string, null until set, with nothing checked on the way in.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A forum the user manages, by title. */
public class CommunityBBSBean implements Serializable {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
