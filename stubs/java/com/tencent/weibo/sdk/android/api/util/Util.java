package com.tencent.weibo.sdk.android.api.util;

import android.content.Context;

/**
 * Stand-in for the legacy Tencent Weibo SDK's Util (not served): that sign-in is not available,
 * so no token is ever stored and there is nothing to clear.
 */
public class Util {
    public static void clearSharePersistent(Context context) {
    }
}
