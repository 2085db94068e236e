/*
 * Wraps the RoomInfo of the chat room for a channel's current topic.
 */
package com.zenbefen.android.factory.model;

/**
 * The chat room of a channel's current topic.
 */
public class ChatRoomInfo {
    /**
     * Null until set; readers must check it before asking for the room ids.
     */
    private RoomInfo info;

    public RoomInfo getInfo() {
        return info;
    }

    public void setInfo(RoomInfo info) {
        this.info = info;
    }

    /** The room's id, and the id that reads the messages of all the channel's rooms. */
    public static class RoomInfo {
        /**
         * The room for posting and reading the current topic's chat.
         */
        private String chatroomId;
        /**
         * A separate id for reading the messages of all the channel's rooms together.
         */
        private String allChatRoomId;

        public String getChatroomId() {
            return chatroomId;
        }

        public void setChatroomId(String chatroomId) {
            this.chatroomId = chatroomId;
        }

        public String getAllChatRoomId() {
            return allChatRoomId;
        }

        public void setAllChatRoomId(String allChatRoomId) {
            this.allChatRoomId = allChatRoomId;
        }
    }
}
