/*
 * Each report is a parameter map from NewsReportDataUtil passed to
 * HGLNewsReport.sendNewsReportWithDict. The heartbeat runs on a scheduled executor from
 * ThreadPoolUtil. Nothing here stops the heartbeat, so it keeps sending until the caller shuts
 * down the returned service.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.HashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Live statistics: a content event, the online heartbeat while watching and the end of watching.
 */
public class CloudStatisticsUtil {
    /** Seconds between two online heartbeats. */
    private static final int HEART_LEN = 60;

    public static void sendLiveContent(Context context, CloudStatisticsShareBean bean, String opType) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getLiveContentParams(context, bean, opType));
    }

    /** Sends a heartbeat now and every HEART_LEN seconds; the caller releases the returned timer. */
    public static ScheduledExecutorService sendLiveOnlineContent(Context context, final CloudStatisticsShareBean bean) {
        if (bean == null) {
            // A null bean starts no timer, so callers must handle a null return.
            return null;
        }
        return ThreadPoolUtil.executeScheduleAtFixedRate(new Runnable() {
            @Override
            public void run() {
                // Every beat reports the same id and title and passes HEART_LEN as the text "60".
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getChannelLiveParams(bean.getId(), bean.getTitle(), String.valueOf(HEART_LEN)));
            }
        }, 0, HEART_LEN * 1000L);
    }

    /** Reports that the user stopped watching the item. */
    public static void sendLiveOnDisContent(Context context, CloudStatisticsShareBean bean) {
        if (bean == null) {
            return;
        }
        // The exit parameters come from NewsReportDataUtil, and the item's id and title are added
        // before sending.
        HashMap<String, Object> params = NewsReportDataUtil.getExitPlayParams();
        params.put("data_content_id", bean.getId());
        params.put("data_title", bean.getTitle());
        HGLNewsReport.sendNewsReportWithDict(params);
    }
}
