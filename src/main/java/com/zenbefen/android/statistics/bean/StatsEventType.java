/*
 * Operation and app-lifecycle names go out verbatim, so renaming a constant changes what every
 * report using it carries.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Operation types sent as op_type (or event_type for the app lifecycle); reports carry the name.
 */
public enum StatsEventType {
    click, like, like_cancel, collect, collect_cancel, comment, share, show, duration,
    page_start, page_end, app_launch, app_terminate, app_foreground, app_background
}
