/*
 * Fetches weather through DataRequestUtil and converts the answer into beans posted to the
 * caller's Handler. Each callback sends one message: what 1 with the parsed object, or what 2 with
 * no object when the request errs or the JSON cannot be read. The URLs come from
 * ConfigureUtils.api_map under the "weather" and "cloudWeather" keys.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.os.Handler;

import com.zenbefen.android.factory.bean.WeatherBean;
import com.zenbefen.android.factory.bean.WeatherCloudBean;
import com.zenbefen.android.factory.bean.WeatherCloudDayBean;
import com.zenbefen.android.factory.util.json.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the weather from the configured api ("weather", or "cloudWeather" for the group interface)
 * and tells the handler: message 1 with the parsed data, 2 when the request or the parse failed.
 */
public class WeatherProcessor {

    /** Message 1 carries a List of WeatherBean, one per day of the answer's array. */
    public void getWeather(Context context, final Handler handler) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "weather"), json -> {
            List<WeatherBean> list = new ArrayList<>();
            try {
                // The answer must be a top-level array; an object or broken text lands in the
                // catch and sends 2.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    WeatherBean bean = new WeatherBean();
                    bean.setWeather_font(JsonUtil.parseJsonBykey(item, "weather_font"));
                    bean.setCur_temp(JsonUtil.parseJsonBykey(item, "cur_temp"));
                    bean.setTemp_range(JsonUtil.parseJsonBykey(item, "temp_range"));
                    List<String> images = new ArrayList<>();
                    JSONArray pics = item.optJSONArray("image");
                    // A missing image array leaves the day with an empty image list.
                    for (int j = 0; pics != null && j < pics.length(); j++) {
                        // optJSONObject yields null for an entry that is not an object, and that
                        // null is handed to getIndexPic.
                        images.add(JsonUtil.getIndexPic(pics.optJSONObject(j)));
                    }
                    bean.setImage_url_list(images);
                    list.add(bean);
                }
            } catch (JSONException e) {
                handler.sendEmptyMessage(2);
                // Returning here keeps a failed parse from also sending message 1.
                return;
            }
            // obtainMessage sets what to 1 and obj to the list, reusing a pooled Message.
            handler.obtainMessage(1, list).sendToTarget();
        }, error -> handler.sendEmptyMessage(2));
    }

    /** Message 1 carries a WeatherCloudBean read from the answer's "basic" object. */
    public void getCloudWeather(Context context, final Handler handler) {
        DataRequestUtil.getInstance(context).request(ConfigureUtils.getUrl(ConfigureUtils.api_map, "cloudWeather"), json -> {
            WeatherCloudBean bean = new WeatherCloudBean();
            try {
                // "basic" is required, so its absence sends 2; "now" and "daily_forecast" are
                // optional.
                JSONObject basic = new JSONObject(json).getJSONObject("basic");
                JSONObject now = basic.optJSONObject("now");
                if (now != null) {
                    bean.setNow_tmp(JsonUtil.parseJsonBykey(now, "tmp"));
                    JSONObject cond = now.optJSONObject("cond");
                    bean.setTypeface(JsonUtil.parseJsonBykey(cond == null ? null : cond.optJSONObject("icon"), "typeface"));
                }
                List<WeatherCloudDayBean> days = new ArrayList<>();
                JSONArray daily = basic.optJSONArray("daily_forecast");
                // Without daily_forecast the bean gets an empty day list, not null.
                for (int i = 0; daily != null && i < daily.length(); i++) {
                    // Each forecast entry must be an object, or getJSONObject throws and the whole
                    // answer is reported as 2; its "tmp" object may be missing.
                    JSONObject tmp = daily.getJSONObject(i).optJSONObject("tmp");
                    WeatherCloudDayBean day = new WeatherCloudDayBean();
                    day.setTmpMin(JsonUtil.parseJsonBykey(tmp, "min"));
                    day.setTmpMax(JsonUtil.parseJsonBykey(tmp, "max"));
                    days.add(day);
                }
                bean.setDailyBean(days);
            } catch (JSONException e) {
                handler.sendEmptyMessage(2);
                return;
            }
            handler.obtainMessage(1, bean).sendToTarget();
        }, error -> handler.sendEmptyMessage(2));
    }
}
