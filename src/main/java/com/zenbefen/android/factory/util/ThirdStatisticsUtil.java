/*
 * Forwards a custom analytics event to MobclickAgent, passing sign as the event's label so counts
 * split per module.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/** Events for third-party statistics (Umeng). */
public class ThirdStatisticsUtil {

    /** Counts the event under the module's sign. */
    public static void onEventMAgent(Context context, String eventId, String sign) {
        MobclickAgent.onEvent(context, eventId, sign);
    }
}
