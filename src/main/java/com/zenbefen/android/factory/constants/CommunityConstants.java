package com.zenbefen.android.factory.constants;

/**
 * Settings of the community screens.
 */
public class CommunityConstants {
    /** "1": authors may delete their own replies. */
    public static String CAN_DELETE_MY_COMMENT = "0";
}
