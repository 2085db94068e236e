/*
 * Two mutable static fields shared across screens without locking; any code may read or overwrite
 * them.
 */
package com.zenbefen.android.factory.constants;

/**
 * State the live interactive screens share: the notice count the server last gave
 * ("live_interactive_new_count" total) and whether the notice tab shows its dot.
 */
public class ComLiveApi {
    public static int LIVE_NOTICE_NUM = 0;
    public static boolean LIVE_NOTICE_SHOW = false;
}
