/*
 * Fixed sign strings that identify the items a share page can offer. Besides outside share
 * targets, they include in-app actions such as font, night mode, brightness, copy link and report.
 * Items are matched by these exact strings, so changing a value breaks every lookup keyed on the
 * old one.
 */
package com.zenbefen.android.factory.constants;

/**
 * Signs of the share page's items (IShare.getPlatSign), the keys of its icon map.
 */
public class SharePlatform {
    public static final String SHARE_WEIXINFRIEND = "weixin_friend";
    public static final String SHARE_WEIXINTIMELINE = "weixin_timeline";
    public static final String SHARE_SINA = "sina";
    public static final String SHARE_QQ = "qq";
    public static final String SHARE_QQZONE = "qqzone";
    public static final String SHARE_DINGTALK = "dingtalk";
    public static final String SHARE_FACEBOOK = "facebook";
    public static final String SHARE_MESSAGE = "message";
    public static final String SHARE_EMAIL = "email";
    public static final String SHARE_PICTURE = "picture";
    public static final String SHARE_POSTER = "poster";
    public static final String SHARE_SCREENSHOT = "screenshot";
    public static final String SHARE_FONT = "font";
    public static final String SHARE_COLLECTION = "collection";
    public static final String SHARE_NIGNTMODE = "nightmode";
    public static final String SHARE_COPYLINK = "copylink";
    public static final String SHARE_NEW_REPORT = "new_report";
    public static final String SHARE_BRIGHTNESS = "brightness";
    public static final String SHARE_ID_CARD = "id_card";
    public static final String SHARE_VOICE = "voice";
}
