/*
 * Holds one calendar booking as a plain value: the constructor sets the id, title, start and end
 * once, and the getters only return them, with no check that end comes after start.
 */
package com.zenbefen.android.calendarprovider;

/**
 * A booking in the device calendar: its event id, title and times (ms).
 */
public class CalendarEvent {
    private long id;
    private String title;
    private long start;
    private long end;

    public CalendarEvent(long id, String title, long start, long end) {
        this.id = id;
        this.title = title;
        this.start = start;
        this.end = end;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public long getStart() {
        return start;
    }

    public long getEnd() {
        return end;
    }
}
