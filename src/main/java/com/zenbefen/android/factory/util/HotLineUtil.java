/*
 * Formats hotline post times and loads their pictures, handling missing data in both: an empty
 * time gives empty text and a missing picture falls back to a resource.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * Helpers of the hotline lists.
 */
public class HotLineUtil {

    /** A post's time (a stamp in seconds) as relative text ("n分钟前", ...) or "yyyy-MM-dd HH:mm". */
    public static String getFormmateTime(String create_time) {
        if (TextUtils.isEmpty(create_time)) {
            return "";
        }
        try {
            // The seconds are multiplied by 1000 for DataConvertUtil; a value that is not a whole
            // number, such as "abc", is returned unchanged.
            return DataConvertUtil.getRefrshTime(Long.parseLong(create_time) * 1000, "yyyy-MM-dd HH:mm");
        } catch (NumberFormatException e) {
            return create_time;
        }
    }

    /** Loads the picture at width x height; without a picture the view shows defaultRes (0: left as is). */
    public static void loadImage(Context context, ImageData image, ImageView view, int width, int height, int defaultRes) {
        if (view == null) {
            return;
        }
        // An empty URL counts as no picture.
        if (image == null || TextUtils.isEmpty(image.getUrl())) {
            if (defaultRes != 0) {
                view.setImageResource(defaultRes);
            }
            return;
        }
        // The loader's placeholder is defaultRes, or ImageLoaderUtil.loading_50 when none is
        // given.
        ImageLoaderUtil.loadingImg(context, image.getUrl(), view, defaultRes != 0 ? defaultRes : ImageLoaderUtil.loading_50, width, height);
    }
}
