/*
 * Books programmes as events in the device calendar through the CalendarContract provider, and
 * finds them again later. A booking is matched by three columns together: the app package in
 * CUSTOM_APP_PACKAGE, the title, and the start time taken from update_time. isOrder and
 * cancelOrder(sign, bean) therefore find what setOrder wrote only while the title and update_time
 * stay the same. Every provider call sits inside a catch-all, so a missing permission or provider
 * gives false or an empty list instead of an exception.
 */
package com.zenbefen.android.factory.util;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.bean.FavorBean;
import com.zenbefen.android.util.ConvertUtils;

import java.util.ArrayList;
import java.util.TimeZone;

/**
 * Programme bookings kept as events of the device calendar, marked with the app's package, each
 * with a reminder 5 minutes before. Without calendar access nothing is booked and nothing listed.
 */
public class AppointmentUtil {
    /** An event without its own end lasts an hour. */
    private static final long DEFAULT_LENGTH = 60 * 60 * 1000L;
    /**
     * Selection for every event this app created; its single argument is the package name.
     */
    private static final String MINE = CalendarContract.Events.CUSTOM_APP_PACKAGE + "=?";
    /**
     * Adds title and start time to MINE; sameArgs supplies the three values in this order.
     */
    private static final String SAME = MINE + " AND " + CalendarContract.Events.TITLE + "=? AND " + CalendarContract.Events.DTSTART + "=?";

    /** Whether the programme (title, start in favorBean.update_time) is booked. */
    public static boolean isOrder(Context context, FavorBean bean) {
        // Only the _ID column is fetched, because only the row count matters.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI, new String[]{CalendarContract.Events._ID},
                SAME, sameArgs(context, bean), null)) {
            return c != null && c.getCount() > 0;
        } catch (Exception e) {
            // A SecurityException raised when calendar permission is missing also ends here, as
            // "not booked".
            return false;
        }
    }

    /**
     * Books from update_time (in ms) for DEFAULT_LENGTH; e.g. a start of 1000 gives an end of
     * 3601000.
     */
    public static boolean setOrder(Context context, String sign, FavorBean bean) {
        long start = ConvertUtils.toLong(bean.getUpdate_time());
        return addEvent(context, bean, start, start + DEFAULT_LENGTH);
    }

    /** As setOrder, ending at favorBean.endTime (ms). */
    public static boolean setOrderWithEndTime(Context context, String sign, FavorBean bean) {
        long start = ConvertUtils.toLong(bean.getUpdate_time());
        long end = ConvertUtils.toLong(bean.getEndTime());
        // An end that is not later than the start falls back to the one-hour length; e.g. an end
        // equal to the start still gets start + 3600000.
        return addEvent(context, bean, start, end > start ? end : start + DEFAULT_LENGTH);
    }

    public static boolean cancelOrder(Context context, String sign, FavorBean bean) {
        try {
            // Deletes every row that matches package, title and start, so duplicate bookings of
            // one programme all go; the result is true when at least one row was removed.
            return context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI, SAME, sameArgs(context, bean)) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Deletes by the event's own id, as carried in the CalendarEvent items from getUserEventList;
     * the package is not checked here.
     */
    public static boolean cancelOrder(Context context, long eventId) {
        try {
            return context.getContentResolver().delete(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId), null, null) > 0;
        } catch (Exception e) {
            return false;
        }
    }

    /** The app's bookings, soonest first. */
    public static ArrayList<CalendarEvent> getUserEventList(Context context) {
        ArrayList<CalendarEvent> list = new ArrayList<>();
        try (Cursor c = context.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                new String[]{CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.DTEND},
                MINE, new String[]{context.getPackageName()}, CalendarContract.Events.DTSTART + " ASC")) {
            // c can be null when the provider is unavailable; the loop then adds nothing.
            while (c != null && c.moveToNext()) {
                // The column indices follow the projection order: id, title, start, end.
                list.add(new CalendarEvent(c.getLong(0), c.getString(1), c.getLong(2), c.getLong(3)));
            }
        } catch (Exception e) {
            // A failure part-way discards the rows already read, so callers never get a partial
            // list.
            list.clear();
        }
        return list;
    }

    private static String[] sameArgs(Context context, FavorBean bean) {
        // DTSTART is compared as the text of the same number that addEvent stored, so both sides
        // convert update_time through ConvertUtils.toLong in the same way.
        return new String[]{context.getPackageName(), bean.getTitle(), String.valueOf(ConvertUtils.toLong(bean.getUpdate_time()))};
    }

    private static boolean addEvent(Context context, FavorBean bean, long start, long end) {
        // Takes the first calendar the provider returns; with no calendar at all, nothing is
        // booked.
        try (Cursor c = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (c == null || !c.moveToFirst()) {
                return false;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.CALENDAR_ID, c.getLong(0));
            event.put(CalendarContract.Events.TITLE, bean.getTitle());
            event.put(CalendarContract.Events.DESCRIPTION, bean.getBrief());
            event.put(CalendarContract.Events.DTSTART, start);
            event.put(CalendarContract.Events.DTEND, end);
            // The provider needs a time zone for events that are not all-day; the device's current
            // zone is used.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            // This package tag is what MINE and SAME match on later.
            event.put(CalendarContract.Events.CUSTOM_APP_PACKAGE, context.getPackageName());
            event.put(CalendarContract.Events.CUSTOM_APP_URI, bean.getContent_url());
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            Uri uri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (uri == null) {
                return false;
            }
            ContentValues reminder = new ContentValues();
            // parseId reads the new event's id from the end of the URI returned by the insert.
            reminder.put(CalendarContract.Reminders.EVENT_ID, ContentUris.parseId(uri));
            reminder.put(CalendarContract.Reminders.MINUTES, 5);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            // The result of the reminder insert does not change the return value; true means the
            // event row exists.
            context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
