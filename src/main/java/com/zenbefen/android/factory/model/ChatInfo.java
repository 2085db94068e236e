/*
 * Holds the message list of a chat room, with each message's sender, avatar picture, text and like
 * state. The avatar comes in parts that MediaInfo joins into one URL.
 */
package com.zenbefen.android.factory.model;

import java.util.ArrayList;

/**
 * Messages of a chat room, as the chat room message API returns them.
 */
public class ChatInfo {
    /**
     * Null until set; callers must check it before looping.
     */
    private ArrayList<ChatMessage> messages;

    public ArrayList<ChatMessage> getMessages() {
        return messages;
    }

    public void setMessages(ArrayList<ChatMessage> messages) {
        this.messages = messages;
    }

    /** One message: sender, time, text and its likes (like 1 = liked by this user). */
    public static class ChatMessage {
        private String id;
        private String name;
        /**
         * Joined into a URL by MediaInfo.toString.
         */
        private MediaInfo avatar;
        private String time;
        private String message;
        /**
         * Defaults to 0, which reads as not liked, when unset.
         */
        private int like;
        /**
         * Kept as text, so it needs parsing before any counting.
         */
        private String likeNum;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public MediaInfo getAvatar() {
            return avatar;
        }

        public void setAvatar(MediaInfo avatar) {
            this.avatar = avatar;
        }

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getLike() {
            return like;
        }

        public void setLike(int like) {
            this.like = like;
        }

        public String getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(String likeNum) {
            this.likeNum = likeNum;
        }
    }

    /** A picture given in parts; toString() is its URL (host + dir + filepath + filename). */
    public static class MediaInfo {
        private String host;
        private String dir;
        private String filepath;
        private String filename;

        public String getHost() {
            return host;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public String getDir() {
            return dir;
        }

        public void setDir(String dir) {
            this.dir = dir;
        }

        public String getFilepath() {
            return filepath;
        }

        public void setFilepath(String filepath) {
            this.filepath = filepath;
        }

        public String getFilename() {
            return filename;
        }

        public void setFilename(String filename) {
            this.filename = filename;
        }

        @Override
        public String toString() {
            // Null parts are skipped: host "h/", no dir, filepath "p/" and filename "f.jpg" give
            // "h/p/f.jpg", and all null gives "".
            return (host == null ? "" : host) + (dir == null ? "" : dir)
                    + (filepath == null ? "" : filepath) + (filename == null ? "" : filename);
        }
    }
}
