/*
 * Turns an "ad" JSON object, given directly or inside a whole answer text, into an AdBaseBean, and
 * gives null whenever no advert can be read.
 */
package com.zenbefen.android.factory.player.util;

import com.zenbefen.android.factory.bean.AdBaseBean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the advert ("ad": url, link, duration in seconds) that comes with a channel or video.
 */
public class ADJsonUtil {

    /** The advert of an "ad" object; null when there is none or it names no material. */
    public static AdBaseBean getAdBean(JSONObject ad) {
        // optString gives "" for a missing key, so an object without a url counts as no advert.
        if (ad == null || ad.optString("url").isEmpty()) {
            return null;
        }
        AdBaseBean bean = new AdBaseBean();
        bean.setUrl(ad.optString("url"));
        bean.setLink(ad.optString("link"));
        // A missing link becomes "" and a missing duration 0.
        bean.setDuration(ad.optInt("duration"));
        return bean;
    }

    /** The advert of a whole answer (an object, or an array whose first item counts). */
    public static AdBaseBean parseAdData(String json) {
        try {
            // An empty array, bad JSON or a null json all throw and end in null; an object without
            // "ad" gives null through getAdBean.
            JSONObject obj = json.trim().startsWith("[") ? new JSONArray(json).getJSONObject(0) : new JSONObject(json);
            return getAdBean(obj.optJSONObject("ad"));
        } catch (Exception e) {
            return null;
        }
    }
}
