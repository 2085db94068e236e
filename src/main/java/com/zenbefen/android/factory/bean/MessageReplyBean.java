/*
 * Stores a comment author's avatar and name, the comment text and a picture list behind plain
 * accessors. Unlike most beans in this package it implements no interface, so it cannot go through
 * Java serialization as is.
 */
package com.zenbefen.android.factory.bean;

import java.util.ArrayList;

/**
 * The comment that a comment notification answers: who wrote it, its text and pictures.
 */
public class MessageReplyBean {
    private String avatar;
    private String user_name;
    private String content;
    /**
     * Only a getter exists, so this is null unless written directly. getPics returns the stored
     * list itself, not a copy.
     */
    private ArrayList<IndexPicBean> pics;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public ArrayList<IndexPicBean> getPics() {
        return pics;
    }
}
