/*
 * Represents one floor of a post as one serializable object: author fields, the forum it sits in,
 * its state and time, and three lists for pictures, videos or audios, and replies. ArrayList,
 * ImageData, CommunityVideoBean and CommunityReplyBean are all serializable, so a whole floor with
 * its media and replies can serialize in one go. Values are stored and returned as given, with no
 * checks.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A reply (floor) of a community post, with its pictures, videos/audios and replies. */
public class CommunityCommentBean implements Serializable {
    private String id;
    private String title;
    private String content;
    private String userid;
    private String ouser_id;
    private String username;
    /**
     * The avatar is an ImageData, so its size is at hand alongside its URL.
     */
    private ImageData avatar;
    private String user_verify;
    private String forum_id;
    private String forum_title;
    /**
     * State kept as raw text; no allowed values are enforced here.
     */
    private String status;
    private String create_time;
    private ArrayList<ImageData> picList;
    private ArrayList<CommunityVideoBean> videoList;
    private ArrayList<CommunityReplyBean> replyList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getOuser_id() {
        return ouser_id;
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

    public String getUser_verify() {
        return user_verify;
    }

    public String getForum_id() {
        return forum_id;
    }

    public void setForum_id(String forum_id) {
        this.forum_id = forum_id;
    }

    public String getForum_title() {
        return forum_title;
    }

    public void setForum_title(String forum_title) {
        this.forum_title = forum_title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    /**
     * All three list getters return the stored ArrayList itself, not a copy, and null when none
     * was received, so check for null before looping and note that edits change this floor.
     */
    public ArrayList<ImageData> getPicList() {
        return picList;
    }

    public ArrayList<CommunityVideoBean> getVideoList() {
        return videoList;
    }

    public ArrayList<CommunityReplyBean> getReplyList() {
        return replyList;
    }
}
