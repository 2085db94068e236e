/*
 * Holds a read-only topic name plus a selected flag. The flag starts false and changes only
 * through setSelected, so the same instance can be toggled in place.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A topic that a short video can be tagged with; selected when the user picked it. */
public class ShortVideo4ThemeBean implements Serializable {
    private String name;
    private boolean selected;

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
