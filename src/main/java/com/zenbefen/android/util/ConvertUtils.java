/*
 * Static converters that never throw for bad text. Each parses the String.valueOf text of the
 * value and falls back to a default, so null, which is read as "null", also gives the default.
 */
package com.zenbefen.android.util;

import java.math.BigDecimal;

/** Lenient conversions of configuration and server values: text that does not parse gives the default. */
public class ConvertUtils {

    public static int toInt(Object value) {
        return toInt(value, 0);
    }

    public static int toInt(Object value, int defaultValue) {
        try {
            // Parsed as a double and then truncated, so "3.9" gives 3 and "-3.9" gives -3. A value
            // past the int range saturates at Integer.MAX_VALUE or MIN_VALUE.
            return (int) Double.parseDouble(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static long toLong(Object value) {
        try {
            return Long.parseLong(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            // Non-integer text such as "12.5" is retried as a double and truncates to 12; text
            // that is no number at all gives 0.
            return (long) toDouble(value, 0);
        }
    }

    public static float toFloat(Object value) {
        return toFloat(value, 0);
    }

    public static float toFloat(Object value, float defaultValue) {
        return (float) toDouble(value, defaultValue);
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0);
    }

    public static double toDouble(Object value, double defaultValue) {
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    public static boolean toBoolean(Object value) {
        return toBoolean(value, false);
    }

    /** "1" and "true" are true, "0" and "false" false (case ignored); anything else gives the default. */
    public static boolean toBoolean(Object value, boolean defaultValue) {
        // Only the exact text "1" counts as true, so "2" or "yes" gives the default.
        String s = String.valueOf(value).trim();
        if ("1".equals(s) || "true".equalsIgnoreCase(s)) {
            return true;
        }
        if ("0".equals(s) || "false".equalsIgnoreCase(s)) {
            return false;
        }
        return defaultValue;
    }

    public static String toString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** Rounds half up to the given number of decimal places. */
    public static float round(float value, int scale) {
        // Going through Float.toString keeps the short decimal text, so 2.675f rounds to 2.68. NaN
        // or an infinite value makes the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(scale, BigDecimal.ROUND_HALF_UP).floatValue();
    }
}
