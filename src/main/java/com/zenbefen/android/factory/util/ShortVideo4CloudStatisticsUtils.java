/*
 * Turns a short-video item into a CloudStatisticsShareBean and reports it as a content event.
 * statisticsClick builds the bean with getCloudStatisticsShareBean, which fills fixed module,
 * bundle and content-type values along with the item's fields and gets the share URL from
 * getShareUrl. It then hands the bean and the operation type to NewsReportDataUtil, and sends the
 * resulting parameters through HGLNewsReport.
 */
package com.zenbefen.android.factory.util;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ShortVideo4Bean;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

public class ShortVideo4CloudStatisticsUtils {


    public static void statisticsClick(Context mContext,ShortVideo4Bean newsBean,String op_type){
        CloudStatisticsShareBean cloudStatisticsShareBean=getCloudStatisticsShareBean(newsBean);
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mContext, cloudStatisticsShareBean, op_type));
    }

    /**
     * Any exception while the bean is filled, such as a null item, is caught. The bean is then
     * returned with the fields set before the failure and default values for the rest.
     */
    public static CloudStatisticsShareBean getCloudStatisticsShareBean(ShortVideo4Bean itemBean){
        CloudStatisticsShareBean cloudStatisticsShareBean=new CloudStatisticsShareBean();
        try {
            // The item id serves as both id and content id; an empty id becomes "".
            cloudStatisticsShareBean.setId(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            cloudStatisticsShareBean.setContent_id(Util.isEmpty(itemBean.getId()) ? "" : itemBean.getId());
            cloudStatisticsShareBean.setTitle(!Util.isEmpty(itemBean.getTitle()) ? itemBean.getTitle() : "");
            cloudStatisticsShareBean.setPraise_num(itemBean.getPraiseNum());
            cloudStatisticsShareBean.setModule_id("ModShortVideo4Detail");
            // The sort id is used when present, otherwise the category id.
            cloudStatisticsShareBean.setColumn_id(TextUtils.isEmpty(itemBean.getSortId())?itemBean.getCategory_id():itemBean.getSortId());
            cloudStatisticsShareBean.setColumn_name(itemBean.getColumnName());
            cloudStatisticsShareBean.setBundle_id("contribute");
            cloudStatisticsShareBean.setShareUrl(getShareUrl(itemBean));
            // The publish time stamp wins over the update time. The value is read as seconds and
            // multiplied by 1000 to get milliseconds, so "1000" becomes 1000000 ms before
            // formatting.
            cloudStatisticsShareBean.setPublish_time(DataConvertUtil.standard_MixDetail(ConvertUtils.toLong(TextUtils.isEmpty(itemBean.getPublish_time_stamp())?itemBean.getUpdate_time():itemBean.getPublish_time_stamp())*1000L));
            cloudStatisticsShareBean.setContent_type("default");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return cloudStatisticsShareBean;
    }

    /**
     * With no default share link configured, an empty content URL gives SHARE_URL_DEFAULT.
     * Otherwise the marker and id are appended with "&" if the URL already has a query and "?" if
     * it has none, so "a/v?p=1" with id 5 becomes
     * "a/v?p=1&_hgOutLink=contribute/contributeDetail&id=5". A configured default link ignores the
     * content URL and builds the contribute page path from the id.
     */
    public static String getShareUrl(ShortVideo4Bean video4Bean){
        String contentUrl = video4Bean.getContentUrl();
        String shareUrl = "";
        if(TextUtils.isEmpty(Variable.SHARE_Default_Link)){
            if(TextUtils.isEmpty(contentUrl)) {
                shareUrl = Variable.SHARE_URL_DEFAULT;
            }else {
                if(contentUrl.contains("?")) {
                    shareUrl = contentUrl + "&_hgOutLink=contribute/contributeDetail&id="+ video4Bean.getId();
                } else {
                    shareUrl = contentUrl + "?_hgOutLink=contribute/contributeDetail&id="+ video4Bean.getId();
                }
            }
        }else {
            shareUrl = Variable.SHARE_Default_Link + "pages/contribute/index.html?id=" + video4Bean.getId();

        }
        return shareUrl;
    }


}
