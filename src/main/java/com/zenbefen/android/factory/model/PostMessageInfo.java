/*
 * Wraps the one field read from the answer to a posted message, the review status.
 */
package com.zenbefen.android.factory.model;

/**
 * The answer to a posted chat message: status 0 waits for review, 1 is published.
 */
public class PostMessageInfo {
    private Message message;

    public Message getMessage() {
        return message;
    }

    public void setMessage(Message message) {
        this.message = message;
    }

    public static class Message {
        /**
         * An int that defaults to 0 when unset, which reads as waiting for review.
         */
        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
