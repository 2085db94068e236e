/*
 * Prepares what the share page needs: a short share text made from a brief, and the ordered list
 * of share items. Platform items appear only when their keys in ThirdPlatVariable are set, and the
 * function items always follow them.
 */
package com.zenbefen.android.factory.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.zenbefen.android.factory.constants.SharePlatform;
import com.zenbefen.android.factory.utils.func.XMReport;
import com.zenbefen.android.factory.utils.share.IShare;
import com.zenbefen.android.factory.utils.share.PicShare;
import com.zenbefen.android.factory.utils.share.PlatShare;
import com.zenbefen.android.factory.utils.share.PosterShare;
import com.zenbefen.android.factory.utils.share.ScreenshotShare;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;

import java.util.ArrayList;

/**
 * Helpers of the share page.
 */
public class ShareUtils {
    /** Share platforms take a short text: at most this many characters of a brief. */
    private static final int SHARE_CONTENT_LENGTH = 100;

    /** The share text made of a brief: trimmed and cut to SHARE_CONTENT_LENGTH; "" for none. */
    public static String getShareContent(String brief) {
        // A null brief gives an empty text, so the result is never null.
        if (brief == null) {
            return "";
        }
        String content = brief.trim();
        // The cut keeps the first 100 characters of the trimmed text. A 150-character brief with
        // leading spaces loses the spaces first, then everything past 100. A text of exactly 100
        // characters is kept whole.
        return content.length() > SHARE_CONTENT_LENGTH ? content.substring(0, SHARE_CONTENT_LENGTH) : content;
    }

    /**
     * The items of the share page: the platforms whose keys are configured (WeChat friend and
     * timeline, Weibo, QQ and QZone), then picture, poster and screenshot share and the report.
     */
    public static ArrayList<IShare> getSharePlats(Activity activity) {
        ArrayList<IShare> plats = new ArrayList<>();
        // The list order is the page order. Each pair of platforms shares one key, so WeChat
        // friend and timeline appear or vanish together, and so do QQ and QZone.
        if (!TextUtils.isEmpty(ThirdPlatVariable.WEIXIN_APP_ID)) {
            plats.add(new PlatShare(activity, SharePlatform.SHARE_WEIXINFRIEND));
            plats.add(new PlatShare(activity, SharePlatform.SHARE_WEIXINTIMELINE));
        }
        if (!TextUtils.isEmpty(ThirdPlatVariable.SINA_SUNSUMER_KEY)) {
            plats.add(new PlatShare(activity, SharePlatform.SHARE_SINA));
        }
        if (!TextUtils.isEmpty(ThirdPlatVariable.TENCENT_ZONE_APP_ID)) {
            plats.add(new PlatShare(activity, SharePlatform.SHARE_QQ));
            plats.add(new PlatShare(activity, SharePlatform.SHARE_QQZONE));
        }
        // These four items never depend on configuration, so the list is never empty.
        plats.add(new PicShare(activity));
        plats.add(new PosterShare(activity));
        plats.add(new ScreenshotShare(activity));
        plats.add(new XMReport(activity));
        return plats;
    }
}
