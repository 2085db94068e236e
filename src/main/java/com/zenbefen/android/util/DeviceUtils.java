/*
 * Looks up device identifiers: a local IPv4 address found by walking the network interfaces, and
 * Settings.Secure.ANDROID_ID through the application context from ContextUtils.
 */
package com.zenbefen.android.util;

import android.content.Context;
import android.provider.Settings;

import com.zenbefen.android.factory.util.ContextUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class DeviceUtils {

    /** The device's first non-loopback IPv4 address on an interface that is up, or "". */
    public static String getPhoneIP(Context context) {
        try {
            // Interfaces are visited in the order the system lists them, and the first match wins.
            // A null list or a SocketException lands in the catch and yields "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped, even on an interface that has no IPv4 address.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** The device's Android ID, or "" when it has none. */
    public static String getUniqueDeviceId() {
        String id = Settings.Secure.getString(ContextUtils.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
