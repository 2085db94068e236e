/*
 * Turns short-video JSON into lists of ShortVideo8Bean, and also builds subscription and tag
 * beans. getShortVideoList accepts either a bare array or an object holding a "list" array and an
 * "offset". In the object case it writes offset into a static field that every caller shares. Each
 * element passes through getItemBean, which copies the flat fields and merges the server praise
 * count with the locally stored count. It then builds the image, video, multi-image and column
 * values in separate try blocks, joining host, dir, filepath and filename into a URL.
 * parseItemBeanByPassData and parseListDetail are variants: the first also reads ready-made imgUrl
 * and video strings, and the second accepts only an array.
 */
package com.zenbefen.android.factory.util;

import android.text.TextUtils;

import com.zenbefen.android.factory.bean.ShortVideo8Bean;
import com.zenbefen.android.factory.bean.SubscribeBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.praise.CommomLocalPraiseUtil;
import com.zenbefen.android.factory.util.praise.DBPraiseBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 短视频json解析
 */
public class ShortVideo8JsonUtil {
    private static final String TAG = "ShortVideo8JsonUtil";
    /**
     * Holds the "offset" of the most recent object-form response parsed by getShortVideoList, and
     * array-form responses leave it unchanged. It is set with optString, so a response object
     * without the key sets it to an empty string.
     */
    public static String offset = "0";

    /**
     * Converts the elements in array order, and a non-object element reaches getItemBean as null
     * from optJSONObject. If anything in the loop throws, the items converted up to that point are
     * returned.
     */
    public static ArrayList<ShortVideo8Bean> getItemBeanList(JSONArray mArray) {
        ArrayList<ShortVideo8Bean> shortVideoBeans = new ArrayList<>();
        try {
            int count = mArray.length();
            for (int i = 0; i < count; i++) {
                ShortVideo8Bean shortVideoBean = getItemBean(mArray.optJSONObject(i));
                shortVideoBeans.add(shortVideoBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return shortVideoBeans;
    }

    /**
     * Fills the bean in stages. If the first block of flat fields throws, the bean is returned at
     * once with only the fields set so far, and no image or video work is done. After that, the
     * image, video, multi-image and column blocks each catch their own exceptions, so a failure in
     * one still lets the next one run.
     */
    public static ShortVideo8Bean getItemBean(JSONObject tempObj) {
        ShortVideo8Bean item = new ShortVideo8Bean();
        try {
            item.setId(JsonUtil.parseJsonBykey(tempObj, "id"));
            item.setSite_id(JsonUtil.parseJsonBykey(tempObj, "site_id"));
            item.setTitle(JsonUtil.parseJsonBykey(tempObj, "title"));
            item.setBrief(JsonUtil.parseJsonBykey(tempObj, "brief"));
            item.setModule_id(JsonUtil.parseJsonBykey(tempObj, "module_id"));
            item.setContent_id(JsonUtil.parseJsonBykey(tempObj, "content_id"));
            item.setOutlink(JsonUtil.parseJsonBykey(tempObj, "outlink"));
            item.setPublish_time(JsonUtil.parseJsonBykey(tempObj, "publish_time"));
            item.setPublish_time_stamp(JsonUtil.parseJsonBykey(tempObj, "publish_time_stamp"));
            item.setSource(JsonUtil.parseJsonBykey(tempObj, "source"));
            item.setCssid(JsonUtil.parseJsonBykey(tempObj, "cssid"));
            item.setContent_fromid(JsonUtil.parseJsonBykey(tempObj, "content_fromid"));
            item.setColumn_name(JsonUtil.parseJsonBykey(tempObj, "column_name"));
            item.setName(JsonUtil.parseJsonBykey(tempObj, "name"));
            item.setColumn_id(JsonUtil.parseJsonBykey(tempObj, "column_id"));
            item.setBundle_id(JsonUtil.parseJsonBykey(tempObj, "bundle_id"));
            item.setAuthor(JsonUtil.parseJsonBykey(tempObj, "author"));
            item.setComment_num(JsonUtil.parseJsonBykey(tempObj, "comment_num"));
            item.setClick_num(JsonUtil.parseJsonBykey(tempObj, "click_num"));
            item.setKeywords(JsonUtil.parseJsonBykey(tempObj, "keywords"));
            item.setShare_num(JsonUtil.parseJsonBykey(tempObj, "share_num"));
            item.setPoster_img(JsonUtil.parseJsonBykey(tempObj, "poster_img"));
            // The server praise count is parsed to an int, and an empty value counts as 0. It is
            // then merged with the locally stored count for the same item.
            String praiseNumText = JsonUtil.parseJsonBykey(tempObj, "praise_num");
            int praiseCount = 0;
            if (!TextUtils.isEmpty(praiseNumText)) {
                praiseCount = ConvertUtils.toInt(praiseNumText);
            }
            // The local lookup is keyed by id and module_id, so it must stay after setId and
            // setModule_id. The larger of the two counts wins. For example, server "5" with a
            // local "7" gives "7", and server "" with no local record gives "0".
            DBPraiseBean localPraise = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), item.getId(), item.getModule_id());
            praiseCount = localPraise != null ? Math.max(praiseCount, ConvertUtils.toInt(localPraise.getPraiseNum())) : praiseCount;
            item.setPraise_num(String.valueOf(praiseCount));
            // Stores the server's "is_praise" text in its own field. The praised flag set further
            // down comes from the local database instead.
            item.setDuanzi_is_praise(JsonUtil.parseJsonBykey(tempObj, "is_praise"));
            item.setIsTop(JsonUtil.parseJsonBykey(tempObj, "is_top"));
            item.setDuration(JsonUtil.parseJsonBykey(tempObj, "format_duration"));
            item.setContent_url(JsonUtil.parseJsonBykey(tempObj, "content_url"));
            item.setFrom(JsonUtil.parseJsonBykey(tempObj, "from"));
            item.setChannelTag(JsonUtil.parseJsonBykey(tempObj, "channelTag"));
            item.setThird_id(JsonUtil.parseJsonBykey(tempObj, "third_id"));
            item.setThird_sec_id(JsonUtil.parseJsonBykey(tempObj, "third_sec_id"));
            item.setInfoId(JsonUtil.parseJsonBykey(tempObj, "infoId"));
            item.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), item.getId(), item.getModule_id()));
            // Has its own try so that a bad or missing "subscribe" object does not reach the outer
            // catch, whose early return would skip all the image and video parsing.
            try {
                item.setSubscribeBean(getSubscribe(tempObj.optJSONObject("subscribe")));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here leaves imgUrl, video, child_datas and the column info unset.
            return item;
        }

