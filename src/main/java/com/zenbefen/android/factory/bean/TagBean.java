/*
 * A serializable holder of five strings for a tab or tag; every value is stored as given and stays
 * null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * A tab or tag from the configuration or the server: sign picks the page, title is shown.
 */
public class TagBean implements Serializable {
    private String id;
    private String name;
    private String title;
    /**
     * Kept as the exact text received; nothing here trims or normalises it.
     */
    private String sign;
    /**
     * A count kept as text, left unparsed here and null when absent.
     */
    private String column_num;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getColumn_num() {
        return column_num;
    }

    public void setColumn_num(String column_num) {
        this.column_num = column_num;
    }
}
