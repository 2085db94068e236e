/*
 * Turns special-topic JSON into beans: the detail answer becomes a SpecialSlideBean holding
 * SpecialBean items, and the content answer becomes a list of SpecialContent. Both accept a bare
 * array, an object wrapping a "list" array, or a single object, and share setItem for the common
 * base fields. The static showColumn flag is shared by all callers, so setShowColumn must run
 * before getSpecialContentList for the column name to be kept. Malformed JSON surfaces as
 * JSONException to the caller.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.bean.SpecialSlideBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** Parses a special topic's detail and its column items. */
public class SpecialListJsonUtil {
    /** Whether items keep their column name (column_name), which groups them under column headers. */
    private static boolean showColumn;

    /**
     * Process-wide: the value applies to every later parse from any screen until it is changed.
     */
    public static void setShowColumn(boolean show) {
        showColumn = show;
    }

    /** The topic(s) of the detail answer: an object, or an array of them. */
    public static SpecialSlideBean getSpecialSlideBean(String json) throws JSONException {
        SpecialSlideBean slideBean = new SpecialSlideBean();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            SpecialBean bean = new SpecialBean();
            setItem(bean, obj);
            // These keys are read only for the detail topic, on top of the base fields.
            bean.setPublish_id(JsonUtil.parseJsonBykey(obj, "publish_id"));
            bean.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            bean.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
            bean.setBrief(JsonUtil.parseJsonBykey(obj, "brief"));
            // indexpic repeats the URL setItem already parsed from the indexpic object.
            bean.setIndexpic(bean.getImgUrl());
            slideBean.getList().add(bean);
        }
        return slideBean;
    }

    /** The column items of the content answer (an array, or an object with "list"). */
    public static ArrayList<SpecialContent> getSpecialContentList(String json) throws JSONException {
        ArrayList<SpecialContent> list = new ArrayList<>();
        JSONArray array = toArray(json);
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            SpecialContent content = new SpecialContent();
            setItem(content, obj);
            // When off, only the grouping name is skipped; setItem has still stored column_name in
            // the base fields.
            if (showColumn) {
                content.setSpecialContentColumn(JsonUtil.parseJsonBykey(obj, "column_name"));
            }
            content.setSpecial_column_url(JsonUtil.parseJsonBykey(obj, "special_column_url"));
            content.setTopic_column_id(JsonUtil.parseJsonBykey(obj, "topic_column_id"));
            // column_id is stored twice, here and by setItem, under two setters.
            content.setColumnId(JsonUtil.parseJsonBykey(obj, "column_id"));
            content.setColumn_num(JsonUtil.parseJsonBykey(obj, "column_num"));
            content.setContent_id(JsonUtil.parseJsonBykey(obj, "content_id"));
            content.setPraise_num(JsonUtil.parseJsonBykey(obj, "praise_num"));
            content.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
            String video = JsonUtil.parseJsonBykey(obj, "video_url");
            // An empty flat video_url falls back to the nested video object, read with getIndexPic
            // like a picture.
            content.setVideo_url(video.isEmpty() ? JsonUtil.getIndexPic(obj.optJSONObject("video")) : video);
            list.add(content);
        }
        return list;
    }

    private static JSONArray toArray(String json) throws JSONException {
        // Trimmed so leading whitespace does not hide the opening bracket.
        String text = json.trim();
        if (text.startsWith("[")) {
            return new JSONArray(text);
        }
        JSONObject obj = new JSONObject(text);
        // A wrapper with "list" yields that array; any other object becomes a one-element array,
        // so {"id":"5"} parses as one item.
        return obj.has("list") ? obj.getJSONArray("list") : new JSONArray().put(obj);
    }

    private static void setItem(ItemBaseBean bean, JSONObject obj) {
        bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
        bean.setTitle(JsonUtil.parseJsonBykey(obj, "title"));
        bean.setSite_id(JsonUtil.parseJsonBykey(obj, "site_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(obj, "bundle_id"));
        bean.setModule_id(JsonUtil.parseJsonBykey(obj, "module_id"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(obj, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(obj, "column_name"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(obj, "publish_time"));
        bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
        bean.setImgUrl(JsonUtil.getIndexPic(obj.optJSONObject("indexpic")));
    }
}
