/*
 * Holds the current temperature and icon-font code as text, next to a list of WeatherCloudDayBean
 * days.
 */
package com.zenbefen.android.factory.bean;

import java.util.List;

/** The group (cloud) weather answer: current temperature, icon-font code and the daily forecast. */
public class WeatherCloudBean {
    private String now_tmp;
    private String typeface;
    /**
     * Null until set, and the getter returns that same list; the days keep the order the setter
     * received.
     */
    private List<WeatherCloudDayBean> dailyBean;

    public String getNow_tmp() {
        return now_tmp;
    }

    public void setNow_tmp(String now_tmp) {
        this.now_tmp = now_tmp;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    public List<WeatherCloudDayBean> getDailyBean() {
        return dailyBean;
    }

    public void setDailyBean(List<WeatherCloudDayBean> dailyBean) {
        this.dailyBean = dailyBean;
    }
}
