/*
 * Builds subscription-site beans from JSON. getSubscribeList parses a raw answer string into
 * SubscribeBean items, and getRankList reads an already parsed array into Harvest6ItemBean items.
 * Both map the same site fields through JsonUtil and build the picture URL with
 * JsonUtil.getIndexPic.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.Harvest6ItemBean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Answers of the subscription (harvest, style 6) module. A site: site_id, sort_id, name, brief,
 * indexpic {host, dir, filepath, filename}, content_url, article_num, is_subscribe (1/0).
 */
public class Harvest6JsonUtil {

    /**
     * The sites of an answer: the array under key, or with an empty key the answer itself or its
     * "data" array. Empty when it can't be read.
     */
    public static ArrayList<SubscribeBean> getSubscribeList(String json, String key) {
        ArrayList<SubscribeBean> list = new ArrayList<>();
        try {
            // Only an empty key allows a top-level array; with a key, the answer must be an object
            // holding that array. A missing key, a non-array value or a non-object element throws
            // JSONException, and the sites read so far are returned.
            JSONArray array = TextUtils.isEmpty(key) && json.trim().startsWith("[") ? new JSONArray(json)
                    : new JSONObject(json).getJSONArray(TextUtils.isEmpty(key) ? "data" : key);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                SubscribeBean bean = new SubscribeBean();
                bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
                bean.setSort_id(JsonUtil.parseJsonBykey(item, "sort_id"));
                bean.setName(JsonUtil.parseJsonBykey(item, "name"));
                bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
                bean.setIndexpic(JsonUtil.getIndexPic(item.optJSONObject("indexpic")));
                bean.setContent_url(JsonUtil.parseJsonBykey(item, "content_url"));
                // Kept as the raw string here, unlike getRankList, which reduces it to a boolean.
                bean.setIs_subscribe(JsonUtil.parseJsonBykey(item, "is_subscribe"));
                list.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /** The ranked sites of an array (null array: none). */
    public static ArrayList<Harvest6ItemBean> getRankList(JSONArray array) {
        ArrayList<Harvest6ItemBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Elements that are not objects are skipped instead of ending the loop.
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Harvest6ItemBean bean = new Harvest6ItemBean();
            bean.setSite_id(JsonUtil.parseJsonBykey(item, "site_id"));
            bean.setName(JsonUtil.parseJsonBykey(item, "name"));
            bean.setBrief(JsonUtil.parseJsonBykey(item, "brief"));
            bean.setIndexpic(JsonUtil.getIndexPic(item.optJSONObject("indexpic")));
            bean.setArticle_num(JsonUtil.parseJsonBykey(item, "article_num"));
            // Only the exact string "1" counts as subscribed; "0", empty or any other value gives
            // false.
            bean.setIs_subscribe("1".equals(JsonUtil.parseJsonBykey(item, "is_subscribe")));
            list.add(bean);
        }
        return list;
    }
}
