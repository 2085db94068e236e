/*
 * Adds a creation time and a nested MessageReplyBean to the avatar, name, content and pictures
 * inherited from MessageReplyBean. Because the parent does not implement Serializable, neither
 * does this class.
 */
package com.zenbefen.android.factory.bean;

/**
 * A comment notification: the comment (as a MessageReplyBean's fields), when, and the comment it
 * answers, if any.
 */
public class MessageCommentBean extends MessageReplyBean {
    private String create_time;
    /**
     * No setter exists, so getReplyBean returns null unless this field is written directly.
     */
    private MessageReplyBean replyBean;

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public MessageReplyBean getReplyBean() {
        return replyBean;
    }
}
