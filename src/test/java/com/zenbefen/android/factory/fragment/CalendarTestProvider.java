/*
 * Backs the calendar authority for tests, so calendar code can insert, query and delete rows
 * without a real device calendar. The first path segment of each URI picks the table, for example
 * events or reminders. On delete, a second segment is taken as the row id.
 */
package com.zenbefen.android.factory.fragment;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;

/** The device calendar for tests: one calendar, events and reminders in an in-memory database. */
public class CalendarTestProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null path gives an in-memory database that lives only as long as this provider
        // instance. Every provider setup therefore starts with just calendar 1.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (_id INTEGER PRIMARY KEY)");
        db.execSQL("INSERT INTO calendars VALUES (1)");
        // The columns have no declared types, so SQLite stores whatever ContentValues holds. Only
        // the columns named here can be written.
        db.execSQL("CREATE TABLE events (_id INTEGER PRIMARY KEY, " + Events.CALENDAR_ID + ", " + Events.TITLE + ", "
                + Events.DESCRIPTION + ", " + Events.DTSTART + ", " + Events.DTEND + ", " + Events.EVENT_TIMEZONE + ", "
                + Events.CUSTOM_APP_PACKAGE + ", " + Events.CUSTOM_APP_URI + ", " + Events.HAS_ALARM + ")");
        db.execSQL("CREATE TABLE reminders (_id INTEGER PRIMARY KEY, " + Reminders.EVENT_ID + ", " + Reminders.MINUTES + ", " + Reminders.METHOD + ")");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        // Selection, args and sort order go to SQLite unchanged. Grouping is not supported.
        return db.query(uri.getPathSegments().get(0), projection, selection, args, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // The row id from SQLite is appended to the given URI. For example, inserting into
        // …/events as row 5 returns …/events/5.
        return ContentUris.withAppendedId(uri, db.insert(uri.getPathSegments().get(0), null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        // For …/events/5 the path has two segments, so only row 5 is deleted and the caller's
        // selection is ignored. With one segment, the selection and args apply.
        boolean byId = uri.getPathSegments().size() > 1;
        return db.delete(uri.getPathSegments().get(0), byId ? "_id=?" : selection, byId ? new String[]{uri.getLastPathSegment()} : args);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        // Updates change nothing and report zero rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
