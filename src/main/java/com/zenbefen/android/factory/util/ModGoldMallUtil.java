/*
 * Null-or-empty test for the gold mall screens, delegating to TextUtils, so a blank but non-empty
 * string like " " counts as a value.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

/**
 * Helpers of the gold mall screens.
 */
public class ModGoldMallUtil {

    /** No value: null or empty. */
    public static boolean isEmpty(String value) {
        return TextUtils.isEmpty(value);
    }
}
