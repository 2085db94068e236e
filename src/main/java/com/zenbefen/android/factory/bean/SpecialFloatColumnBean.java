/*
 * Three strings carried from a topic's column data to the chip that shows them; none is checked or
 * defaulted.
 */
package com.zenbefen.android.factory.bean;

/** A column of a special topic as a chip: its name (key), own link and topic column id. */
public class SpecialFloatColumnBean {
    /**
     * Stored as given: nothing here rejects an empty name or one that repeats another chip's.
     */
    private String key;
    private String special_column_url;
    private String top_id;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getSpecial_column_url() {
        return special_column_url;
    }

    public void setSpecial_column_url(String special_column_url) {
        this.special_column_url = special_column_url;
    }

    public void setTop_id(String top_id) {
        this.top_id = top_id;
    }
}
