/*
 * The constant names are the reported values, so renaming one changes the data sent.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Action types sent as event_type; reports carry the name.
 */
public enum StatsActionType {
    login, menu_click, page
}
