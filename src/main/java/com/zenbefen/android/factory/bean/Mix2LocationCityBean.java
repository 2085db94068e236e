/*
 * Holds a group name, an expanded flag and the group's LocationCityBean children, and is
 * Serializable; the child type is Serializable too.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;
import java.util.ArrayList;

/** A group of cities (e.g. a province) that opens to show them. */
public class Mix2LocationCityBean implements Serializable {
    private String city;
    /**
     * Starts false and changes only through setSpread.
     */
    private boolean spread;
    /**
     * No setter exists, so this list is null unless the field is written directly.
     */
    private ArrayList<LocationCityBean> childs_column_data;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isSpread() {
        return spread;
    }

    public void setSpread(boolean spread) {
        this.spread = spread;
    }

    public ArrayList<LocationCityBean> getChilds_column_data() {
        return childs_column_data;
    }
}
