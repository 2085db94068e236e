/*
 * Constant names go out verbatim, so renaming or re-casing one changes every report that uses it.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Content types sent as content_type; reports carry the name.
 */
public enum StatsContentType {
    content, subject, live, activity_live, channel_live, vod, column, search, menu, webpage, push,
    contribute, exit_play
}
