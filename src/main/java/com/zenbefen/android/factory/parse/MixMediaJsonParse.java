/*
 * Reads the mix-media answers into beans: channel lists, channel details, schedules and on-demand
 * lists. Every method parses a JSON array and clears its list on any error, so callers get either
 * all items or none. getImageUrl lets image fields arrive either as a plain string or as an object
 * of parts. parseProgramData also stores the on-air row in the static nowPosition, which callers
 * read after it returns.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parsers of the mix-media answers (JSON arrays): live channels, channel details, programme
 * schedules and on-demand lists. A malformed answer gives an empty list.
 */
public class MixMediaJsonParse {
    /** Index of the programme on air in the schedule parsed last (0 when none is marked). */
    public static int nowPosition = 0;

    /** The channel list ("channel"). */
    public static ArrayList<MixMediaBean> getLiveData(String json) {
        ArrayList<MixMediaBean> list = new ArrayList<>();
        try {
            // An answer that is not an array throws here and gives an empty list.
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MixMediaBean bean = new MixMediaBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setNode_id(JsonUtil.parseJsonBykey(obj, "node_id"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                // The logo may be a string or a parts object; getImageUrl handles both.
                bean.setLogo(getImageUrl(obj, "logo"));
                bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                JSONObject video = obj.optJSONObject("video");
                // A nested video object is parsed by this same method, wrapped as a one-item
                // array. If that parse fails, the empty result makes get(0) throw, and that clears
                // the whole outer list.
                if (video != null) {
                    bean.setVideo(getLiveData(new JSONArray().put(video).toString()).get(0));
                }
                bean.setOutlink(JsonUtil.parseJsonBykey(obj, "outlink"));
                bean.setProgram(JsonUtil.parseJsonBykey(obj, "program"));
                bean.setTime(JsonUtil.parseJsonBykey(obj, "time"));
                bean.setNexttime(JsonUtil.parseJsonBykey(obj, "nexttime"));
                list.add(bean);
            }
        } catch (Exception e) {
            // One bad channel empties the whole result.
            list.clear();
        }
        return list;
    }

    /** A channel's detail ("channel_detail"). */
    public static List<MixMediaChannelBean> getChannelData(String json) {
        List<MixMediaChannelBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                MixMediaChannelBean bean = new MixMediaChannelBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setAudio_only(JsonUtil.parseJsonBykey(obj, "audio_only"));
                bean.setLogo(getImageUrl(obj, "logo"));
                bean.setLogo_square(getImageUrl(obj, "logo_square"));
                bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                bean.setContent_url(JsonUtil.parseJsonBykey(obj, "content_url"));
                bean.setCur_program_name(JsonUtil.parseJsonBykey(obj, "cur_program_name"));
                bean.setSave_time(JsonUtil.parseJsonBykey(obj, "save_time"));
                // "4:3" gives 4 by 3; a missing or bad aspect keeps 16:9.
                bean.setRatioWidth(16);
                bean.setRatioHeight(9);
                // A single part such as "4", or a part that is not a number, throws here and
                // leaves the defaults set just above.
                try {
                    String[] aspect = JsonUtil.parseJsonBykey(obj, "aspect").split(":");
                    int w = Integer.parseInt(aspect[0].trim());
                    int h = Integer.parseInt(aspect[1].trim());
                    // Zero or negative sizes, as in "0:9", are ignored.
                    if (w > 0 && h > 0) {
                        bean.setRatioWidth(w);
                        bean.setRatioHeight(h);
                    }
                } catch (Exception e) {
                }
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * A channel's schedule ("program"). Sets nowPosition to the first programme marked on air
     * (zhi_play "1").
     */
    public static ArrayList<PlayBean> parseProgramData(String json) {
        ArrayList<PlayBean> list = new ArrayList<>();
        // Reset before parsing, so a schedule with no on-air row leaves 0 rather than an older
        // index.
        nowPosition = 0;
        try {
            JSONArray array = new JSONArray(json);
            // found keeps the first on-air row when several rows are flagged.
            boolean found = false;
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PlayBean bean = new PlayBean();
                bean.setId(JsonUtil.parseJsonBykey(obj, "id"));
                bean.setTheme(JsonUtil.parseJsonBykey(obj, "theme"));
                bean.setTitle(bean.getTheme());
                bean.setName(JsonUtil.parseJsonBykey(obj, "name"));
                bean.setChannel_name(JsonUtil.parseJsonBykey(obj, "channel_name"));
                bean.setDates(JsonUtil.parseJsonBykey(obj, "dates"));
                bean.setStart_time(JsonUtil.parseJsonBykey(obj, "start_time"));
                bean.setEnd_time(JsonUtil.parseJsonBykey(obj, "end_time"));
                bean.setStime(JsonUtil.parseJsonBykey(obj, "stime"));
                // The stamp is taken as given from the start key; it is not computed from the
                // dates.
                bean.setStartTimeStamp(JsonUtil.parseJsonBykey(obj, "start"));
                bean.setDisplay(JsonUtil.parseJsonBykey(obj, "display"));
                bean.setZhi_play(JsonUtil.parseJsonBykey(obj, "zhi_play"));
                bean.setM3u8(JsonUtil.parseJsonBykey(obj, "m3u8"));
                bean.setImg(getImageUrl(obj, "img"));
                // Live is set first because canplay below reads it: a display of "0" never plays,
                // and a live row skips the time check.
                bean.setLive("1".equals(bean.getZhi_play()));
                // A programme that has not begun can't play (its row books it instead).
                bean.setCanplay(!"0".equals(bean.getDisplay()) && (bean.isLive() || !DataConvertUtil.compareTime(
                        DataConvertUtil.formatTime(bean.getDates() + " " + bean.getStart_time(), "yyyy-MM-dd HH:mm"),
                        DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"), "yyyy-MM-dd HH:mm")));
                // Example: zhi_play values 0, 1, 1 give nowPosition 1.
                if (!found && bean.isLive()) {
                    nowPosition = i;
                    found = true;
                }
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /**
     * On-demand items ("vod") or columns ("column"): the items as ColumnJsonParse.getVodBean reads
     * them, with a column's parent name and link. All or nothing.
     */
    public static ArrayList<VodBean> getVodList(String json) {
        ArrayList<VodBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                // The shared item fields come from ColumnJsonParse.getVodBean; only fatherName and
                // linkurl are added here.
                VodBean bean = ColumnJsonParse.getVodBean(obj);
                bean.setFatherName(JsonUtil.parseJsonBykey(obj, "fatherName"));
                bean.setLinkurl(JsonUtil.parseJsonBykey(obj, "linkurl"));
                list.add(bean);
            }
        } catch (Exception e) {
            list.clear();
        }
        return list;
    }

    /** An image given as a url or as {host, dir, filepath, filename}. */
    private static String getImageUrl(JSONObject obj, String key) {
        // An object under the key is read as image parts; anything else is read as a plain url
        // string.
        JSONObject img = obj.optJSONObject(key);
        if (img == null) {
            return JsonUtil.parseJsonBykey(obj, key);
        }
        // The parts are joined with no separator, so each part must carry its own slashes.
        return JsonUtil.parseJsonBykey(img, "host") + JsonUtil.parseJsonBykey(img, "dir")
                + JsonUtil.parseJsonBykey(img, "filepath") + JsonUtil.parseJsonBykey(img, "filename");
    }
}