        try {
            // "indexpic" is read as text and parsed again into an object. Its four parts are
            // joined with no separator added, so host "h/", dir "d/", filepath "p/" and filename
            // "a.jpg" give "h/d/p/a.jpg". Any failure silently leaves imgUrl unset.
            JSONObject pic = new JSONObject(JsonUtil.parseJsonBykey(tempObj, "indexpic"));
            String host = JsonUtil.parseJsonBykey(pic, "host");
            String dir = JsonUtil.parseJsonBykey(pic, "dir");
            String filepath = JsonUtil.parseJsonBykey(pic, "filepath");
            String filename = JsonUtil.parseJsonBykey(pic, "filename");
            item.setImgUrl(host + dir + filepath + filename);
        } catch (Exception e) {
        }

        try {
            // The video is parsed only when its text is non-empty. Unlike the image URL, a "/" is
            // inserted between dir and filepath, so host "h/", dir "v", filepath "f/" and filename
            // "x.mp4" give "h/v/f/x.mp4". infoType is read from the nested video object, not from
            // the item.
            if (!TextUtils.isEmpty(JsonUtil.parseJsonBykey(tempObj, "video"))) {
                JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(tempObj, "video"));
                String video_host = JsonUtil.parseJsonBykey(video, "host");
                String video_dir = JsonUtil.parseJsonBykey(video, "dir");
                String video_filepath = JsonUtil.parseJsonBykey(video, "filepath");
                String video_filename = JsonUtil.parseJsonBykey(video, "filename");
                item.setVideo(video_host + video_dir + "/" + video_filepath + video_filename);
                item.setInfoType(JsonUtil.parseJsonBykey(video, "infoType"));
            }
        } catch (Exception e) {
        }

        try {
            List<String> imgs = new ArrayList<String>();
            // "index_pics" is an array of image objects, and each becomes one joined URL in array
            // order. child_datas is set only when this text is non-empty, and a failure part-way
            // leaves it unset.
            if (!Util.isEmpty(JsonUtil.parseJsonBykey(tempObj, "index_pics"))) {
                JSONArray ja = new JSONArray(JsonUtil.parseJsonBykey(tempObj, "index_pics"));
                int count = ja.length();
                for (int i = 0; i < count; i++) {
                    JSONObject object = ja.optJSONObject(i);
                    String host = JsonUtil.parseJsonBykey(object, "host");
                    String dir = JsonUtil.parseJsonBykey(object, "dir");
                    String filepath = JsonUtil.parseJsonBykey(object, "filepath");
                    String filename = JsonUtil.parseJsonBykey(object, "filename");
                    imgs.add(host + dir + filepath + filename);
                }
                item.setChild_datas(imgs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // "column_info" supplies the column's display name and outlink. A value that is
            // missing or does not parse leaves both unset, and nothing is logged.
            JSONObject columnInfo=new JSONObject(JsonUtil.parseJsonBykey(tempObj, "column_info"));
            String columnName = JsonUtil.parseJsonBykey(columnInfo, "name");
            String columnHref = JsonUtil.parseJsonBykey(columnInfo, "outlink");
            item.setColumn_info_name(columnName);
            item.setColumnOutLink(columnHref);
        }catch (Exception e){
            
        }
        return item;
    }

    /**
     * Reads the nested subscription object field by field. A failure at any step, including a null
     * object reaching optJSONObject, leaves the remaining fields unset, but the bean is still
     * returned. Here "indexpic" is taken directly as a nested object, whereas getItemBean parses
     * it from text.
     */
    public static SubscribeBean getSubscribe(JSONObject tempObj) {
        SubscribeBean item = new SubscribeBean();
        try {
            item.setSite_id(JsonUtil.parseJsonBykey(tempObj, "site_id"));
            item.setSort_id(JsonUtil.parseJsonBykey(tempObj, "sort_id"));
            item.setName(JsonUtil.parseJsonBykey(tempObj, "name"));
            item.setBrief(JsonUtil.parseJsonBykey(tempObj, "brief"));
            item.setIs_subscribe(JsonUtil.parseJsonBykey(tempObj, "is_subscribe"));
            item.setContent_url(JsonUtil.parseJsonBykey(tempObj, "content_url"));
            JSONObject pic = tempObj.optJSONObject("indexpic");
            String host = JsonUtil.parseJsonBykey(pic, "host");
            String dir = JsonUtil.parseJsonBykey(pic, "dir");
            String filepath = JsonUtil.parseJsonBykey(pic, "filepath");
            String filename = JsonUtil.parseJsonBykey(pic, "filename");
            item.setIndexpic(host + dir + filepath + filename);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

    /**
     * 解析短视频列表
     */
    public static ArrayList<ShortVideo8Bean> getShortVideoList(String json) {
        // The first character decides the shape: "[" means a bare array, and anything else is
        // parsed as an object with "list" and "offset". A null json throws on startsWith, which is
        // caught, and an empty list is returned.
        ArrayList<ShortVideo8Bean> info_list = new ArrayList<ShortVideo8Bean>();
        try {
            if (json.startsWith("[")) {
                JSONArray mArray = new JSONArray(json);
                if (mArray.length() > 0) {
                    info_list = getItemBeanList(mArray);
                }
            } else {
                JSONObject mObject = new JSONObject(json);
                JSONArray mArray = mObject.optJSONArray("list");
                // offset is overwritten even when the list turns out to be missing or empty.
                offset = mObject.optString("offset");
                if (mArray != null && mArray.length() > 0) {
                    info_list = getItemBeanList(mArray);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info_list;
    }

    /**
     * Each array element becomes a TagBean whose name is copied to both name and title. Only
     * JSONException is caught, and empty input returns an empty list without parsing.
     */
    public static ArrayList<TagBean> parseTagList(String tag_json) {
        ArrayList<TagBean> mDatas = new ArrayList<TagBean>();
        if (Util.isEmpty(tag_json)) {
            return mDatas;
        }
        try {
            JSONArray arr = new JSONArray(tag_json);
            if (arr.length() > 0) {
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject temp = arr.optJSONObject(i);
                    TagBean tagBean = new TagBean();
                    tagBean.setId(JsonUtil.parseJsonBykey(temp, "id"));
                    String name = JsonUtil.parseJsonBykey(temp, "name");
                    tagBean.setName(name);
                    tagBean.setTitle(name);
                    mDatas.add(tagBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * Accepts only array text, and anything else returns an empty list. Compared with getItemBean,
     * it reads the praised flag from a boolean "praise" key and skips name and publish_time_stamp.
     * It prefers a ready-made imgUrl and video string, and it does no index_pics or column_info
     * parsing.
     */
    public static ArrayList<ShortVideo8Bean> parseItemBeanByPassData(String json) {
        ArrayList<ShortVideo8Bean> mDatas = new ArrayList<>();
        try {
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() > 0) {
                    // Declared outside the per-item try so that the subscription and media blocks
                    // below can reuse the same element.
                    JSONObject temp = null;
                    int len = jsonArray.length();
                    for (int i = 0; i < len; i++) {
                        ShortVideo8Bean item = new ShortVideo8Bean();
                        try {
                            temp = jsonArray.optJSONObject(i);
                            item.setId(JsonUtil.parseJsonBykey(temp, "id"));
                            item.setSite_id(JsonUtil.parseJsonBykey(temp, "site_id"));
                            item.setTitle(JsonUtil.parseJsonBykey(temp, "title"));
                            item.setBrief(JsonUtil.parseJsonBykey(temp, "brief"));
                            item.setModule_id(JsonUtil.parseJsonBykey(temp, "module_id"));
                            item.setContent_id(JsonUtil.parseJsonBykey(temp, "content_id"));
                            item.setOutlink(JsonUtil.parseJsonBykey(temp, "outlink"));
                            item.setPublish_time(JsonUtil.parseJsonBykey(temp, "publish_time"));
                            item.setSource(JsonUtil.parseJsonBykey(temp, "source"));
                            item.setCssid(JsonUtil.parseJsonBykey(temp, "cssid"));
                            item.setContent_fromid(JsonUtil.parseJsonBykey(temp, "content_fromid"));
                            item.setColumn_name(JsonUtil.parseJsonBykey(temp, "column_name"));
                            item.setColumn_id(JsonUtil.parseJsonBykey(temp, "column_id"));
                            item.setBundle_id(JsonUtil.parseJsonBykey(temp, "bundle_id"));
                            item.setAuthor(JsonUtil.parseJsonBykey(temp, "author"));
                            item.setComment_num(JsonUtil.parseJsonBykey(temp, "comment_num"));
                            item.setClick_num(JsonUtil.parseJsonBykey(temp, "click_num"));
                            item.setKeywords(JsonUtil.parseJsonBykey(temp, "keywords"));
                            item.setShare_num(JsonUtil.parseJsonBykey(temp, "share_num"));
                            item.setPoster_img(JsonUtil.parseJsonBykey(temp, "poster_img"));
                            String praiseNumText = JsonUtil.parseJsonBykey(temp, "praise_num");
                            int praiseCount = 0;
                            if (!TextUtils.isEmpty(praiseNumText)) {
                                praiseCount = ConvertUtils.toInt(praiseNumText);
                            }
                            DBPraiseBean localPraise = CommomLocalPraiseUtil.checkPraise(Util.getFinalDb(), item.getId(), item.getModule_id());
                            praiseCount = localPraise != null ? Math.max(praiseCount, ConvertUtils.toInt(localPraise.getPraiseNum())) : praiseCount;
                            item.setPraise_num(String.valueOf(praiseCount));
                            // The boolean "praise" key is stored as the text "1" or "0".
                            item.setDuanzi_is_praise(JsonUtil.parseJsonBykeyBool(temp, "praise") ? "1" : "0");
                            item.setIsTop(JsonUtil.parseJsonBykey(temp, "is_top"));
                            item.setDuration(JsonUtil.parseJsonBykey(temp, "format_duration"));
                            item.setContent_url(JsonUtil.parseJsonBykey(temp, "content_url"));
                            item.setFrom(JsonUtil.parseJsonBykey(temp, "from"));
                            item.setChannelTag(JsonUtil.parseJsonBykey(temp, "channelTag"));
                            item.setThird_id(JsonUtil.parseJsonBykey(temp, "third_id"));
                            item.setThird_sec_id(JsonUtil.parseJsonBykey(temp, "third_sec_id"));
                            item.setInfoId(JsonUtil.parseJsonBykey(temp, "infoId"));
                            item.setPraise(CommomLocalPraiseUtil.isPraise(Util.getFinalDb(), item.getId(), item.getModule_id()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // keep the partially filled item, skip the remaining parsing
                            mDatas.add(item);
                            continue;
                        }
                        try {
                            item.setSubscribeBean(getSubscribe(temp.optJSONObject("subscribe")));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Image and video share one try, so an exception while building the image
                        // URL also skips the video.
                        try {
                            // A flat "imgUrl" is used when present. Only when it is empty is the
                            // URL built from indexpic, with an extra "path" part between dir and
                            // filepath. For example, host "h/", dir "d/", path "", filepath "p/"
                            // and filename "a.jpg" give "h/d/p/a.jpg".
                            item.setImgUrl(JsonUtil.parseJsonBykey(temp, "imgUrl"));
                            if (TextUtils.isEmpty(item.getImgUrl())) {
                                JSONObject pic = new JSONObject(JsonUtil.parseJsonBykey(temp, "indexpic"));
                                String host = JsonUtil.parseJsonBykey(pic, "host");
                                String dir = JsonUtil.parseJsonBykey(pic, "dir");
                                String path = JsonUtil.parseJsonBykey(pic, "path");
                                String filepath = JsonUtil.parseJsonBykey(pic, "filepath");
                                String filename = JsonUtil.parseJsonBykey(pic, "filename");
                                item.setImgUrl(host + dir + path + filepath + filename);
                            }

                            item.setVideo(JsonUtil.parseJsonBykey(temp, "video"));
                            // A plain video string is kept as it is. Text that is empty or starts
                            // with "{" is parsed as an object and joined without an inserted "/",
                            // unlike getItemBean. Empty text fails to parse, which is caught, and
                            // imgUrl, already set above, is kept.
                            if (TextUtils.isEmpty(item.getVideo()) || item.getVideo().startsWith("{")) {
                                JSONObject video = new JSONObject(JsonUtil.parseJsonBykey(temp, "video"));
                                String video_host = JsonUtil.parseJsonBykey(video, "host");
                                String video_dir = JsonUtil.parseJsonBykey(video, "dir");
                                String video_filepath = JsonUtil.parseJsonBykey(video, "filepath");
                                String video_filename = JsonUtil.parseJsonBykey(video, "filename");
                                item.setVideo(video_host + video_dir + video_filepath + video_filename);
                                item.setInfoType(JsonUtil.parseJsonBykey(video, "infoType"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Every array element contributes exactly one item, either here or through
                        // the early add in the catch above.
                        mDatas.add(item);
                    }
                }
            } else {
                return mDatas;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mDatas;
    }

    /**
     * Requires array text: empty content or a zero-length array returns an empty list. Parse
     * failures are logged as a warning and the items built so far are returned. Unlike
     * getShortVideoList, it never touches offset.
     */
    public static ArrayList<ShortVideo8Bean> parseListDetail(String content) {
        ArrayList<ShortVideo8Bean> datas = new ArrayList<ShortVideo8Bean>();
        if (TextUtils.isEmpty(content)) {
            return datas;
        }
        try {
            JSONArray arr = new JSONArray(content);
            if (arr.length() == 0) {
                return datas;
            }

            int arrSize = arr.length();
            for (int i = 0; i < arrSize; i++) {
                datas.add(getItemBean(arr.optJSONObject(i)));
            }
        } catch (Exception e) {
            LogUtil.w(TAG, "exception occurred when parseListDetail , message is " + e.toString());
        }
        return datas;
    }
}
