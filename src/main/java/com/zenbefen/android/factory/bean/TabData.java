/*
 * Fixes a title and a tag at construction; with no setters, a changed tab has to be a new
 * instance.
 */
package com.zenbefen.android.factory.bean;

/**
 * One tab of a column bar: its title and the object the page behind it is built from.
 */
public class TabData {
    private String title;
    /**
     * Typed Object, so readers must cast it back to what was passed in; a wrong cast throws
     * ClassCastException.
     */
    private Object tag;

    public TabData(String title, Object tag) {
        this.title = title;
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public Object getTag() {
        return tag;
    }
}
