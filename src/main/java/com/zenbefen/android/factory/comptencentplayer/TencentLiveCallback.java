/*
 * Receives the outcome of a start request: success, an exception, or a numeric stream error.
 */
package com.zenbefen.android.factory.comptencentplayer;

/**
 * Result of a start request on the Tencent player or pusher.
 */
public interface TencentLiveCallback {
    void onSuccess();

    void onError(Exception e);

    /** A push stream failed with the pusher's event code. */
    void onStreamError(int code);
}
