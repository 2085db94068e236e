/*
 * Builds comment and news feed urls from the configured api map, choosing the "_plus" key by
 * platform type and adding the item's ids as query parameters.
 */
package com.zenbefen.android.factory.simpleutil;

import android.content.Context;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.newsfeed.HogeNewsFeedUtil;

import java.util.Map;

/** The comment api of a detail screen; items of the "plus" platform use the "_plus" keys. */
public class NewsDetailApiUtil {

    /** The comment count url; the content_id follows. */
    public static String getCommentCountUrl(Map<String, String> apiMap, String platformType) {
        // Example: platformType "plus" reads "comment/commentCount_url_plus"; any other value,
        // null included, reads "comment/commentCount_url". The presenter's getCommentCount adds
        // "&content_id=".
        return ConfigureUtils.getUrl(apiMap, "comment/commentCount_url" + plus(platformType));
    }

    /** The comments of the item from offset on. */
    public static String getCommentListUrl(String id, NewsDetailBean bean, int offset, String platformType) {
        // A null column_id gives an empty column_id= parameter rather than the text null.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "comment/commentList_url" + plus(platformType))
                + "&content_id=" + id + "&offset=" + offset + "&column_id=" + (bean.getColumn_id() == null ? "" : bean.getColumn_id());
    }

    /** The news feed's report that the reader stayed seconds on the item (api "newsfeed/behavior_create"). */
    public static String getBehaviorCreateUrl(Context context, NewsDetailBean bean, long seconds) {
        // seconds goes in as given; the device id comes from HogeNewsFeedUtil.
        return ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed/behavior_create") + "&infoId=" + bean.getInfoId()
                + "&infoType=" + bean.getInfoType() + "&duration=" + seconds + "&deviceId=" + HogeNewsFeedUtil.getUniqueIDImp(context);
    }

    private static String plus(String platformType) {
        return "plus".equals(platformType) ? "_plus" : "";
    }
}
