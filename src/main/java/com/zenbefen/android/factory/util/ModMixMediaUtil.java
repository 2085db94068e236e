/*
 * Brackets a live stream's playback with statistics calls to CloudStatisticsUtil. The start call
 * sends a click event and returns the executor that keeps reporting online presence. The stop call
 * sends the watched duration and then the disconnect.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;

import java.util.concurrent.ScheduledExecutorService;

/**
 * Live statistics of the style 19 players: a click and the online timer when playing starts, the
 * watched time and the end of the online state when it stops. A null bean reports nothing.
 */
public class ModMixMediaUtil {

    /** Reports the click and starts the online timer, which the caller releases; null without a bean. */
    public static ScheduledExecutorService onLiveStatisticsAction(Context context, CloudStatisticsShareBean bean) {
        // Without a bean nothing is sent and no timer exists, so callers receive null in place of
        // an executor.
        if (bean == null) {
            return null;
        }
        CloudStatisticsUtil.sendLiveContent(context, bean, String.valueOf(CloudEvent.click));
        return CloudStatisticsUtil.sendLiveOnlineContent(context, bean);
    }

    /** Reports the time played (position in ms, sent in whole seconds) and the end of the online state. */
    public static void sendStatisticsLiveDisconnet(Context context, CloudStatisticsShareBean bean, long position) {
        if (bean == null) {
            return;
        }
        // Integer division drops partial seconds: a position of 61999 ms is sent as "61". The
        // value stays set on the bean after the call.
        bean.setData_num(String.valueOf(position / 1000));
        // The duration event goes out before the disconnect event, and both read from the same
        // bean.
        CloudStatisticsUtil.sendLiveContent(context, bean, String.valueOf(CloudEvent.duration));
        CloudStatisticsUtil.sendLiveOnDisContent(context, bean);
    }
}
