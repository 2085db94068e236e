/*
 * Holds one reply under a floor: who wrote it, who it answers, its text and its time, all kept as
 * given with no checks. It is serializable, and its only non-string field, the avatar, is an
 * ImageData, which is serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A reply to a floor: its author, the user it answers and its text. */
public class CommunityReplyBean implements Serializable {
    private String id;
    private String userid;
    private String username;
    private ImageData avatar;
    /**
     * reply_uid and reply_uname describe the answered user, apart from userid and username, which
     * describe the writer.
     */
    private String reply_uid;
    private String reply_uname;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ImageData getAvatar() {
        return avatar;
    }

    public void setAvatar(ImageData avatar) {
        this.avatar = avatar;
    }

    public String getReply_uid() {
        return reply_uid;
    }

    public String getReply_uname() {
        return reply_uname;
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
}
