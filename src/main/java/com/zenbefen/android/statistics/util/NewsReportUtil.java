/*
 * Small helpers for building statistics reports: lenient value conversion, random strings, the app
 * version and an MD5 request signature.
 */
package com.zenbefen.android.statistics.util;

import android.content.Context;

import com.zenbefen.android.util.security.EncodeUtils;

import java.util.Random;

/**
 * Value and signing helpers of the statistics platforms.
 */
public class NewsReportUtil {
    private static final String CHARS = "0123456789abcdefghijklmnopqrstuvwxyz";
    private static final Random RANDOM = new Random();

    /** "" for null, else the value's text. */
    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A number's int value, a numeric text parsed, else 0. */
    public static int toInt(Object value) {
        // Any Number is truncated, so 3.9 gives 3. The text "3.9" fails parseInt and gives 0, and
        // so does null, which toString turns into "".
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            return Integer.parseInt(toString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A random string of length digits and lower-case letters. */
    public static String getRandomData(int length) {
        // Each character is one of the 36 in CHARS; a length of 0 gives "".
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }

    /** The app's version name, or "" when unknown. */
    public static String getVersionName(Context context) {
        try {
            // Any lookup failure, such as the package not being found, yields "" instead of an
            // exception.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }

    /** MD5 (hex) of app id, app key, timestamp and version joined in this order. */
    public static String signature(String appId, String appKey, String timestamp, String version) {
        // The parts are joined without separators, and a null part becomes the text null, so every
        // caller must pass the parts in this order for the signatures to match.
        return EncodeUtils.md5(appId + appKey + timestamp + version);
    }
}
