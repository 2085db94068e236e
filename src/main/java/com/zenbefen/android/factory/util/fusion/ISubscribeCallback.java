/*
 * Callbacks of one goSubscribe call for a signed-in member: startSubscribe comes before the
 * request, then one of success or error.
 */
package com.zenbefen.android.factory.util.fusion;

/**
 * The course of a subscribe or unsubscribe (SubscribeActionUtil.goSubscribe); isSubscribe is the
 * state to show.
 */
public interface ISubscribeCallback {
    void startSubscribe(boolean isSubscribe);

    /** doType: "add" or "cancel". */
    void subscribeSuccess(boolean isSubscribe, String doType);

    /**
     * Gets the state from before the call, so the view can switch back.
     */
    void subscribeError(boolean isSubscribe, String message);
}
