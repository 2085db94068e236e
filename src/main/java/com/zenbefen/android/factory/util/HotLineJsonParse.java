/*
 * Converts hotline JSON into lists of HotLineDataBean. getModuleListData finds the array, getBean
 * maps each post's fields, and getImage turns picture objects into ImageData for the avatar, the
 * video cover and the pictures. getMSGDetailData reads notices with the same parser. A parse
 * failure discards everything and yields null, not a partial list.
 */
package com.zenbefen.android.factory.util;

import com.zenbefen.android.factory.bean.HotLineDataBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Answers of the hotline API: an array of posts or notices, or an object holding it as "data".
 * A picture is {host, dir, filepath, filename, imgwidth, imgheight}.
 */
public class HotLineJsonParse {

    /** The notices of a notice list (null when the answer can't be read). */
    public static List<HotLineDataBean> getMSGDetailData(String json) {
        return getModuleListData(json);
    }

    /** The posts of a post list (null when the answer can't be read). */
    public static ArrayList<HotLineDataBean> getModuleListData(String json) {
        try {
            // Any JSONException, whether from bad text, a missing "data" key or a non-object
            // element, drops the whole list and returns null, so callers must check for null as
            // well as for empty.
            JSONArray array = json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json).getJSONArray("data");
            ArrayList<HotLineDataBean> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(getBean(array.getJSONObject(i)));
            }
            return list;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Reads one post: string fields come through JsonUtil.parseJsonBykey and pictures through
     * getImage.
     */
    private static HotLineDataBean getBean(JSONObject json) {
        HotLineDataBean bean = new HotLineDataBean();
        bean.setId(JsonUtil.parseJsonBykey(json, "id"));
        bean.setPost_id(JsonUtil.parseJsonBykey(json, "post_id"));
        bean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
        bean.setContent(JsonUtil.parseJsonBykey(json, "content"));
        bean.setUsername(JsonUtil.parseJsonBykey(json, "username"));
        // A missing or non-object avatar or video_img stays null.
        bean.setAvatar(getImage(json.optJSONObject("avatar")));
        bean.setIs_anonymous(JsonUtil.parseJsonBykey(json, "is_anonymous"));
        bean.setForum_id(JsonUtil.parseJsonBykey(json, "forum_id"));
        bean.setForum_title(JsonUtil.parseJsonBykey(json, "forum_title"));
        bean.setType_name(JsonUtil.parseJsonBykey(json, "type_name"));
        bean.setIs_reply(JsonUtil.parseJsonBykey(json, "is_reply"));
        bean.setReply_status(JsonUtil.parseJsonBykey(json, "reply_status"));
        bean.setCreate_time(JsonUtil.parseJsonBykey(json, "create_time"));
        bean.setClick_num(JsonUtil.parseJsonBykey(json, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(json, "comment_num"));
        bean.setPics_num(JsonUtil.parseJsonBykey(json, "pics_num"));
        bean.setIs_have_video(JsonUtil.parseJsonBykey(json, "is_have_video"));
        bean.setVideoImg(getImage(json.optJSONObject("video_img")));
        JSONArray pics = json.optJSONArray("pics");
        // Without a pics array the images stay unset; with one, non-object entries are skipped, so
        // the list can have fewer entries than pics.
        if (pics != null) {
            ArrayList<ImageData> images = new ArrayList<>();
            for (int i = 0; i < pics.length(); i++) {
                ImageData image = getImage(pics.optJSONObject(i));
                if (image != null) {
                    images.add(image);
                }
            }
            bean.setImages(images);
        }
        return bean;
    }

    /** The picture of a picture object, or null. */
    public static ImageData getImage(JSONObject pic) {
        if (pic == null) {
            return null;
        }
        ImageData image = new ImageData();
        image.setUrl(JsonUtil.getIndexPic(pic));
        // optInt gives 0 for a missing or non-numeric size, so a width or height of 0 marks a size
        // the answer did not give.
        image.width = pic.optInt("imgwidth");
        image.height = pic.optInt("imgheight");
        return image;
    }
}
