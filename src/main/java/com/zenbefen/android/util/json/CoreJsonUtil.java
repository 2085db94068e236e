/*
 * Reads one JSON field as text, for callers that want an empty string instead of null or an
 * exception.
 */
package com.zenbefen.android.util.json;

import org.json.JSONObject;

public class CoreJsonUtil {

    /** The key's value as text; "" when the object lacks the key or holds null there. */
    public static String parseJsonBykey(JSONObject json, String key) {
        // isNull is true both for a missing key and for JSON null, which optString would otherwise
        // turn into the text "null".
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        // A non-string value comes back as its text, so the number 7 gives "7".
        return json.optString(key, "");
    }
}
