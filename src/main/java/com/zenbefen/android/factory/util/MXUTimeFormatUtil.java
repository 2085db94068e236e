/*
 * Formats times for the media screens: message times are passed to DataConvertUtil, and
 * programme-guide tab labels are built from the current clock with Calendar.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/** Times of the media (MXU) screens: relative message times and the day tabs of a programme guide. */
public class MXUTimeFormatUtil {
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, since Calendar counts Sunday as 1.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** A message time (stamp or "yyyy-MM-dd HH:mm:ss") as "刚刚", "n分钟前", "n小时前" or the date. */
    public static String getChangeChengTime(String time) {
        return DataConvertUtil.standard_MixList(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * Uses the same relative format as getChangeChengTime, with a pattern chosen by the caller.
     */
    public static String format_StyleListDetail2(String time, String pattern) {
        return DataConvertUtil.standard_MixList(time, pattern);
    }

    /** Seven weekday tabs, five days back to tomorrow: index 5 is "今天", 6 "明天". */
    public static List<String> getNowWeekList(Context context) {
        List<String> list = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        // Starting five days back makes indexes 0 to 4 the past days; the calendar still advances
        // on the "今天" and "明天" steps, so the loop stays in step.
        c.add(Calendar.DAY_OF_MONTH, -5);
        for (int i = 0; i < 7; i++) {
            list.add(i == 5 ? "今天" : i == 6 ? "明天" : WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    /** Seven date tabs ("MM-dd") ending today. */
    public static List<String> getNowDateList() {
        return dates(7);
    }

    /**
     * Date tabs for a channel that keeps saveTime hours of programmes: today alone under 2 days,
     * three tabs under 6 days, else seven; the last tab is today.
     */
    public static List<String> getNowDateList(String saveTime) {
        // Hours are cut down to whole days: "120" gives 5 days and three tabs, and "144" gives 6
        // days and seven tabs.
        int days = ConvertUtils.toInt(saveTime) / 24;
        return dates(days >= 6 ? 7 : days >= 2 ? 3 : 1);
    }

    private static List<String> dates(int count) {
        List<String> list = new ArrayList<>();
        long day = 24 * 60 * 60 * 1000L;
        for (int i = count - 1; i >= 0; i--) {
            // Counting i down puts the oldest day first and today (i = 0) last; each step
            // subtracts whole 24-hour spans from now.
            list.add(DataConvertUtil.timestampToString(System.currentTimeMillis() - i * day, "MM-dd"));
        }
        return list;
    }
}
