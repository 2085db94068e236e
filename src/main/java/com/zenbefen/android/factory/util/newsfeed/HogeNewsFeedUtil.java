/*
 * Both requests append their parameters to the URL of the configured api and send it through
 * DataRequestUtil on the application context. The detail request passes its answer straight to an
 * INewsFeedsCallBack. The track report is sent with no listeners, so its outcome is not seen.
 * getUniqueIDImp and the report's deviceId use the same DeviceUtils id.
 */
package com.zenbefen.android.factory.util.newsfeed;

import android.content.Context;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.util.DeviceUtils;

/**
 * The recommended news feed ("youliao"): an item's detail by its third-party id, and the browse
 * report of an item read from the feed (api keys "newsfeed/detail" and "newsfeed/track").
 */
public class HogeNewsFeedUtil {

    /** The device id that the feed knows this reader by. */
    public static String getUniqueIDImp(Context context) {
        return DeviceUtils.getUniqueDeviceId();
    }

    /** Loads the feed item's detail; the answer goes to the callback as it came. */
    public static void loadNewsDetails(String thirdSecId, final INewsFeedsCallBack callBack) {
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed/detail") + "&infoId=" + thirdSecId;
        // The method references bind callBack right here, so a null callBack throws before any
        // request is sent.
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, callBack::onResponseSuccess, callBack::onResponseError);
    }

    /** Reports a read: duration in ms and the share of the item seen (0 to 1). */
    public static void trackNewsBrowse(String rectId, String infoId, String channelTag, String infoType, long duration, double progress) {
        // Numbers go through Java's text form: duration as a plain long, and progress as a double.
        // For example, 0.5 gives "0.5" and 0.0001 gives "1.0E-4".
        String url = ConfigureUtils.getUrl(ConfigureUtils.api_map, "newsfeed/track") + "&rectId=" + rectId + "&infoId=" + infoId
                + "&channel=" + channelTag + "&infoType=" + infoType + "&duration=" + duration + "&progress=" + progress
                + "&deviceId=" + DeviceUtils.getUniqueDeviceId();
        DataRequestUtil.getInstance(BaseApplication.getInstance()).request(url, null, null);
    }
}
