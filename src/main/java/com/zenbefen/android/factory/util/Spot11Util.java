/*
 * Formats a timestamp as a "today", "tomorrow" or "day after" style label or as a patterned date,
 * and reads a nickname and avatar from JSON into a UserBean.
 */
package com.zenbefen.android.factory.util;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.ResourceUtils;
import com.zenbefen.android.util.json.CoreJsonUtil;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Spot11Util {

    /**
     * Created on the first call and reset to the current time on every call, so "today" is the
     * date of the current call.
     */
    private static Calendar currentDate;

    /**
     * Returns null for empty input. A 10-digit value is taken as seconds and turned into
     * milliseconds by appending "000". Within the same calendar year, a day-of-year difference of
     * 0, 1 or 2 selects one of three string resources. For example, day 100 today and day 101 for
     * the time gives a difference of 1, which selects the tomorrow string. Past days, later days
     * and any other year use the pattern, so the next day falling in a new year is formatted as a
     * date.
     */
    public static String getTimeDate(String time, String pattern) {
        if (Util.isEmpty(time)) {
            return null;
        }
        if (currentDate == null) {
            currentDate = Calendar.getInstance();
        }
        currentDate.setTime(new Date(System.currentTimeMillis()));
        if (time.length() == 10) {
            time = time + "000";
        }
        Calendar c = Calendar.getInstance();
        Date date = new Date(ConvertUtils.toLong(time));
        c.setTime(date);
        String format_time = "";
        if (c.get(Calendar.YEAR) == currentDate.get(Calendar.YEAR)) {
            int day_diff = c.get(Calendar.DAY_OF_YEAR) - currentDate.get(Calendar.DAY_OF_YEAR);
            if (day_diff == 0) {
                format_time = ResourceUtils.getString(R.string.spot11_date_today_tv);
            } else if (day_diff == 1) {
                format_time = ResourceUtils.getString(R.string.spot11_date_tomorrow_tv);
            } else if (day_diff == 2) {
                format_time = ResourceUtils.getString(R.string.spot11_date_after_tv);
            } else {
                format_time = DataConvertUtil.date2String(date, pattern);
            }
        } else {
            format_time = DataConvertUtil.date2String(date, pattern);
        }
        return format_time;
    }

    /**
     * Copies custom_nickname into the nickname. When custom_avatar is an object, its host, dir,
     * filepath and filename are joined into the avatar URL. If getJSONObject throws because the
     * key is missing or not an object, the raw custom_avatar text is stored instead. Data that
     * does not parse as JSON returns an unfilled UserBean.
     */
    public static UserBean getNickUserData(String data) {
        UserBean user = new UserBean();
        try {
            JSONObject nickObject = new JSONObject(data);
            user.setNick_name(CoreJsonUtil.parseJsonBykey(nickObject, "custom_nickname"));
            try {
                JSONObject nickAvatar = nickObject.getJSONObject("custom_avatar");
                if (nickAvatar != null) {
                    String filename = CoreJsonUtil.parseJsonBykey(nickAvatar, "filename");
                    String photo_path = CoreJsonUtil.parseJsonBykey(nickAvatar, "host") + CoreJsonUtil.parseJsonBykey(nickAvatar, "dir") +
                            CoreJsonUtil.parseJsonBykey(nickAvatar, "filepath") + filename;
                    user.setNick_avatar(photo_path);
                }
            } catch (Exception e) {
                user.setNick_avatar(CoreJsonUtil.parseJsonBykey(nickObject, "custom_avatar"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }
}
