/*
 * Holds a single city name as a String with a plain getter and setter, and is Serializable.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** A city to pick. */
public class LocationCityBean implements Serializable {
    private String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
