/*
 * Null-tolerant readers over org.json objects that fall back to "", 0 or false. Builders of share
 * and privacy data sit on top of these readers. Writers turn values into JSON through a Gson that
 * leaves HTML characters unescaped.
 */
package com.zenbefen.android.factory.util.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.zenbefen.android.factory.bean.PrivacyBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonUtil {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The value as text: "" when the key is missing or null, nested objects/arrays as JSON. */
    public static String parseJsonBykey(JSONObject json, String key) {
        // isNull is true both for a missing key and for a JSON null, so neither reaches optString,
        // which would turn a JSON null into the text "null".
        if (json == null || key == null || json.isNull(key)) {
            return "";
        }
        return json.optString(key);
    }

    /** 0 when missing or not a number. */
    public static int parseIntJsonBykey(JSONObject json, String key) {
        // optInt also converts numeric strings, so "12" gives 12.
        return json == null ? 0 : json.optInt(key);
    }

    /** true for JSON true, "true" or a non-zero number. */
    public static boolean parseJsonBykeyBool(JSONObject json, String key) {
        String value = parseJsonBykey(json, key);
        // Trace: true or "True" pass the first test. "5" and "-2" match the digit pattern and not
        // the all-zero one, so they give true. "0", "00" and "-0" fail, and "1.0" or "yes" give
        // false.
        return "true".equalsIgnoreCase(value) || (value.matches("-?\\d+") && !value.matches("-?0+"));
    }

    /** The image URL of an image object: host + dir + filepath + filename. */
    public static String getIndexPic(JSONObject pic) {
        if (pic == null) {
            return "";
        }
        // Missing parts add nothing and no separators are inserted. For example, host "h/" and
        // filename "a.jpg" alone give "h/a.jpg".
        return parseJsonBykey(pic, "host") + parseJsonBykey(pic, "dir") + parseJsonBykey(pic, "filepath")
                + parseJsonBykey(pic, "filename");
    }

    /** What a share of the item shows: title, brief, content_url and the picture. */
    public static Map<String, String> getShareMap(JSONObject json) {
        Map<String, String> map = new HashMap<>();
        map.put("title", parseJsonBykey(json, "title"));
        map.put("brief", parseJsonBykey(json, "brief"));
        map.put("content_url", parseJsonBykey(json, "content_url"));
        // A missing or non-object indexpic gives pic_url "". A null json gives "" for every key.
        map.put("pic_url", getIndexPic(json == null ? null : json.optJSONObject("indexpic")));
        return map;
    }

    /** The privacy answer: an array of {title, about, content}, or one such object. */
    public static List<PrivacyBean> getPrivacyList(String json) throws JSONException {
        List<PrivacyBean> list = new ArrayList<>();
        // A leading "[" after trimming selects the array form; anything else is parsed as one
        // object and wrapped. Malformed text throws JSONException, and a null json throws
        // NullPointerException.
        JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONArray().put(new JSONObject(json));
        for (int i = 0; i < array.length(); i++) {
            // getJSONObject throws if an element is not an object, and then the whole call fails
            // with no partial list.
            JSONObject item = array.getJSONObject(i);
            PrivacyBean bean = new PrivacyBean();
            bean.setTitle(parseJsonBykey(item, "title"));
            bean.setAbout(parseJsonBykey(item, "about"));
            bean.setContent(parseJsonBykey(item, "content"));
            list.add(bean);
        }
        return list;
    }

    public static String getJsonString(Object bean) {
        return GSON.toJson(bean);
    }

    public static String map2json(Map<String, ?> map) {
        return GSON.toJson(map);
    }

    /** A value as a JSON literal, e.g. a string quoted and escaped. */
    public static String object2json(Object value) {
        // For example, the string a"b gives "a\"b" with its quotes, a number gives its digits, and
        // null gives the text null.
        return GSON.toJson(value);
    }
}
