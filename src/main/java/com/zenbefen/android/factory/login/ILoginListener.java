/*
 * Only onLoginSuccess is required. LoginUtil calls success or failure, and the failure and cancel
 * defaults do nothing.
 */
package com.zenbefen.android.factory.login;

import android.content.Context;

/** Told how a sign-in that LoginUtil.goLogin asked for ended. */
public interface ILoginListener {
    void onLoginSuccess(Context context);

    default void onLoginFailure(Context context) {
    }

    default void onLoginCancel(Context context) {
    }
}
