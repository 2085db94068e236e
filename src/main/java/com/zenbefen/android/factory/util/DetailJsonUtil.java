/*
 * Turns news detail JSON into NewsDetailBean objects. getNewsVideoList picks the array from either
 * answer shape and hands each element to getNewsDetailBean. The one-argument form of
 * getNewsDetailBean creates a bean and delegates to the generic filler, so subclasses reuse the
 * same field mapping. All field reads go through JsonUtil, and the picture and video URLs are
 * built by JsonUtil.getIndexPic.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** Parses news detail answers. */
public class DetailJsonUtil {

    /** The videos of "publish/video_list": an array of detail objects, or an object holding them as "list". */
    public static ArrayList<NewsDetailBean> getNewsVideoList(String json) {
        ArrayList<NewsDetailBean> list = new ArrayList<>();
        try {
            // A null json throws inside the try, as malformed text does, and yields an empty list;
            // a failure part way through keeps the beans read so far.
            String text = json.trim();
            JSONArray array = text.startsWith("[") ? new JSONArray(text) : new JSONObject(text).optJSONArray("list");
            for (int i = 0; array != null && i < array.length(); i++) {
                list.add(getNewsDetailBean(array.getJSONObject(i)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /** One detail object; the video URL is video_url, or host + dir + filepath + filename of its "video". */
    public static NewsDetailBean getNewsDetailBean(JSONObject json) {
        return getNewsDetailBean(json, new NewsDetailBean());
    }

    /** Fills bean (a NewsDetailBean or subclass) from the detail object. */
    public static <T extends NewsDetailBean> T getNewsDetailBean(JSONObject json, T bean) {
        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
        bean.setSite_id(JsonUtil.parseJsonBykey(json, "site_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        bean.setBrief(JsonUtil.parseJsonBykey(json, "brief"));
        bean.setContent(JsonUtil.parseJsonBykey(json, "content"));
        bean.setSource(JsonUtil.parseJsonBykey(json, "source"));
        bean.setModule_id(JsonUtil.parseJsonBykey(json, "module_id"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(json, "bundle_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(json, "content_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(json, "content_fromid"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(json, "column_id"));
        bean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));
        bean.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time"));
        bean.setContent_url(JsonUtil.parseJsonBykey(json, "content_url"));
        // The JSON keys comment_num and praise_num feed the differently named comm_num and
        // praiseCount setters.
        bean.setComm_num(JsonUtil.parseJsonBykey(json, "comment_num"));
        bean.setPraiseCount(JsonUtil.parseJsonBykey(json, "praise_num"));
        bean.setInfoType(JsonUtil.parseJsonBykey(json, "infoType"));
        bean.setInfoId(JsonUtil.parseJsonBykey(json, "infoId"));
        bean.setImgUrl(JsonUtil.getIndexPic(json.optJSONObject("indexpic")));
        // Only an empty video_url falls back to the "video" object, which optJSONObject gives as
        // null when it is missing or is not an object.
        String video = JsonUtil.parseJsonBykey(json, "video_url");
        bean.setVideo_url(video.isEmpty() ? JsonUtil.getIndexPic(json.optJSONObject("video")) : video);
        return bean;
    }
}
