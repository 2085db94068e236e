package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

/**
 * Stand-in for the Youzan shop SDK (not served): the shop service is not available, so init
 * connects nothing and no shop user is ever signed in.
 */
public class YouzanSDK {
    public static void init(Context context, String clientId, YouZanSDKX5Adapter adapter) {
    }

    public static void userLogout(Context context) {
    }
}
