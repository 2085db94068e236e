/*
 * Turns JSON array text into video column and video beans, and videos into player entries. Picture
 * and video addresses are built by joining the host, dir, filepath and filename values of a nested
 * object with nothing between them, except a "/" after dir for video. On an outer error getVodList
 * and getVodDetailList return an empty list, getVodColumnList and parseJsonData keep the items
 * parsed so far, and getVodDetailInfo returns a bean filled up to the failing step.
 * getVodDetailList builds items with getVodBean, whose output getVodPlaybeanList maps to PlayBean
 * objects; calls share no state.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.ColumnDetailInfoBean;
import com.zenbefen.android.factory.bean.ImageData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnJsonParse {

    /**
     * Reads only the first element of the array; an empty array, bad text or an indexpic that is
     * not an object is swallowed, and the bean comes back with only the fields set before the
     * failing step.
     */
    public static ColumnDetailInfoBean getVodDetailInfo(String json) {
        ColumnDetailInfoBean columnDetailInfoBean = new ColumnDetailInfoBean();
        try {
            JSONArray jsonArray = new JSONArray(json);
            JSONObject json_source = jsonArray.getJSONObject(0);
            columnDetailInfoBean.setId(JsonUtil.parseJsonBykey(json_source, "id"));
            columnDetailInfoBean.setName(JsonUtil.parseJsonBykey(json_source, "name"));
            columnDetailInfoBean.setBrief(JsonUtil.parseJsonBykey(json_source, "brief"));
            columnDetailInfoBean.setGrade(JsonUtil.parseJsonBykey(json_source, "grade"));

            JSONObject icon = json_source.getJSONObject("indexpic");
            columnDetailInfoBean.setIndexpic(JsonUtil.parseJsonBykey(icon, "host") +
                    JsonUtil.parseJsonBykey(icon, "dir") + JsonUtil.parseJsonBykey(icon, "filepath")
                    + JsonUtil.parseJsonBykey(icon, "filename"));
        } catch (Exception e) {

        }
        return columnDetailInfoBean;
    }

    /**
     * Builds a light bean per element, with no title, video or aspect ratio. Icon and indexpic
     * each sit in their own try, so a missing or malformed picture leaves only that field unset
     * and the item is still added.
     */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> vodList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject json_source = jsonArray.getJSONObject(i);
                VodBean bean = new VodBean();
                bean.setId(JsonUtil.parseJsonBykey(json_source, "id"));

                String name = JsonUtil.parseJsonBykey(json_source, "name");
                bean.setName(name);
                String outlink = JsonUtil.parseJsonBykey(json_source, "outlink");
                bean.setOutlink(outlink);
                String publish_time = JsonUtil.parseJsonBykey(json_source, "publish_time");
                bean.setPublish_time(publish_time);
                String update_time = JsonUtil.parseJsonBykey(json_source, "update_time");
                bean.setUpdate_time(update_time);
                String content_update_time = JsonUtil.parseJsonBykey(json_source, "content_update_time");
                bean.setContent_update_time(content_update_time);
                String keywords = JsonUtil.parseJsonBykey(json_source, "keywords");
                bean.setKeywords(keywords);
                String is_audio = JsonUtil.parseJsonBykey(json_source, "is_audio");
                bean.setIs_audio(is_audio);
                try {
                    // The icon address sits three levels down, at icon.icon_1.default; a break
                    // anywhere on that path leaves the icon unset, and unlike getVodBean there is
                    // no fallback to indexpic.
                    JSONObject icon = json_source.getJSONObject("icon");
                    if (icon != null) {
                        JSONObject icon_1 = icon.getJSONObject("icon_1");
                        if (icon_1 != null) {
                            JSONObject micon = icon_1.getJSONObject("default");
                            if (micon != null) {
                                bean.setIcon(JsonUtil.parseJsonBykey(micon, "host") + JsonUtil.parseJsonBykey(micon, "dir") +
                                        JsonUtil.parseJsonBykey(micon, "filepath") + JsonUtil.parseJsonBykey(micon, "filename"));
                            }
                        }
                    }
                } catch (Exception e) {

                }
                try {
                    JSONObject indexpic = json_source.getJSONObject("indexpic");
                    if (indexpic != null) {
                        bean.setIndexpic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                                + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
                    }
                } catch (Exception e) {

                }

                vodList.add(bean);
            }
        } catch (Exception e) {
            // Clearing makes the result all or nothing: if the third of five elements is not an
            // object, the caller gets an empty list rather than the first two.
            vodList.clear();
        }
        return vodList;
    }

    /**
     * Same all-or-nothing rule as getVodList, but each element is read in full by getVodBean; most
     * field errors are absorbed inside getVodBean, so the list is emptied mainly when the text is
     * not an array or an element is not an object.
     */
    public static ArrayList<VodBean> getVodDetailList(String json) {
        ArrayList<VodBean> vodList = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject json_source = jsonArray.getJSONObject(i);
                vodList.add(getVodBean(json_source));
            }
        } catch (Exception e) {
            vodList.clear();
        }
        return vodList;
    }

    /**
     * Maps each bean in order to a PlayBean marked playable: the index picture becomes the image,
     * the title (not the name) the title, and the joined video address the m3u8 source. A null or
     * empty input gives an empty list, never null.
     */
    public static ArrayList<PlayBean> getVodPlaybeanList(ArrayList<VodBean> list) {
        ArrayList<PlayBean> playList = new ArrayList<>();
        if (null != list && list.size() > 0) {
            for (int i = 0, len = list.size(); i < len; i++) {
                PlayBean playBean = new PlayBean();
                VodBean bean = list.get(i);
                playBean.setId(bean.getId());
                playBean.setImg(bean.getIndexpic());
                playBean.setTitle(bean.getTitle());
                playBean.setCanplay(true);
                playBean.setM3u8(bean.getVideo());
                playList.add(playBean);
            }
        }
        return playList;
    }

    /**
     * 获取视频实体
     */
    public static VodBean getVodBean(JSONObject json_source) {
        // Fills a full VodBean from one element. Each optional part (times, video, logo, picture,
        // icon) sits in its own try, so a missing part leaves only its fields unset and the bean
        // is still returned.
        VodBean bean = new VodBean();
        bean.setId(JsonUtil.parseJsonBykey(json_source, "id"));
        bean.setFid(JsonUtil.parseJsonBykey(json_source, "fid"));
        bean.setColumn_id(JsonUtil.parseJsonBykey(json_source, "column_id"));
        bean.setContent_fromid(JsonUtil.parseJsonBykey(json_source, "content_fromid"));
        bean.setTitle(JsonUtil.parseJsonBykey(json_source, "title"));
        try {
            String name = JsonUtil.parseJsonBykey(json_source, "name");
            bean.setName(name);
        } catch (Exception e) {
        }
        bean.setModule_id(JsonUtil.parseJsonBykey(json_source, "module_id"));
        try {
            // Keeps the first ten characters, so a yyyy-MM-dd HH:mm:ss value becomes yyyy-MM-dd;
            // the update time is filled from publish_time too. A shorter value throws, and both
            // times stay unset.
            bean.setPublish_time(JsonUtil.parseJsonBykey(json_source, "publish_time").substring(0, 10));
            bean.setUpdate_time(JsonUtil.parseJsonBykey(json_source, "publish_time").substring(0, 10));
        } catch (Exception e) {
            e.printStackTrace();
        }
        bean.setPublish_time_stamp(JsonUtil.parseJsonBykey(json_source, "publish_time_stamp"));
        bean.setContent_url(JsonUtil.parseJsonBykey(json_source, "content_url"));
        bean.setOutlink(JsonUtil.parseJsonBykey(json_source, "outlink"));
        bean.setLink(JsonUtil.parseJsonBykey(json_source, "link"));
        bean.setShare_num(JsonUtil.parseJsonBykey(json_source, "share_num"));
        bean.setClick_num(JsonUtil.parseJsonBykey(json_source, "click_num"));
        bean.setComment_num(JsonUtil.parseJsonBykey(json_source, "comment_num"));
        bean.setBundle_id(JsonUtil.parseJsonBykey(json_source, "bundle_id"));
        bean.setSource(JsonUtil.parseJsonBykey(json_source, "source"));
        bean.setBrief(JsonUtil.parseJsonBykey(json_source, "brief"));
        try {
            // logo is first stored as raw text; the later logo block replaces it with a joined
            // address only when logo is an object.
            bean.setLogo(JsonUtil.parseJsonBykey(json_source, "logo"));
            bean.setContent_update_time(JsonUtil.parseJsonBykey(json_source, "content_update_time"));
        } catch (Exception e) {
        }
        bean.setKeywords(JsonUtil.parseJsonBykey(json_source, "keywords"));
        bean.setSite_id(JsonUtil.parseJsonBykey(json_source, "site_id"));
        bean.setContent_id(JsonUtil.parseJsonBykey(json_source, "content_id"));

        String column_name = JsonUtil.parseJsonBykey(json_source, "column_name");
        bean.setColumn_name(column_name);

        try {
            // If video is missing or not an object the whole block is skipped, leaving video,
            // is_audio, duration and the ratio unset.
            JSONObject video = json_source.getJSONObject("video");
            bean.setVideo(JsonUtil.parseJsonBykey(video, "host") + JsonUtil.parseJsonBykey(video, "dir") + "/" +
                    JsonUtil.parseJsonBykey(video, "filepath") + JsonUtil.parseJsonBykey(video, "filename"));
            bean.setIs_audio(JsonUtil.parseJsonBykey(video, "is_audio"));
            bean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
            try {
                // The aspect text is split on ':' and each side falls back on its own: "16:9"
                // gives 16×9, "0:9" gives 4×9 and "16:0" gives 16×3. Text without a colon or with
                // non-numbers, such as "16", hits the catch, which resets both sides to 4×3 even
                // if the width was already set.
                String[] aspect = JsonUtil.parseJsonBykey(video, "aspect").split(":");
                if (Integer.parseInt(aspect[0]) <= 0) {
                    bean.setRatioWidth(4);
                } else {
                    bean.setRatioWidth(Integer.parseInt(aspect[0]));
                }
                if (Integer.parseInt(aspect[1]) <= 0) {
                    bean.setRatioHeight(3);
                } else {
                    bean.setRatioHeight(Integer.parseInt(aspect[1]));
                }
            } catch (Exception e) {
                bean.setRatioWidth(4);
                bean.setRatioHeight(3);
            }
        } catch (Exception e) {
        }
        try {
            JSONObject logo = json_source.getJSONObject("logo");
            bean.setLogo(JsonUtil.parseJsonBykey(logo, "host") + JsonUtil.parseJsonBykey(logo, "dir") +
                    JsonUtil.parseJsonBykey(logo, "filepath") + JsonUtil.parseJsonBykey(logo, "filename"));
        } catch (Exception e) {
        }

        try {
            ImageData pic = null;
            JSONObject indexpic = json_source.getJSONObject("indexpic");
            bean.setIndexpic(JsonUtil.parseJsonBykey(indexpic, "host")
                    + JsonUtil.parseJsonBykey(indexpic, "dir")
                    + JsonUtil.parseJsonBykey(indexpic, "filepath")
                    + JsonUtil.parseJsonBykey(indexpic, "filename"));

            pic = new ImageData();
            String imgwidth = JsonUtil.parseJsonBykey(indexpic, "imgwidth");
            String imgheight = JsonUtil.parseJsonBykey(indexpic, "imgheight");
            pic.setUrl(JsonUtil.parseJsonBykey(indexpic, "host")
                    + JsonUtil.parseJsonBykey(indexpic, "dir")
                    + JsonUtil.parseJsonBykey(indexpic, "filepath")
                    + JsonUtil.parseJsonBykey(indexpic, "filename"));

            // Width and height go through ConvertUtils.toInt with 0 passed as the fallback value.
            pic.width = ConvertUtils.toInt(imgwidth, 0);
            pic.height = ConvertUtils.toInt(imgheight, 0);
            bean.setPic(pic);
        } catch (Exception e) {
        }

        try {
            JSONObject icon = json_source.getJSONObject("icon");
            JSONObject icon_1 = icon.getJSONObject("icon_1");
            JSONObject picon = icon_1.getJSONObject("default");
            bean.setIcon(JsonUtil.parseJsonBykey(picon, "host") + JsonUtil.parseJsonBykey(picon, "dir") +
                    JsonUtil.parseJsonBykey(picon, "filepath") + JsonUtil.parseJsonBykey(picon, "filename"));
        } catch (Exception e) {
            // This fallback relies on the indexpic block running first: when icon.icon_1.default
            // cannot be reached, the index picture address, if not empty, is reused as the icon.
            if (!Util.isEmpty(bean.getIndexpic())) {
                bean.setIcon(bean.getIndexpic());
            }
        }
        bean.setShareMap(JsonUtil.getShareMap(json_source));
        //广告
        JSONObject ad_obj = json_source.optJSONObject("ad");
        if (ad_obj != null) {
            AdBaseBean ad_bean = ADJsonUtil.getAdBean(ad_obj);
            if (ad_bean != null) {
                bean.setAd_basebean(ad_bean);
            }
        }
        return bean;
    }

    /**
     * 视频封面栏目
     */
    public static List<VodBean> getVodColumnList(String json) {
        // Column cover entries: the link is read from the linkurl key into outlink, and the icon
        // comes from indexpic.
        List<VodBean> list = new ArrayList<>();
        try {
            JSONArray result = new JSONArray(json);
            for (int i = 0, len = result.length(); i < len; i++) {
                VodBean vodBean = new VodBean();
                JSONObject json_source = result.getJSONObject(i);
                vodBean.setId(JsonUtil.parseJsonBykey(json_source, "id"));
                vodBean.setName(JsonUtil.parseJsonBykey(json_source, "name"));
                vodBean.setOutlink(JsonUtil.parseJsonBykey(json_source, "linkurl"));
                vodBean.setTitle(JsonUtil.parseJsonBykey(json_source, "title"));
                vodBean.setModule_id(JsonUtil.parseJsonBykey(json_source, "module_id"));
                vodBean.setIs_audio(JsonUtil.parseJsonBykey(json_source, "is_audio"));
                try {
                    // indexpic is taken as text and parsed again into an object, so the icon is
                    // set only when that text is itself a JSON object; otherwise the catch leaves
                    // it unset.
                    JSONObject icon = new JSONObject(JsonUtil.parseJsonBykey(json_source, "indexpic"));
                    if (icon != null) {
                        vodBean.setIcon(JsonUtil.parseJsonBykey(icon, "host") + JsonUtil.parseJsonBykey(icon, "dir") +
                                JsonUtil.parseJsonBykey(icon, "filepath") + JsonUtil.parseJsonBykey(icon, "filename"));
                    }
                } catch (Exception e) {

                }
                list.add(vodBean);
            }
        } catch (Exception e) {
            // The list is not cleared here, so a bad element ends the loop and the caller receives
            // the entries before it.
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 解析视频列表，出错时返回已解析的部分
     */
    public static ArrayList<VodBean> parseJsonData(String result) {
        ArrayList<VodBean> list = new ArrayList<VodBean>();
        JSONArray jsonArray = null;
        VodBean vodBean = null;
        try {
            jsonArray = new JSONArray(result);
            for (int i = 0, len = jsonArray.length(); i < len; i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                vodBean = new VodBean();
                vodBean.setId(JsonUtil.parseJsonBykey(json, "id"));
                vodBean.setTitle(JsonUtil.parseJsonBykey(json, "title"));
                // This cut has no try of its own: if the third element's publish_time is shorter
                // than ten characters, the exception leaves the loop and the result holds only the
                // first two elements.
                vodBean.setPublish_time(JsonUtil.parseJsonBykey(json, "publish_time").substring(0, 10));
                vodBean.setPublish_time_stamp(JsonUtil.parseJsonBykey(json, "publish_time_stamp"));
                vodBean.setColumn_name(JsonUtil.parseJsonBykey(json, "column_name"));

                try {
                    JSONObject indexpic = json.getJSONObject("indexpic");
                    if (indexpic != null) {
                        vodBean.setIndexpic(JsonUtil.parseJsonBykey(indexpic, "host") + JsonUtil.parseJsonBykey(indexpic, "dir")
                                + JsonUtil.parseJsonBykey(indexpic, "filepath") + JsonUtil.parseJsonBykey(indexpic, "filename"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


                try {
                    JSONObject video = json.getJSONObject("video");
                    if (video != null) {
                        vodBean.setVideo(JsonUtil.parseJsonBykey(video, "host") + JsonUtil.parseJsonBykey(video, "dir")
                                + "/" + JsonUtil.parseJsonBykey(video, "filepath")
                                + JsonUtil.parseJsonBykey(video, "filename"));
                        vodBean.setDuration(JsonUtil.parseJsonBykey(video, "duration"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Added last, so an element that fails outside the inner try blocks is left out
                // entirely rather than added half-filled.
                list.add(vodBean);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

}
