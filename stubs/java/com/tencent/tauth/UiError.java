package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's UiError (not served).
 */
public class UiError {
    public String errorMessage;

    /**
     * Only a message; the QQ SDK's UiError also carries an error code and detail.
     */
    public UiError(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
