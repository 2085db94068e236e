/*
 * Holds one hotline post or notice in a single serializable object. It records who wrote it and
 * whether anonymously, the department (forum) it went to, its type, reply state, time, counts,
 * pictures and an optional video cover. Two ids are kept, its own id and post_id, each with its
 * own getter and setter. Every flag and count is text exactly as received, and nothing here checks
 * that related values agree, such as is_have_video with videoImg. The nested pictures are
 * ImageData, which is serializable, so the whole post can serialize together.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A hotline post or notice: author, department (forum), state, counts and pictures. */
public class HotLineDataBean implements Serializable {
    private String id;
    private String post_id;
    private String title;
    private String content;
    private String username;
    private ImageData avatar;
    /**
     * Text flag, not a boolean; calling equals on the constant side, not on this field, returns
     * false instead of throwing when the value is null.
     */
    private String is_anonymous;
    private String forum_id;
    private String forum_title;
    private String type_name;
    private String is_reply;
    private String reply_status;
    private String create_time;
    /**
     * Click, comment and picture counts are text; Integer.parseInt turns "15" into 15 but throws
     * on null or empty text, so guard before doing arithmetic.
     */
    private String click_num;
    private String comment_num;
    private String pics_num;
    /**
     * Images are stored by reference and returned as the same ArrayList, so edits made through the
     * getter change this post; null when none was set.
     */
    private ArrayList<ImageData> images;
    private String is_have_video;
    private ImageData videoImg;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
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

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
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

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getIs_reply() {
        return is_reply;
    }

    public void setIs_reply(String is_reply) {
        this.is_reply = is_reply;
    }

    public String getReply_status() {
        return reply_status;
    }

    public void setReply_status(String reply_status) {
        this.reply_status = reply_status;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getClick_num() {
        return click_num;
    }

    public void setClick_num(String click_num) {
        this.click_num = click_num;
    }

    public String getComment_num() {
        return comment_num;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public String getPics_num() {
        return pics_num;
    }

    public void setPics_num(String pics_num) {
        this.pics_num = pics_num;
    }

    public ArrayList<ImageData> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageData> images) {
        this.images = images;
    }

    public String getIs_have_video() {
        return is_have_video;
    }

    public void setIs_have_video(String is_have_video) {
        this.is_have_video = is_have_video;
    }

    public ImageData getVideoImg() {
        return videoImg;
    }

    public void setVideoImg(ImageData videoImg) {
        this.videoImg = videoImg;
    }
}
