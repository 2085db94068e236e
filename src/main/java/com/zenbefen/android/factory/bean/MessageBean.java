/*
 * Holds one message entry's id, sender id, name and avatar, title, content, creation time and
 * unread count, all as Strings, and is Serializable. Each field is independent, and none is
 * checked or derived from another.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A private message conversation or a system message.
 */
public class MessageBean implements Serializable {
    private String id;
    private String user_id;
    private String user_name;
    private String avatar;
    private String title;
    private String content;
    /**
     * Kept as raw text, and no format is enforced on set.
     */
    private String create_time;
    /**
     * There is a getter but no setter, so no caller can assign this through the bean's methods. It
     * stays null unless something writes the private field directly.
     */
    private String unread_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUnread_num() {
        // Returns the count as text: parse it before any arithmetic and treat null as unset.
        return unread_num;
    }
}
