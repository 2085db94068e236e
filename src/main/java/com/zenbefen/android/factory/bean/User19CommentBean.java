/*
 * Adds the author's name and avatar to the four User19Bean fields it inherits; both stay null
 * until set.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment in "my comments": its text, the content it is on, when, and who wrote it.
 */
public class User19CommentBean extends User19Bean {
    private String user_name;
    /**
     * Stored as given, with no fallback picture.
     */
    private String avatar;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
