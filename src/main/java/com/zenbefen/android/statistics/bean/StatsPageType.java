/*
 * Names go out verbatim, so renaming a constant changes the page name that is reported.
 */
package com.zenbefen.android.statistics.bean;

/**
 * Page types sent as page names; reports carry the name.
 */
public enum StatsPageType {
    apps, list_container, news_detail, news_detail_from_push, comment_list
}
