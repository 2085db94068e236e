/*
 * Formats and parses times with a fresh SimpleDateFormat on each call, in Locale.CHINA and the
 * default time zone. Text input goes through toMillis, which treats up to 13 digits as a stamp and
 * otherwise tries a date pattern, returning -1 on failure. formatTime retries with the common
 * patterns, while standard_MixList and getRefrshTime turn the result into relative labels such as
 * minutes or hours ago.
 */
package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates and times as the lists and programme guides show them. Times given as text are either
 * a numeric stamp (10 digits or fewer: seconds, else milliseconds) or a date in the stated pattern.
 */
public class DataConvertUtil {
    /**
     * The longest pattern comes first because parse ignores trailing text: trying yyyy-MM-dd first
     * would accept a full date-time and drop its clock time.
     */
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    public static String getNowTime(String pattern) {
        return timestampToString(System.currentTimeMillis(), pattern);
    }

    public static String timestampToString(long millis, String pattern) {
        return date2String(new Date(millis), pattern);
    }

    public static String date2String(Date date, String pattern) {
        // A new formatter on each call means no formatter is shared between threads, since
        // SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /** Milliseconds of the text read with the pattern; 0 when it does not parse. */
    public static long stringToTimestamp(String time, String pattern) {
        Date date = parse(time, pattern);
        return date == null ? 0 : date.getTime();
    }

    /** Whether time1 is later than time2, both read with the pattern; false when either does not parse. */
    public static boolean compareTime(String time1, String time2, String pattern) {
        Date d1 = parse(time1, pattern);
        Date d2 = parse(time2, pattern);
        return d1 != null && d2 != null && d1.after(d2);
    }

    /** Whether the first stamp is later than the second. */
    public static boolean compareTimestamp(long time1, long time2) {
        return time1 > time2;
    }

    /** The time (a stamp or a date of the usual patterns) in the pattern; the text itself when it is neither. */
    public static String formatTime(String time, String pattern) {
        long millis = toMillis(time, null);
        // Stamps are tried first (pattern null), then each pattern in turn until one gives a
        // non-negative value.
        for (int i = 0; millis < 0 && i < DATE_PATTERNS.length; i++) {
            millis = toMillis(time, DATE_PATTERNS[i]);
        }
        // A parsed time before the epoch is negative, so it counts as unparsed and the text is
        // returned.
        return millis < 0 ? time : timestampToString(millis, pattern);
    }

    public static String setFormatData(String time, String pattern) {
        return formatTime(time, pattern);
    }

    /** A publication time for the statistics: "yyyy-MM-dd HH:mm:ss". */
    public static String standard_MixDetail(long millis) {
        return timestampToString(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** A list's time (a stamp or a date in the pattern) as the relative text of getRefrshTime. */
    public static String standard_MixList(String time, String pattern) {
        long millis = toMillis(time, pattern);
        // The pattern both reads a date text and formats times older than a day; unreadable text
        // comes back unchanged, and null comes back as "".
        return millis < 0 ? (time == null ? "" : time) : getRefrshTime(millis, pattern);
    }

    /** "刚刚" within a minute, "n分钟前" within an hour, "n小时前" within a day, else the date in the pattern. */
    public static String getRefrshTime(long millis, String pattern) {
        long diff = System.currentTimeMillis() - millis;
        // A negative difference, meaning a time in the future, skips all three labels and shows
        // the formatted date.
        if (diff >= 0 && diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff >= 0 && diff < 60 * 60 * 1000L) {
            // Integer division rounds down: 150000 ms gives "2分钟前", and 3.5 hours gives "3小时前".
            return diff / (60 * 1000L) + "分钟前";
        } else if (diff >= 0 && diff < 24 * 60 * 60 * 1000L) {
            return diff / (60 * 60 * 1000L) + "小时前";
        }
        return timestampToString(millis, pattern);
    }

    /** The day relative to today: "今天", "昨天", "前天", "n天前", or "n天后" for a later day. */
    public static String getDaysBetween(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar today = Calendar.getInstance();
        for (Calendar c : new Calendar[]{day, today}) {
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        // Both midnights are subtracted and the result rounded, so a 23- or 25-hour day across a
        // daylight-saving change still counts as one day (23/24 rounds to 1).
        long days = Math.round((today.getTimeInMillis() - day.getTimeInMillis()) / (24 * 60 * 60 * 1000.0));
        if (days == 0) {
            return "今天";
        } else if (days == 1) {
            return "昨天";
        } else if (days == 2) {
            return "前天";
        }
        // All future days use n天后, e.g. -1 gives "1天后"; there is no special word for tomorrow.
        return days > 0 ? days + "天前" : -days + "天后";
    }

    /** A length in seconds as "mm:ss", or "h:mm:ss" from an hour on. */
    public static String getAudioTime(long seconds) {
        // For example, 3725 gives 1, 2 and 5, shown as "1:02:05", and 125 gives "02:05".
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%d:%02d:%02d", h, m, s) : String.format(Locale.US, "%02d:%02d", m, s);
    }

    private static Date parse(String time, String pattern) {
        if (time == null) {
            return null;
        }
        try {
            // SimpleDateFormat is lenient by default, so out-of-range fields such as month 13 roll
            // over instead of failing.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /** A stamp in milliseconds, or the text read with the pattern (none: stamps only); -1 when neither. */
    private static long toMillis(String time, String pattern) {
        if (time == null) {
            return -1;
        }
        String t = time.trim();
        // Up to 10 digits are read as seconds and up to 13 as milliseconds, e.g. "90" becomes
        // 90000. Texts of 14 or more digits fail the match and go to the pattern.
        if (t.matches("\\d{1,13}")) {
            return t.length() <= 10 ? Long.parseLong(t) * 1000 : Long.parseLong(t);
        }
        Date date = pattern == null ? null : parse(t, pattern);
        return date == null ? -1 : date.getTime();
    }
}
