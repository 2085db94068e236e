/*
 * Holds string key constants for the short-video style 4 module and one mutable static flag shared
 * across it.
 */
package com.zenbefen.android.factory.constant;

/**
 * 参数配置
 */
public class ShortVideoStyle4Constant {

    public static final String COLUMN_ID = "column_id";
    public static final String SHORT_VIDEO_TITLE = "short_video_title";
    /**
     * Mutable; false (the praise entry shows) until assigned.
     */
    public static Boolean isHiddenCollection = false;
    public static final String IS_MY = "is_my";

    public static final String REFRESH_AFTER_DEL_VIDEO = "refreshAfterDelVideo";
    public static final String USER_ID = "userId";
    /**
     * Unlike most keys here, these three values are their own names in upper case.
     */
    public static final String VIDEO_PATH = "VIDEO_PATH";
    public static final String IMAGE_PATH = "IMAGE_PATH";
    public static final String EDIT_FINISH = "EDIT_FINISH";
    public static final String EDIT_SUCCESS = "editSuccess";
}
