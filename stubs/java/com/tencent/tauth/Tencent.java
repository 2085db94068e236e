package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tencent.connect.auth.QQToken;

/**
 * Stand-in for the QQ SDK's Tencent (not served): QQ is not available, so sign-in and sharing
 * report an error to the listener and no session ever becomes valid.
 */
public class Tencent {
    private static final String UNAVAILABLE = "QQ is not available";
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public QQToken getQQToken() {
        return token;
    }

    public boolean isSessionValid() {
        return false;
    }

    public void logout(Context context) {
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        return refuse(listener);
    }

    public int login(Fragment fragment, String scope, IUiListener listener) {
        return refuse(listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        refuse(listener);
    }

    /** No QQ screen is ever started, so no result is ever handled. */
    public static boolean handleResultData(Intent data, IUiListener listener) {
        return false;
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * Sign-in and both shares end here. onError is called before the call returns and nothing is
     * started, unlike the QQ SDK, which opens QQ and answers through the listener later.
     */
    private static int refuse(IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(UNAVAILABLE));
        }
        return -1;
    }
}
