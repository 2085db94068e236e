/*
 * Converts dp to screen pixels for share page layouts by passing the value to Util.toDip.
 */
package com.zenbefen.android.factory.utils;

import com.zenbefen.android.factory.util.Util;

/**
 * Sizes of the share pages.
 */
public class ShareCommonUtil {

    /** dp in pixels of the screen. */
    public static int toDip(float dp) {
        return Util.toDip(dp);
    }
}
