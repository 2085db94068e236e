/*
 * Models one comment and, through replies, the comments beneath it, so a thread forms a tree of
 * this same type. Private fields go through getters and setters, while the member-service fields
 * further down are public and are read and written directly.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A comment: its author's avatar and names, its time (seconds) and text.
 */
public class CommentBean implements Serializable {
    private String avatar;
    private String nickName;
    private String userName;
    /**
     * A time in seconds, such as "90", means 90 s, so it must be multiplied by 1000 before it
     * becomes a Java Date in milliseconds.
     */
    private String pubTime;
    private String content;
    private String id;
    private String fid;
    private String created_at;
    private String create_time;
    /**
     * Each reply is itself a CommentBean that may carry its own replies; the list is stored by
     * reference and stays null when none was set.
     */
    private List<CommentBean> replies;
    /** Member-service comments (XYCommentModel): reply count, likes, module, the content's title and id. */
    public int total;
    public String likeNum;
    public String mod_uniqueid;
    public String title;
    public String cmid;

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserName() {
        return userName;
    }

    public String getPubTime() {
        return pubTime;
    }

    public String getContent() {
        return content;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPubTime(String pubTime) {
        this.pubTime = pubTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setReplies(List<CommentBean> replies) {
        this.replies = replies;
    }
}
