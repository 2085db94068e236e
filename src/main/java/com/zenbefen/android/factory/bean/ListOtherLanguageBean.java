/*
 * Holds one language choice as two strings, a type value and a display name, with no check that
 * the type is one the app knows.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A language choice: its type (e.g. Mongolian, Tibetan) and name. */
public class ListOtherLanguageBean implements Serializable {
    private String type;
    private String name;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
