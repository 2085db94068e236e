/*
 * Reads two live-screen settings from a module's configuration map through ConfigureUtils,
 * supplying a default for each. Also builds the statistics record for a live channel.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.statistics.bean.StatsContentType;

import java.util.Map;

/**
 * Settings and statistics data of the live screens.
 */
public class LiveUtil {

    /** "1" when the live detail uses its newer look (attrs/liveDetailStyle). */
    public static String LoadLiveDetailStyle(Map<String, String> module_data) {
        return ConfigureUtils.getMultiValue(module_data, "attrs/liveDetailStyle", "0");
    }

    /** Background colour of the programme lists (attrs/listBackground, white by default). */
    public static int ColorListbackgroundColor(Map<String, String> module_data) {
        // The default is passed as a colour string, and the result comes back as an int colour.
        return ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#ffffff");
    }

    /** The statistics record of a watched channel. */
    public static CloudStatisticsShareBean getCloudShareBean(LiveChannelBean bean) {
        CloudStatisticsShareBean statisticsBean = new CloudStatisticsShareBean();
        // The channel id fills both id and content_id. bundle_id and the statistics sign are both
        // the fixed "live".
        statisticsBean.setId(bean.getId());
        statisticsBean.setBundle_id("live");
        statisticsBean.setContent_id(bean.getId());
        statisticsBean.setTitle(bean.getName());
        statisticsBean.setStsatis_sign("live");
        statisticsBean.setContent_type(String.valueOf(StatsContentType.live));
        return statisticsBean;
    }
}
