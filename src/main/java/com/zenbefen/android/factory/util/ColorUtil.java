/*
 * Parses a colour string through ConfigureUtils and falls back to black when it does not parse.
 */
package com.zenbefen.android.factory.util;

public class ColorUtil {

    /** The colour of "#RRGGBB" / "#AARRGGBB" text; black when it does not parse. */
    public static int getColor(String color) {
        return ConfigureUtils.parseColor(color);
    }
}
