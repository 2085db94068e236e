/*
 * Builds the subscription module's request URLs. Each one looks up a named entry in the module's
 * API map and adds the given parameters through ConfigureUtils.getUrl. The two methods differ only
 * in the entry name.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

/**
 * The subscription (harvest) module's API: its "subscribe_index" and "order_list" with parameters.
 */
public class ModHarvestApi {

    /** The sites one may subscribe to. */
    public static String getSubscribeIndex(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, "subscribe_index", params);
    }

    /** The sites ranked. */
    public static String getOrderList(Map<String, String> api_data, Map<String, String> params) {
        return ConfigureUtils.getUrl(api_data, "order_list", params);
    }
}
