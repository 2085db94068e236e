/*
 * Holds one category name as a String behind a getter only; with no setter it stays null unless
 * written directly.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A category of short videos. */
public class ShortVideo4SortBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
