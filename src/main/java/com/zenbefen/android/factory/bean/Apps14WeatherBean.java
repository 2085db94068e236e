/*
 * Carries one weather reading for the services page; each value is set one by one through its
 * setter, and all but the icon are kept as text exactly as received.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/** The weather of the services page: today's temperatures, state, icon and UV index. */
public class Apps14WeatherBean implements Serializable {
    private String areaCurrent;
    /**
     * Temperatures are strings, so comparing max against min needs parsing first; as text, "9"
     * sorts after "12".
     */
    private String tmpMax;
    private String tmpMin;
    private String tmpCurrent;
    private String humidity;
    private String weatherStatus;
    /**
     * The icon is a picture object holding a URL and size, not a bare URL string.
     */
    private IndexPicBean weatherIcon;
    private String typeface;
    private String ultraviolet;

    public void setAreaCurrent(String areaCurrent) {
        this.areaCurrent = areaCurrent;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public void setTmpCurrent(String tmpCurrent) {
        this.tmpCurrent = tmpCurrent;
    }

    public void setHumidity(String humidity) {
        this.humidity = humidity;
    }

    public void setWeatherStatus(String weatherStatus) {
        this.weatherStatus = weatherStatus;
    }

    public void setWeatherIcon(IndexPicBean weatherIcon) {
        this.weatherIcon = weatherIcon;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public void setUltraviolet(String ultraviolet) {
        this.ultraviolet = ultraviolet;
    }
}
