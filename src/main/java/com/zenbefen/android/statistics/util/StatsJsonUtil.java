/*
 * Null-tolerant reads from org.json objects; json itself must not be null.
 */
package com.zenbefen.android.statistics.util;

import org.json.JSONObject;

import java.util.Map;

/**
 * JSON helpers of the statistics platforms.
 */
public class StatsJsonUtil {

    public static String map2json(Map<String, Object> map) {
        return new JSONObject(map).toString();
    }

    /** The object under key, or null. */
    public static JSONObject getObjByKey(JSONObject json, String key) {
        // optJSONObject also returns null when the value exists but is not an object.
        return json.optJSONObject(key);
    }

    /** The value under key as text, or "" when it is absent or null. */
    public static String parseJsonBykey(JSONObject json, String key) {
        // A number or boolean comes back as its text, e.g. 5 as "5".
        return json.isNull(key) ? "" : json.optString(key);
    }
}
