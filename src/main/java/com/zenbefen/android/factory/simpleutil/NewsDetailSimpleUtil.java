/*
 * Turns a NewsDetailBean into the bundles and statistics beans that other screens and reports
 * need. Callers set setParams and, when there is one, setItemBaseBean first, because getShareUrl
 * reads hgOutlink and getCloudStatiticsBean reads itemBaseBean. Every action (comment, share,
 * like, report) builds its CloudStatisticsShareBean through getCloudStatiticsBean, and likes go on
 * to NewsDetailLocalPraiseUtil with the app's FinalDb.
 */
package com.zenbefen.android.factory.simpleutil;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.NewsDetailBean;
import com.zenbefen.android.factory.bean.PhotosBean;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;

/**
 * What a news detail screen does with its item: comment, share, like (kept on the device) and the
 * statistics reports.
 */
public class NewsDetailSimpleUtil {
    private final Activity mActivity;
    private final String sign;
    /**
     * Null until setParams; while empty, shared links carry no page to open.
     */
    private String hgOutlink;
    private String moduleId;
    private String appId;
    private ItemBaseBean itemBaseBean;

    public NewsDetailSimpleUtil(Activity activity, String sign) {
        this.mActivity = activity;
        this.sign = sign;
    }

    /**
     * hgOutlink: the page a shared link opens (its _hgOutLink); moduleId and appId: the module and app
     * a comment belongs to (appId null: the item's bundle_id).
     */
    public void setParams(String hgOutlink, String moduleId, String appId) {
        this.hgOutlink = hgOutlink;
        this.moduleId = moduleId;
        this.appId = appId;
    }

    /** The list item that opened the screen; the statistics take its editor fields for the same item. */
    public void setItemBaseBean(ItemBaseBean itemBaseBean) {
        this.itemBaseBean = itemBaseBean;
    }

    /** Opens the comment screen for the item; with needLogin a guest signs in first. */
    public void goCommentActivity(final String sign, NewsDetailBean bean, String id, String moduleSignForApi, boolean needLogin) {
        // Captured by the login callback, so the same extras reach the comment screen after
        // sign-in.
        final Bundle extra = new Bundle();
        extra.putString("sign", sign);
        extra.putString("content_id", id);
        extra.putString("content_title", bean.getTitle());
        extra.putString("mod_uniqueid", moduleId);
        // An empty or null appId falls back to the item's bundle_id.
        extra.putString("app_uniqueid", TextUtils.isEmpty(appId) ? bean.getBundle_id() : appId);
        extra.putString("column_id", bean.getColumn_id());
        extra.putString("moduleSignForApi", moduleSignForApi);
        extra.putString("comment_content_url", bean.getContent_url());
        extra.putSerializable("CloudStatisticsbean", getCloudStatiticsBean(bean));
        // Only a guest with needLogin goes through login; the comment screen then opens from the
        // login callback.
        if (needLogin && TextUtils.isEmpty(Variable.SETTING_USER_TOKEN)) {
            LoginUtil.getInstance(mActivity).goLogin(sign, context -> Go2Util.goToComment(mActivity, sign, false, extra));
        } else {
            Go2Util.goToComment(mActivity, sign, false, extra);
        }
    }

    /** Opens the share page for the item; extras (e.g. which menu items show) join the share bundle. */
    public void goShareActivity(String sign, NewsDetailBean bean, String id, boolean isAudio, Bundle extras) {
        Bundle bundle = new Bundle();
        bundle.putString("title", bean.getTitle());
        bundle.putString("brief", bean.getBrief());
        bundle.putString("pic_url", bean.getImgUrl());
        bundle.putString("content_url", getShareUrl(bean, id));
        CloudStatisticsShareBean statistics = getCloudStatiticsBean(bean);
        // Only the share bean is marked as audio; the comment and report beans never are.
        statistics.setAudio(isAudio);
        bundle.putSerializable("CloudStatisticsbean", statistics);
        if (extras != null) {
            // putAll runs last, so an extra with the same key replaces the title, url or
            // statistics put above.
            bundle.putAll(extras);
        }
        Go2Util.goShareActivity(mActivity, sign, bundle, null);
    }

    /** Likes the item: one more like on its count, kept on the device and reported. Returns the new count. */
    public String goPraise(NewsDetailBean bean) {
        // Example: a count of "5" becomes "6"; the bean already holds the new count when
        // onPraiseAction runs.
        String count = String.valueOf(ConvertUtils.toInt(bean.getPraiseCount()) + 1);
        bean.setPraiseCount(count);
        NewsDetailLocalPraiseUtil.onPraiseAction(this, Util.getFinalDb(), bean);
        return count;
    }

    /** Reports an action (a StatsEventType) on the item. */
    public void onStatiticsAction(NewsDetailBean bean, String opType) {
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(mActivity, getCloudStatiticsBean(bean), opType));
    }

    /** The statistics of a photo story. */
    public CloudStatisticsShareBean getPhotosBean(PhotosBean bean) {
        return getCloudStatiticsBean(bean);
    }

    public CloudStatisticsShareBean getCloudStatiticsBean(NewsDetailBean bean) {
        CloudStatisticsShareBean statistics = new CloudStatisticsShareBean();
        // A null bean gives an empty statistics bean instead of throwing.
        if (bean == null) {
            return statistics;
        }
        statistics.setId(bean.getId());
        statistics.setContent_id(bean.getId());
        statistics.setTitle(bean.getTitle());
        statistics.setSite_id(bean.getSite_id());
        statistics.setContent_fromid(bean.getContent_fromid());
        statistics.setPublish_time(bean.getPublish_time());
        statistics.setColumn_id(bean.getColumn_id());
        statistics.setColumn_name(bean.getColumn_name());
        statistics.setBundle_id(bean.getBundle_id());
        statistics.setModule_id(bean.getModule_id());
        statistics.setShareUrl(getShareUrl(bean, bean.getId()));
        statistics.setPraise_num(bean.getPraiseCount());
        // The list item is used only when its id equals the bean's; TextUtils.equals also counts
        // two null ids as equal. Otherwise the detail's own fields fill these.
        ItemBaseBean item = itemBaseBean != null && TextUtils.equals(itemBaseBean.getId(), bean.getId()) ? itemBaseBean : bean;
        statistics.setTrsThirdId(item.getTrsThirdId());
        statistics.setEditor(item.getEditor());
        statistics.setAuthor(item.getAuthor());
        statistics.setOrigin_id(item.getOrigin_id());
        statistics.setKeywords(item.getKeywords());
        return statistics;
    }

    /** The item's link with the page to open (e.g. "a?b=1" gives "a?b=1&_hgOutLink=vod/VideoDetail&id=5"). */
    private String getShareUrl(NewsDetailBean bean, String id) {
        String url = bean.getContent_url();
        if (TextUtils.isEmpty(url)) {
            // Without a content url the default share link is used, and no page or id is added.
            return Variable.SHARE_URL_DEFAULT;
        }
        // With no "?" the join uses one: "a" with hgOutlink "x" and id "5" gives
        // "a?_hgOutLink=x&id=5"; an empty hgOutlink leaves the url as is.
        return TextUtils.isEmpty(hgOutlink) ? url : url + (url.contains("?") ? "&" : "?") + "_hgOutLink=" + hgOutlink + "&id=" + id;
    }
}
