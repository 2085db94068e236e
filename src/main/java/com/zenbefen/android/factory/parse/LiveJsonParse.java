/*
 * Reads the live module's JSON answers into beans: tab lists, channel lists and day schedules.
 * fillChannel does the work for each channel, both for getChannelData here and for
 * LiveInteractiveJsonParse, and getStreams reads the stream lists of both channels and schedule
 * rows. parseJsonPlayData also leaves the on-air row in the static nowPosition, so callers read
 * that field right after parsing. Parse errors are swallowed, and a list holds the items read
 * before the first bad one.
 */
package com.zenbefen.android.factory.parse;

import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

/**
 * Parses the live module's answers: tab and node lists, channels, programme schedules.
 */
public class LiveJsonParse {
    /** Row of the programme on air in the schedule parsed last. */
    public static int nowPosition = 0;

    /** Tabs ("channel_kantv_node_new") or channel nodes ("channel_node"): id, sign, title. */
    public static ArrayList<TagBean> parseLiveTabList(String json) {
        ArrayList<TagBean> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                TagBean bean = new TagBean();
                bean.setId(obj.optString("id"));
                bean.setSign(obj.optString("sign"));
                // A missing title falls back to the name key, so tab answers and node answers both
                // fill the title.
                bean.setTitle(obj.optString("title", obj.optString("name")));
                list.add(bean);
            }
        } catch (Exception e) {
        }
        // Items parsed before a malformed entry stay in the list; an answer that is not an array
        // returns it empty.
        return list;
    }

    /** Channels of a "channel" list, or the one channel of "channel_detail" (an object or an array). */
    public static ArrayList<LiveChannelBean> getChannelData(String json) {
        ArrayList<LiveChannelBean> list = new ArrayList<>();
        try {
            // A null or unparsable answer throws inside the try and gives an empty list; a leading
            // brace marks a single channel object.
            JSONArray array = json.trim().startsWith("{") ? new JSONArray().put(new JSONObject(json)) : new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                LiveChannelBean bean = new LiveChannelBean();
                fillChannel(array.getJSONObject(i), bean);
                list.add(bean);
            }
        } catch (Exception e) {
        }
        return list;
    }

    /** Fills a channel bean from one channel object; "aspect" is "width:height", 16:9 when absent. */
    public static void fillChannel(JSONObject obj, LiveChannelBean bean) {
        bean.setId(obj.optString("id"));
        bean.setName(obj.optString("name"));
        bean.setAudio_only(obj.optString("audio_only", "0"));
        bean.setOutlink(obj.optString("outlink"));
        bean.setLogo(obj.optString("logo"));
        // The logo must be set first, because the square logo and the snapshot both default to it
        // when their keys are absent.
        bean.setLogo_square(obj.optString("logo_square", bean.getLogo()));
        bean.setSnap(obj.optString("snap", bean.getLogo()));
        bean.setM3u8(obj.optString("m3u8"));
        bean.setSave_time(obj.optString("save_time"));
        bean.setContent_url(obj.optString("content_url"));
        bean.setShare_url(obj.optString("share_url"));
        bean.setBrief(obj.optString("brief"));
        bean.setCur_program_name(obj.optString("cur_program_name"));
        bean.setCur_program_time(obj.optString("cur_program_time"));
        bean.setNext_program_time(obj.optString("next_program_time"));
        // Example: "4:3" gives 4 and 3; "4" splits into one part and keeps 16:9; "a:3" throws
        // NumberFormatException and resets to 16:9.
        String[] aspect = obj.optString("aspect", "16:9").split(":");
        int ratioWidth = 16, ratioHeight = 9;
        try {
            if (aspect.length == 2) {
                ratioWidth = Integer.parseInt(aspect[0].trim());
                ratioHeight = Integer.parseInt(aspect[1].trim());
            }
        } catch (NumberFormatException e) {
            ratioWidth = 16;
            ratioHeight = 9;
        }
        bean.setRatioWidth(ratioWidth);
        bean.setRatioHeight(ratioHeight);
        // A missing channel_stream gives an empty list rather than null.
        bean.setChannel_stream(getStreams(obj.optJSONArray("channel_stream")));
        bean.setAdbean(ADJsonUtil.getAdBean(obj.optJSONObject("ad")));
        // Every key of the share object is copied as a string; without that object the bean still
        // gets an empty map.
        HashMap<String, String> share = new HashMap<>();
        JSONObject shareObj = obj.optJSONObject("share");
        if (shareObj != null) {
            for (Iterator<String> keys = shareObj.keys(); keys.hasNext(); ) {
                String key = keys.next();
                share.put(key, shareObj.optString(key));
            }
        }
        bean.setShareMap(share);
    }

    /**
     * Reads each stream's name, its clarity (defaulting to the name), its m3u8 and its is_main
     * flag, which VideoPlayerBase.getCurrentRateUrl uses to find the main stream. A null array
     * gives an empty list.
     */
    private static ArrayList<VideoRateBean> getStreams(JSONArray array) {
        ArrayList<VideoRateBean> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            VideoRateBean rate = new VideoRateBean();
            rate.setName(obj.optString("name"));
            rate.setClarity(obj.optString("clarity", rate.getName()));
            rate.setM3u8(obj.optString("m3u8"));
            rate.setIs_main(obj.optInt("is_main"));
            list.add(rate);
        }
        return list;
    }

    /**
     * A day's schedule ("program"). Sets nowPosition to the row flagged zhi_play "1", else the last
     * row that has started, else 0.
     */
    public static ArrayList<PlayBean> parseJsonPlayData(String json) {
        ArrayList<PlayBean> list = new ArrayList<>();
        // onAir stays -1 until a row is flagged; started holds the last row whose start time has
        // passed.
        int onAir = -1, started = 0;
        // Kept in seconds to match the stamps computed below.
        long now = System.currentTimeMillis() / 1000;
        // The pattern and locale are fixed so parsing does not depend on the device locale; the
        // default time zone still applies.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                PlayBean bean = new PlayBean();
                bean.setId(obj.optString("id"));
                bean.setTheme(obj.optString("theme"));
                bean.setTitle(bean.getTheme());
                bean.setChannel_name(obj.optString("channel_name"));
                bean.setDates(obj.optString("dates"));
                bean.setStart_time(obj.optString("start_time"));
                bean.setEnd_time(obj.optString("end_time"));
                String start = bean.getStart_time();
                // Keeps hours and minutes only: "19:30:00" becomes "19:30".
                bean.setStime(start.length() > 5 ? start.substring(0, 5) : start);
                bean.setDisplay(obj.optString("display", "1"));
                bean.setZhi_play(obj.optString("zhi_play", "0"));
                bean.setM3u8(obj.optString("m3u8"));
                bean.setChannel_stream(getStreams(obj.optJSONArray("channel_stream")));
                // The ParsePosition form returns null instead of throwing on a bad date, which
                // gives stamp 0, and a stamp of 0 never counts as started.
                Date date = format.parse(bean.getDates() + " " + bean.getStime(), new java.text.ParsePosition(0));
                long stamp = date == null ? 0 : date.getTime() / 1000;
                bean.setStartTimeStamp(String.valueOf(stamp));
                if ("1".equals(bean.getZhi_play()) && onAir < 0) onAir = i;
                // Example: for rows starting at 08:00, 12:00 and 20:00, parsed at 13:00 with none
                // flagged, started ends at 1.
                if (stamp > 0 && stamp <= now) started = i;
                list.add(bean);
            }
        } catch (Exception e) {
        }
        // This runs after the catch, so a failed parse still sets nowPosition from the rows
        // already read.
        nowPosition = onAir >= 0 ? onAir : started;
        return list;
    }

    /** The live detail's schedule: the same "program" data. */
    public static ArrayList<PlayBean> parseJsonData2(String json) {
        // Also updates nowPosition.
        return parseJsonPlayData(json);
    }
}
