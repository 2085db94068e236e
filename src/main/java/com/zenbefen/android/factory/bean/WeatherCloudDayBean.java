/*
 * Holds a day's minimum and maximum temperature as text; nothing here parses them or checks that
 * tmpMin is below tmpMax.
 */
package com.zenbefen.android.factory.bean;

/** One forecast day of the group (cloud) weather answer. */
public class WeatherCloudDayBean {
    private String tmpMin;
    private String tmpMax;

    public String getTmpMin() {
        return tmpMin;
    }

    public void setTmpMin(String tmpMin) {
        this.tmpMin = tmpMin;
    }

    public String getTmpMax() {
        return tmpMax;
    }

    public void setTmpMax(String tmpMax) {
        this.tmpMax = tmpMax;
    }
}
