/*
 * Shared report key names, so that every writer and reader uses identical strings.
 */
package com.zenbefen.android.statistics.util;

/**
 * Keys of the statistics reports.
 */
public class StatsConstants {
    public static final String KEY_DATA_LNG = "data_lng";
    public static final String KEY_DATA_LAT = "data_lat";
}
