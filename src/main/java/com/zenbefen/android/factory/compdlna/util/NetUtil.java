/*
 * Tells whether the active network is a connected Wi-Fi link. If the connectivity service is
 * missing or there is no active network, the answer is false rather than an exception.
 */
package com.zenbefen.android.factory.compdlna.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network checks of the screen-casting part.
 */
public class NetUtil {

    /** True when the active network is a connected Wi-Fi. */
    public static boolean isWIFIActivate(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
