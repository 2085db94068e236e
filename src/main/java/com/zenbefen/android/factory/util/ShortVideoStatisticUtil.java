/*
 * Reports short-video comment events through HGLNewsReport, building the parameters with
 * NewsReportDataUtil from a CloudStatisticsShareBean and the comment event type.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

/** Statistics reports of short-video actions. */
public class ShortVideoStatisticUtil {

    /** Reports a posted comment on the item the bean describes (nothing without a bean). */
    public static void commentSucessUploadStatitic(Context context, CloudStatisticsShareBean bean) {
        // The event type is passed as the string form of StatsEventType.comment.
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, bean,
                String.valueOf(StatsEventType.comment)));
    }

    /** The same, with the comment's text. */
    public static void commentSucessUploadStatitic(Context context, String content, CloudStatisticsShareBean bean) {
        // The comment text travels only on the bean, so with a null bean it is dropped and the
        // bare report is still sent.
        if (bean != null) {
            bean.setCommentContent(content);
        }
        commentSucessUploadStatitic(context, bean);
    }
}
