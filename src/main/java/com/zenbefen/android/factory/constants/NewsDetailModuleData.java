/*
 * Configuration path strings for the news detail screens, all under "attrs/". Each must match its
 * configuration key character for character, or the lookup falls back to its default.
 */
package com.zenbefen.android.factory.constants;

/** Configuration paths of the news detail screens. */
public class NewsDetailModuleData {
    public static final String tujiOpinionTip = "attrs/tujiOpinionTip";
    public static final String showPraiseNum = "attrs/showPraiseNum";
    public static final String news13BottomPlaceholder = "attrs/news13BottomPlaceholder";
    public static final String news13BottomHiddenPraise = "attrs/news13BottomHiddenPraise";
    public static final String news13BottomShowShare = "attrs/news13BottomShowShare";
    public static final String news13BottomCommentStyle = "attrs/news13BottomCommentStyle";
    public static final String news13CommentBackgroundColor = "attrs/news13CommentBackgroundColor";
}
