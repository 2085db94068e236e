/*
 * Carries only whether the sign-in succeeded; LoginUtil turns it into onLoginSuccess or
 * onLoginFailure for the listener that goLogin stored.
 */
package com.zenbefen.android.factory.login;

/** Posted on the EventBus when a sign-in ends (MemberManager.onUserLogin posts a successful one). */
public class LoginEvent {
    private final boolean success;

    public LoginEvent(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
