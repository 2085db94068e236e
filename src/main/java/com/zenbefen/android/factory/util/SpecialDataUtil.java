/*
 * Builds CloudStatisticsShareBean objects for sharing and statistics from either a SpecialBean or
 * a SpecialContent, copying fields one to one. It also sends a click report built from a
 * SpecialBean. In the SpecialBean path, content id falls back through several bean fields, and an
 * empty bundle or module id falls back to "special". The SpecialContent path always uses "special"
 * as the bundle id and copies the other ids unchanged.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.SpecialBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;

public class SpecialDataUtil {
    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean mBean, String shareUrl) {
        // Passes a null content id, so the id is derived from the bean's own fields.
        return getCloudShareBean(mBean, null, shareUrl);
    }

    public static CloudStatisticsShareBean getCloudShareBean(SpecialBean specialBean, String contentId, String shareUrl) {
        // Returns null when specialBean is null.
        CloudStatisticsShareBean shareBean = null;
        if (specialBean != null) {
            shareBean = new CloudStatisticsShareBean();
            String content_id = contentId;
            // Content id precedence is: the explicit contentId, then publish_id, then content_id,
            // then id. For example, a null contentId with publish_id "", content_id "c9" and id
            // "7" gives "c9".
            if (TextUtils.isEmpty(content_id)) {
                content_id = specialBean.getId();
                if (!TextUtils.isEmpty(specialBean.getPublish_id())) {
                    content_id = specialBean.getPublish_id();
                } else if (!TextUtils.isEmpty(specialBean.getContent_id())) {
                    content_id = specialBean.getContent_id();
                }
            }
            shareBean.setContent_id(content_id);
            shareBean.setTitle(specialBean.getTitle());
            shareBean.setSite_id(specialBean.getSite_id());
            // An empty bundle id, like an empty module id below, is replaced with "special".
            String bundleId = TextUtils.isEmpty(specialBean.getBundle_id()) ? "special" : specialBean.getBundle_id();
            shareBean.setBundle_id(bundleId);
            shareBean.setColumn_id(specialBean.getColumn_id());
            shareBean.setColumn_name(specialBean.getColumn_name());
            // content_fromid and id both take the bean's id, whichever content id was chosen
            // above.
            shareBean.setContent_fromid(specialBean.getId());
            shareBean.setPublish_time(specialBean.getPublish_time());
            String moduleId = TextUtils.isEmpty(specialBean.getModule_id()) ? "special" : specialBean.getModule_id();
            shareBean.setModule_id(moduleId);
            shareBean.setContent_type(String.valueOf(StatsContentType.content));
            shareBean.setShareUrl(shareUrl);
            shareBean.setPraise_num(specialBean.getPraise_num());
            shareBean.setId(specialBean.getId());
            shareBean.setTrsThirdId(specialBean.getTrsThirdId());
            shareBean.setOrigin_id(specialBean.getOrigin_id());
            shareBean.setKeywords(specialBean.getKeywords());
        }
        return shareBean;

    }

    public static CloudStatisticsShareBean getCloudShareBean(SpecialContent dataItem, String shareUrl) {
        // Returns null when dataItem is null. Content id and module id are copied without any
        // fallback, and bundle id is always "special".
        CloudStatisticsShareBean shareBean = null;
        if (dataItem != null) {
            shareBean = new CloudStatisticsShareBean();
            shareBean.setTitle(dataItem.getTitle());
            shareBean.setSite_id(dataItem.getSite_id());
            String bundleId = "special";
            shareBean.setBundle_id(bundleId);
            shareBean.setColumn_id(dataItem.getColumn_id());
            shareBean.setColumn_name(dataItem.getColumn_name());
            shareBean.setContent_fromid(dataItem.getId());
            shareBean.setContent_id(dataItem.getContent_id());
            shareBean.setPublish_time(dataItem.getPublish_time());
            shareBean.setModule_id(dataItem.getModule_id());
            shareBean.setContent_type(String.valueOf(StatsContentType.content));
            shareBean.setShareUrl(shareUrl);
            shareBean.setPraise_num(dataItem.getPraise_num());
            shareBean.setId(dataItem.getId());
            shareBean.setTrsThirdId(dataItem.getTrsThirdId());
            shareBean.setOrigin_id(dataItem.getOrigin_id());
            shareBean.setKeywords(dataItem.getKeywords());
        }
        return shareBean;

    }

    public static void trackClickStatistics(Context context, SpecialBean specialBean) {
        // specialBean must not be null, because its getters run here before getCloudShareBean
        // checks for null. An empty publish_id falls through to the same fallback chain as passing
        // no content id, and content_url is used as the share URL.
        CloudStatisticsShareBean shareBean = SpecialDataUtil.getCloudShareBean(specialBean, specialBean.getPublish_id(),specialBean.getContent_url());
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(context, shareBean, String.valueOf(StatsEventType.click)));
    }

}
