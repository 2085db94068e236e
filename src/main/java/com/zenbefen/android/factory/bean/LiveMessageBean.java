/*
 * Holds one chat room message as eleven independent fields with plain getters and setters. Nothing
 * here checks which media fields are filled, so one message may carry text, voice, pictures and
 * video together, or none of them. Every value is stored as a String, times and durations
 * included, and the class is Serializable; its only collection is a list of Strings.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A chat room message: sender, text, voice, pictures or video, and the sender's tag.
 */
public class LiveMessageBean implements Serializable {
    private String send_uid;
    private String send_uname;
    private String send_uavatar;
    private String send_time;
    private String message;
    private String audio_url;
    /**
     * Kept as text exactly as received. A caller that needs a number must parse it and handle null
     * or non-numeric values itself.
     */
    private String audio_duration;
    /**
     * Null until setImgs is called. Readers must handle both null and an empty list, which are
     * different states.
     */
    private ArrayList<String> imgs;
    private String video_url;
    private String video_pic_url;
    private String tag_url;

    public String getSend_uid() {
        return send_uid;
    }

    public void setSend_uid(String send_uid) {
        this.send_uid = send_uid;
    }

    public String getSend_uname() {
        return send_uname;
    }

    public void setSend_uname(String send_uname) {
        this.send_uname = send_uname;
    }

    public String getSend_uavatar() {
        return send_uavatar;
    }

    public void setSend_uavatar(String send_uavatar) {
        this.send_uavatar = send_uavatar;
    }

    public String getSend_time() {
        return send_time;
    }

    public void setSend_time(String send_time) {
        this.send_time = send_time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getAudio_duration() {
        return audio_duration;
    }

    public void setAudio_duration(String audio_duration) {
        this.audio_duration = audio_duration;
    }

    public ArrayList<String> getImgs() {
        // Returns the stored list itself rather than a copy, so adding or removing through the
        // result changes this message.
        return imgs;
    }

    public void setImgs(ArrayList<String> imgs) {
        // Stores the caller's list reference, so later changes to that list show through this
        // bean.
        this.imgs = imgs;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_pic_url() {
        return video_pic_url;
    }

    public void setVideo_pic_url(String video_pic_url) {
        this.video_pic_url = video_pic_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }
}
