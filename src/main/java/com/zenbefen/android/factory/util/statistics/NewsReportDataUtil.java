/*
 * Builds the key-value maps that the statistics reporter uploads for user actions such as tab and
 * column clicks, content views, shares, pushes, ads, page starts and ends, and app lifecycle
 * changes. Most builders start from getAppInfos, which reads device, app, location and user fields
 * from static Variable state, shared preferences and Util helpers. They then put event keys such
 * as op_type, content_type, event_type and data_tab_name on top, so a later put with the same key
 * wins. The tab name comes from getCurrentTabName, which looks up the current main tab index in
 * ConfigureUtils.mAppList. Only adStatistic and onTabClick send a map themselves through
 * HGLNewsReport; the other methods return it for the caller to extend or send, and the
 * contribution, live, exit-play, news-action and server builders skip the device fields entirely.
 */
package com.zenbefen.android.factory.util.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.ItemBaseBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.bean.SliderDataBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.StatsConstants;
import com.zenbefen.android.util.DeviceUtils;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SharedPreferenceService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every member is static and the class keeps no mutable state of its own; each call builds a fresh
 * HashMap, so callers may add or overwrite keys before sending without affecting other calls.
 */
@SuppressWarnings("ALL")
public class NewsReportDataUtil {
    public static final String MODULESIGN_LIVE = "live";
    public static final String MODULESIGN_SPOT = "spot";

    /**
     * Builds a module-show event. module_id always goes into a small inner map, and bundle and
     * site_id join it only when non-empty; that map is serialized to JSON and wrapped by
     * getModuleDataJson into the data_content string. The outer map carries the device fields,
     * op_type action_module_show, the module path from sign and the column name. For module "m1",
     * bundle "" and site "3", the inner JSON holds only module and site_id.
     */
    public static HashMap<String, Object> getModuleParams(Context mContext, String sign, String column_name, String module_id, String bundle, String site_id) {
        HashMap<String, Object> moduleMap = new HashMap<>();
        moduleMap.put("module", module_id);
        if (!TextUtils.isEmpty(bundle)) {
            moduleMap.put("id", bundle);
        }
        if (!TextUtils.isEmpty(site_id)) {
            moduleMap.put("site_id", site_id);
        }
        // The module fields live only inside data_content and never appear as top-level keys, so
        // readers of the outer map find module, id and site_id nested in text.
        HashMap<String, Object> map = NewsReportDataUtil.getAppInfos(mContext);
        map.put("op_type", "action_module_show");
        map.put("data_module_path", sign);
        map.put("data_column_name", column_name);
        // data_content is a JSON string rather than a nested map, so the reporter receives it as
        // plain text inside the outer parameters.
        map.put("data_content", getModuleDataJson(mContext, JsonUtil.map2json(moduleMap)));
        return map;
    }

    /**
     * Column click event: the bundle id is fixed to regColumn for every column tap, and
     * is_home_page is evaluated from ConfigureUtils at call time, giving "1" or "0".
     */
    public static HashMap<String, Object> getColumnParams(Context mContext, String column_id, String column_name, String title) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.column));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_tab_name", getCurrentTabName());
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_bundle_id", "regColumn");
        params.put("data_title", title);
        params.put("is_home_page", ConfigureUtils.isHomePage() ? "1" : "0");//是否是首页
        return params;
    }

    /**
     * Search click: the query text travels as data_title, and unlike the column builder no tab
     * name or column fields are added.
     */
    public static HashMap<String, Object> getSearchParams(Context mContext, String param) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.search));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_title", param);
        return params;
    }

    /**
     * Content event from a list item. A null bean returns an empty map without even the device
     * fields, so a caller can tell that case by the missing op_type. Otherwise op_type is whatever
     * the caller passes, and each bean field is copied as-is, nulls included, since HashMap
     * accepts null values.
     */
    public static HashMap<String, Object> getContentDataParams(Context mContext, ItemBaseBean itemBaseBean, String op_type) {
        if (itemBaseBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", op_type);
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", itemBaseBean.getSite_id());
        params.put("data_content_id", itemBaseBean.getId());
        params.put("data_content_fromid", itemBaseBean.getContent_fromid());
        params.put("data_title", itemBaseBean.getTitle());
        params.put("data_publish_time", itemBaseBean.getPublish_time());
        params.put("data_column_id", itemBaseBean.getColumn_id());
        params.put("data_column_name", itemBaseBean.getColumn_name());
        params.put("data_bundle_id", itemBaseBean.getBundle_id());
        params.put("module_id", itemBaseBean.getModule_id());
        // create_time is whole seconds since the epoch as a string: 1700000000999 ms divided by
        // 1000 truncates to "1700000000".
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("share_url", itemBaseBean.getContent_url());
        params.put("trs_third_id", itemBaseBean.getTrsThirdId());
        params.put("editor", itemBaseBean.getEditor());
        params.put("author", itemBaseBean.getAuthor());
        params.put("origin_id", itemBaseBean.getOrigin_id());
        params.put("keywords", itemBaseBean.getKeywords());

        return params;
    }

    /**
     * Delegates with -1 for both times, which the positive checks in the full overload turn into
     * leaving out the enter and leave page keys.
     */
    public static HashMap<String, Object> getContentDataParams(Context mContext,
                                                               CloudStatisticsShareBean cloudStatisticsShareBean, String opType) {
        return getContentDataParams(mContext, cloudStatisticsShareBean, opType, -1, -1);
    }

    /**
     * Main content-detail builder; a null bean yields an empty map. Besides the shared content
     * fields it adds the referring page, push rid, source id and the enter/exit condition, and the
     * column id string "false" is reported as "0", while any other value, null or empty included,
     * passes through unchanged.
     */
    public static HashMap<String, Object> getContentDataParams(Context mContext,
                                                               CloudStatisticsShareBean cloudStatisticsShareBean, String opType, long beginTime, long endTime) {
        if (cloudStatisticsShareBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", opType);
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        // The comparison is against the string form of StatsEventType.comment, so opType must be
        // exactly that name for the comment text to be included.
        if(TextUtils.equals(opType, String.valueOf(StatsEventType.comment))){
            params.put("data_comment_content", cloudStatisticsShareBean.getCommentContent());
        }
        params.put("come_from_which_pages", cloudStatisticsShareBean.getComeFromWhichPage());
        // The times are stored as Long values, not strings, and only when positive; 0 or -1 means
        // the time is unknown and the key is omitted.
        if (beginTime > 0) {
            params.put("data_enter_page_time", beginTime);
        }
        if (endTime > 0) {
            params.put("data_leave_page_time", endTime);
        }
        params.put("site_id", cloudStatisticsShareBean.getSite_id());
        params.put("source_id", cloudStatisticsShareBean.getSource_id());
        params.put("data_content_id", cloudStatisticsShareBean.getContent_id());
        params.put("data_content_push_id", cloudStatisticsShareBean.getRid());
        params.put("data_content_fromid", cloudStatisticsShareBean.getContent_fromid());
        params.put("data_title", cloudStatisticsShareBean.getTitle());
        params.put("data_publish_time", cloudStatisticsShareBean.getPublish_time());
        //判断栏目Id
        params.put("data_column_id", TextUtils.equals(cloudStatisticsShareBean.getColumn_id(), "false") ? "0" : cloudStatisticsShareBean.getColumn_id());
        params.put("data_column_name", cloudStatisticsShareBean.getColumn_name());
        params.put("data_bundle_id", cloudStatisticsShareBean.getBundle_id());
        params.put("module_id", cloudStatisticsShareBean.getModule_id());
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("share_url", cloudStatisticsShareBean.getShareUrl());
        params.put("trs_third_id", cloudStatisticsShareBean.getTrsThirdId());
        params.put("editor", cloudStatisticsShareBean.getEditor());
        params.put("author", cloudStatisticsShareBean.getAuthor());
        params.put("origin_id", cloudStatisticsShareBean.getOrigin_id());
        params.put("keywords", cloudStatisticsShareBean.getKeywords());
        params.put("data_enter_exit_page", cloudStatisticsShareBean.getEnterExitype());// 内容页进出条件
        // is_audio is written as "1" only for audio content; for other content the key is absent
        // rather than "0".
        if (cloudStatisticsShareBean.isAudio()) {
            /**记录是否有音频**/
            params.put("is_audio", "1");
        }
        return params;
    }

    /**
     * Share event from a detail bean; a null bean returns an empty map. The platform names
     * FaceBook and LINE are rewritten to facebook and line, and any other name, including null, is
     * stored unchanged, so "SMS" stays "SMS".
     */
    public static HashMap<String, Object> getContentShareParams(Context mContext,
                                                                CloudStatisticsShareBean cloudStatisticsShareBean, String sharePlatName) {
        if (cloudStatisticsShareBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.share));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        // TextUtils.equals is case-sensitive, so "Facebook" with a lowercase b falls through to
        // the else branch and is kept exactly as given.
        if (TextUtils.equals("FaceBook", sharePlatName)) {
            params.put("share_type", "facebook");
        } else if (TextUtils.equals("LINE", sharePlatName)) {
            params.put("share_type", "line");
        } else {
            params.put("share_type", sharePlatName);
        }
        params.put("share_url", cloudStatisticsShareBean.getShareUrl());
        params.put("site_id", cloudStatisticsShareBean.getSite_id());
        params.put("data_content_id", cloudStatisticsShareBean.getContent_id());
        params.put("data_content_push_id", cloudStatisticsShareBean.getRid());
        params.put("data_content_fromid", cloudStatisticsShareBean.getContent_fromid());
        params.put("data_title", cloudStatisticsShareBean.getTitle());
        params.put("data_publish_time", cloudStatisticsShareBean.getPublish_time());
        params.put("data_column_id", cloudStatisticsShareBean.getColumn_id());
        params.put("data_column_name", cloudStatisticsShareBean.getColumn_name());
        params.put("data_bundle_id", cloudStatisticsShareBean.getBundle_id());
        params.put("module_id", cloudStatisticsShareBean.getModule_id());
        params.put("author", cloudStatisticsShareBean.getAuthor());
        params.put("editor", cloudStatisticsShareBean.getEditor());
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("editor", cloudStatisticsShareBean.getEditor());
        params.put("author", cloudStatisticsShareBean.getAuthor());
        params.put("origin_id", cloudStatisticsShareBean.getOrigin_id());
        params.put("keywords", cloudStatisticsShareBean.getKeywords());
        return params;
    }

    /**
     * Slider tap from a SliderDataBean: the same core content fields as the list-item builder but
     * without share URL, author, editor or keywords; a null bean gives an empty map.
     */
    public static HashMap<String, Object> getSliderDataParams(Context mContext, SliderDataBean sliderDataBean) {
        if (sliderDataBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", sliderDataBean.getSite_id());
        params.put("data_content_id", sliderDataBean.getId());
        params.put("data_content_fromid", sliderDataBean.getContent_fromid());
        params.put("data_title", sliderDataBean.getTitle());
        params.put("data_publish_time", sliderDataBean.getPublish_time());
        params.put("data_column_id", sliderDataBean.getColumn_id());
        params.put("data_column_name", sliderDataBean.getColumn_name());
        params.put("data_bundle_id", sliderDataBean.getBundle_id());
        params.put("module_id", sliderDataBean.getModule_id());
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        return params;
    }

    /**
     * Slider tap from an ItemBaseBean; like the overload above but it also reports the item's
     * content_url as share_url.
     */
    public static HashMap<String, Object> getSliderDataParams(Context mContext, ItemBaseBean itemBaseBean) {
        if (itemBaseBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", itemBaseBean.getSite_id());
        params.put("data_content_id", itemBaseBean.getId());
        params.put("data_content_fromid", itemBaseBean.getContent_fromid());
        params.put("data_title", itemBaseBean.getTitle());
        params.put("data_publish_time", itemBaseBean.getPublish_time());
        params.put("data_column_id", itemBaseBean.getColumn_id());
        params.put("data_column_name", itemBaseBean.getColumn_name());
        params.put("data_bundle_id", itemBaseBean.getBundle_id());
        params.put("module_id", itemBaseBean.getModule_id());
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("share_url", itemBaseBean.getContent_url());
        return params;
    }

    /**
     * Fallback content event with content_type "default". Unlike the other bean builders it has no
     * null check, so the bean must be non-null or getId throws a NullPointerException. It reports
     * getId rather than getContent_id, and sends no site_id, fromid or push id.
     */
    public static HashMap<String, Object> getDefaultContentParams(Context mContext,
                                                                  CloudStatisticsShareBean cloudStatisticsShareBean, String opType) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", opType);
        params.put("content_type", "default");
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        if(TextUtils.equals(opType, String.valueOf(StatsEventType.comment))){
            params.put("data_comment_content", cloudStatisticsShareBean.getCommentContent());
        }
        params.put("data_content_id", cloudStatisticsShareBean.getId());
        params.put("data_publish_time", cloudStatisticsShareBean.getPublish_time());
        String column_id = cloudStatisticsShareBean.getColumn_id();
        // Both column keys depend on column_id alone: with a null or empty id neither is added,
        // even when a column name is known.
        if (!TextUtils.isEmpty(column_id))
            params.put("data_column_id", column_id);
        if (!TextUtils.isEmpty(column_id))
            params.put("data_column_name", cloudStatisticsShareBean.getColumn_name());
        params.put("data_title", cloudStatisticsShareBean.getTitle());
        params.put("data_bundle_id", cloudStatisticsShareBean.getBundle_id());
        params.put("module_id", cloudStatisticsShareBean.getModule_id());
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("share_url", cloudStatisticsShareBean.getShareUrl());
        params.put("editor", cloudStatisticsShareBean.getEditor());
        params.put("author", cloudStatisticsShareBean.getAuthor());
        params.put("origin_id", cloudStatisticsShareBean.getOrigin_id());
        params.put("keywords", cloudStatisticsShareBean.getKeywords());
        return params;
    }

    /**
     * Live-content event with the same effect as the public getDuraContentParams below: the bean's
     * fields, including its own content_type and share URL, are forwarded to the twelve-argument
     * builder, and a null bean returns an empty map.
     */
    public static HashMap<String, Object> getLiveContentParams(Context mContext,
                                                               CloudStatisticsShareBean cloudStatisticsShareBean, String opType) {
        return cloudStatisticsShareBean != null ? NewsReportDataUtil.getDuraContentParams(mContext, cloudStatisticsShareBean.getSite_id(),
                cloudStatisticsShareBean.getId(), cloudStatisticsShareBean.getContent_fromid(), cloudStatisticsShareBean.getTitle(),
                cloudStatisticsShareBean.getColumn_id(), cloudStatisticsShareBean.getColumn_name(), cloudStatisticsShareBean.getBundle_id(),
                opType, cloudStatisticsShareBean.getData_num(), cloudStatisticsShareBean.getContent_type(), cloudStatisticsShareBean.getShareUrl()) : new HashMap<>();
    }

    public static HashMap<String, Object> getDuraContentParams(Context mContext,
                                                               CloudStatisticsShareBean cloudStatisticsShareBean, String opType) {
        return cloudStatisticsShareBean != null ? NewsReportDataUtil.getDuraContentParams(mContext, cloudStatisticsShareBean.getSite_id(),
                cloudStatisticsShareBean.getId(), cloudStatisticsShareBean.getContent_fromid(), cloudStatisticsShareBean.getTitle(),
                cloudStatisticsShareBean.getColumn_id(), cloudStatisticsShareBean.getColumn_name(), cloudStatisticsShareBean.getBundle_id(),
                opType, cloudStatisticsShareBean.getData_num(), cloudStatisticsShareBean.getContent_type(), cloudStatisticsShareBean.getShareUrl()) : new HashMap<>();
    }

    /**
     * Duration-style event without a share URL. data_num is added only when op_type is exactly
     * "duration" and data_num is non-empty; with op_type "click" and data_num "30" the number is
     * dropped.
     */
    private static HashMap<String, Object> getDuraContentParams(Context mContext, String site_id, String live_id, String content_fromid,
                                                                String title, String column_id, String column_name, String bundle_id, String op_type,
                                                                String data_num, String content_type) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", op_type);
        params.put("content_type", content_type);
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", site_id);
        params.put("data_content_id", live_id);
        params.put("data_content_fromid", content_fromid);
        params.put("data_title", title);
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_bundle_id", bundle_id);
        if (!TextUtils.isEmpty(data_num) && TextUtils.equals("duration", op_type)) {
            params.put("data_num", data_num);
        }
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        return params;
    }

    /**
     * Same as the overload above plus share_url; this is the version both public live and duration
     * builders reach, so changes to event keys must be made here to affect them.
     */
    private static HashMap<String, Object> getDuraContentParams(Context mContext, String site_id, String live_id, String content_fromid,
                                                                String title, String column_id, String column_name, String bundle_id, String op_type,
                                                                String data_num, String content_type, String shareUrl) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", op_type);
        params.put("content_type", content_type);
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", site_id);
        params.put("data_content_id", live_id);
        params.put("data_content_fromid", content_fromid);
        params.put("data_title", title);
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_bundle_id", bundle_id);
        if (!TextUtils.isEmpty(data_num) && TextUtils.equals("duration", op_type)) {
            params.put("data_num", data_num);
        }
        params.put("create_time", (System.currentTimeMillis() / 1000) + "");
        params.put("share_url", shareUrl);
        return params;
    }

    /**
     * Push-notification click: notifyId goes to data_content_push_id and the message body to
     * data_content; this map has no event_type or tab name.
     */
    public static HashMap<String, Object> getPushNoticeParams(Context mContext, String notifyId, String contentId, String content_title, String content, String outLink) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.push));
        params.put("data_content_id", contentId);
        params.put("data_title", content_title);
        params.put("data_content", content);
        params.put("web_url", outLink); // 外链
        params.put("data_content_push_id", notifyId);
        return params;
    }

    /**
     * Click on a menu entry that opens a web link: content_type is menu and the link is stored as
     * web_url only.
     */
    public static HashMap<String, Object> getWebParams(Context mContext, String content, String outLink) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.menu));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("data_title", content);
        params.put("web_url", outLink);
        return params;
    }

    /**
     * H5 page click: the same link is reported twice, once as web_url and once as share_url.
     */
    public static HashMap<String, Object> getWebParamsForH5(Context mContext, String content,
                                                            String outLink) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.webpage));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        params.put("data_title", content);
        params.put("web_url", outLink);
        params.put("share_url", outLink);
        return params;
    }

    /**
     * Extends the three-argument H5 map with news and column ids; they are put afterwards, so they
     * would replace any same-named keys already present.
     */
    public static HashMap<String, Object> getWebParamsForH5(Context mContext, String content, String outlink, String newsId, String columnId, String columnName) {
        HashMap<String, Object> params = getWebParamsForH5(mContext, content, outlink);
        params.put("data_content_id", newsId);
        params.put("data_column_id", columnId);
        params.put("data_column_name", columnName);
        return params;
    }

    /**
     * Generic event: the caller's string pairs are copied over the device fields, so a caller key
     * such as network or user_id overrides the collected value; null or empty params leave only
     * the device fields.
     */
    public static HashMap<String, Object> getUniStatisticsParams(Context mContext, Map<String, String> params) {
        HashMap<String, Object> map = getAppInfos(mContext);
        if (params != null && params.size() > 0) {
            map.putAll(params);
        }
        return map;
    }

    /**
     * Builds an ad map and sends it at once. type "1" switches op_type to show; any other value,
     * "0" or null included, keeps the click default set by getAdContentParams.
     */
    public static void adStatistic(Context mContext, String type, String content_id,
                                   String content_fromid, String column_id, String column_name, String publish_time, String title) {

        HashMap<String, Object> params = getAdContentParams(mContext, content_id, content_fromid, column_id, column_name, publish_time, title);
        if (TextUtils.equals(type, "1")) {//1为展示，0为点击
            params.put("op_type", String.valueOf(StatsEventType.show));
        }
        HGLNewsReport.sendNewsReportWithDict(params);
    }

    /**
     * Ad click map: bundle and module ids are both fixed to "adv" so ad events share one bucket,
     * and the finished map is logged as JSON before it is returned.
     */
    public static HashMap<String, Object> getAdContentParams(Context mContext,
                                                             String content_id, String content_fromid, String column_id,
                                                             String column_name, String publish_time, String title) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_tab_name", getCurrentTabName());
        params.put("data_content_id", content_id);
        params.put("data_content_fromid", content_fromid);
        params.put("data_column_id", column_id);
        params.put("data_column_name", column_name);
        params.put("data_publish_time", publish_time);
        params.put("data_bundle_id", "adv");
        params.put("data_title", title);
        params.put("module_id", "adv");
        LogUtil.i("ivy", "埋点数据=" + JsonUtil.map2json(params));
        return params;
    }

    /**
     * Ad action map: the tab name comes from the caller rather than the current tab, and the id
     * argument is stored under share_url.
     */
    public static HashMap<String, Object> getAdActionParams(Context mContext, String tabName, String value, String id) {
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_tab_name", tabName);
        params.put("data_title", value);
        params.put("share_url", id);
        return params;
    }

    /**
     * Hand-assembles one JSON object with customer_id, appid, client "Android", systemInfo holding
     * a freshly built getAppInfos map, and data. Keys and scalar values go through
     * JsonUtil.object2json, but data is appended verbatim, so it must already be valid JSON text;
     * getModuleParams passes map2json output. The result looks like
     * {"customer_id":…,"appid":…,"client":"Android","systemInfo":{…},"data":{"module":"m1"}}.
     */
    private static String getModuleDataJson(Context mContext, String data) {
        Map<String, Object> appInfo = getAppInfos(mContext);

        StringBuilder sBuilder = new StringBuilder();
        sBuilder.append("{");

        sBuilder.append(JsonUtil.object2json("customer_id"));
        sBuilder.append(":");
        sBuilder.append(JsonUtil.object2json(Variable.CUSTOMER_ID));
        sBuilder.append(",");

        sBuilder.append(JsonUtil.object2json("appid"));
        sBuilder.append(":");
        sBuilder.append(JsonUtil.object2json(Variable.ANDROID_ID));
        sBuilder.append(",");

        sBuilder.append(JsonUtil.object2json("client"));
        sBuilder.append(":");
        sBuilder.append(JsonUtil.object2json("Android"));
        sBuilder.append(",");

        sBuilder.append("\"systemInfo\"");
        sBuilder.append(":");
        sBuilder.append(JsonUtil.map2json(appInfo));
        sBuilder.append(",");

        sBuilder.append("\"data\"");
        sBuilder.append(":");
        // Appended with no escaping or quoting; a plain non-JSON string here would make the whole
        // outer object unparseable.
        sBuilder.append(data);

        sBuilder.append("}");
        LogUtil.i("统计上传的参数:" + sBuilder.toString());
        return sBuilder.toString();
    }

    /**
     * @return 获取信息
     */
    public static HashMap<String, Object> getAppInfos(Context mContext) {
        // Everything is read fresh on each call and nothing is cached, so the values reflect
        // login, network and location state at the moment the event map is built.
        HashMap<String, Object> map = new HashMap<>();
        map.put("ip", Variable.NET_IP);
        map.put("device_token", Util.getDeviceToken(mContext));
        map.put("customer_id", Variable.CUSTOMER_ID);
        map.put("customer_id_2", Variable.CHILD_CUSTOMER_ID);
        map.put("appid", Variable.ANDROID_ID);
        map.put("system", Util.getSystem());
        map.put("types", Util.getTypes());
        map.put("debug", Util.getDebug());
        map.put("program_type", "Android");
        map.put("program_version", Util.getVersionName(mContext));
        map.put("program_name", Util.getProgramName(mContext));
        map.put("ugps_type", "1");
        // Longitude and latitude come from stored preferences and fall back to "" when they were
        // never saved.
        map.put("long", SharedPreferenceService.getInstance(mContext).get("longitude", ""));
        map.put("lati", SharedPreferenceService.getInstance(mContext).get("latitude", ""));
        map.put("phone_num", Variable.SETTING_USER_MOBILE);
        // The value's type varies: the String "1" for a first install, otherwise the Integer 2
        // when IS_FIRST_OPEN is set, else the Integer 0, because the conditional mixes a String
        // with an int.
        map.put("insta", Variable.IS_FIRST_INSTAL ? "1" : (Variable.IS_FIRST_OPEN ? 2 : 0));// insta为 1表示从未启动过应用，0表示只要启动过应用
        // Anything other than an active Wi-Fi connection, including no connection at all, is
        // labeled CellNetwork.
        map.put("network", Util.isWifiActive(mContext) ? "WiFi" : "CellNetwork");
        // member_id and user_id both carry SETTING_USER_ID, so the same id appears under two keys.
        map.put("member_id", Variable.SETTING_USER_ID);
        map.put("client_type", "android");
        map.put("user_id",Variable.SETTING_USER_ID);//用户user_id
        map.put("user_name",Variable.SETTING_USER_NAME);//用户name
        map.put("in_ip",DeviceUtils.getPhoneIP(mContext));//用户内网IP
        return map;
    }

    /**
     * 获取当前TAB名称
     */
    public static String getCurrentTabName() {
        // Uses the static tab index against the configured module list; returns "" when the list
        // is null, when the index is at or past its end, such as index 4 in a four-item list, or
        // when the module found is null.
        int currentIndex = Variable.CURRENT_MAIN_TAB_INDEX;
        ModuleBean bean;
        if (ConfigureUtils.mAppList != null && currentIndex < ConfigureUtils.mAppList.size()) {
            bean = ConfigureUtils.mAppList.get(currentIndex);
        } else {
            bean = null;
        }
        return bean == null ? "" : bean.getName();
    }

    public static String getColumnNameBySign(String sign) {
        // Returns "" when no module is registered for the sign; otherwise the module's name, which
        // may itself be null.
        ModuleBean moduleBean = ConfigureUtils.getModuleBeanBySign(sign);
        return moduleBean == null ? "" : moduleBean.getName();
    }

    /**
     * Sends a tab-click event immediately with only event_type menu_click and the given tab name
     * on top of the device fields; no op_type or content_type is set.
     */
    public static void onTabClick(Context mContext, String tabName) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("event_type", String.valueOf(StatsActionType.menu_click));
        map.put("data_tab_name", tabName);
        HGLNewsReport.sendNewsReportWithDict(map);
    }

    /**
     * 菜单展示，点击
     **/
    public static HashMap<String, Object> getMenuActionParams(Context mContext, String tagName, String value) {

        // Menu click: data_column_name is added only for a non-empty tagName, so an absent key
        // means the menu had no tag.
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.menu));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_tab_name", getCurrentTabName());
        if (!TextUtils.isEmpty(tagName)) {
            params.put("data_column_name", tagName);
        }
        params.put("data_title", value);
        return params;
    }

    /**
     * 网页展示，点击
     **/
    public static HashMap<String, Object> getPageActionParams(Context mContext, String tagName, String value, String outlink) {

        // Web page click with content_type content; the column name and share_url are each added
        // only when their argument is non-empty.
        HashMap<String, Object> params = getAppInfos(mContext);
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.content));
        params.put("event_type", String.valueOf(StatsActionType.page));
        params.put("data_tab_name", getCurrentTabName());
        if (!TextUtils.isEmpty(tagName)) {
            params.put("data_column_name", tagName);
        }
        params.put("data_title", value);
        if (!TextUtils.isEmpty(outlink)) {
            params.put("share_url", outlink);
        }
        return params;
    }

    /**
     * Starts from an empty map instead of getAppInfos and takes no Context, so the result holds
     * only these eight keys and no device or user fields.
     */
    public static HashMap<String, Object> getNewsActionParams(String siteId, String data_content_id, String title, String shareUrl) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("content_type", String.valueOf(StatsContentType.column));
        params.put("event_type", String.valueOf(StatsActionType.menu_click));
        params.put("data_tab_name", getCurrentTabName());
        params.put("site_id", siteId);
        params.put("data_content_id", data_content_id);
        params.put("data_title", title);
        params.put("share_url", shareUrl);
        return params;
    }

    /**
     * Adds event_code on top of the detail-bean map built without enter or leave times; a null
     * bean returns an empty map with no event_code.
     */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, CloudStatisticsShareBean cloudStatisticsShareBean, String opType) {
        if (cloudStatisticsShareBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> param = getContentDataParams(context, cloudStatisticsShareBean, opType);
        if (param != null) {
            param.put("event_code", code);
        }
        return param;
    }

    /**
     * Same as the overload above but built from an ItemBaseBean through the list-item content
     * builder.
     */
    public static HashMap<String, Object> getContentDataByCode(Context context, String code, ItemBaseBean itemBaseBean, String opType) {
        if (itemBaseBean == null) {
            return new HashMap<>();
        }
        HashMap<String, Object> param = getContentDataParams(context, itemBaseBean, opType);
        if (param != null) {
            param.put("event_code", code);
        }
        return param;
    }

    public static HashMap<String, Object> getPageStartParams(String activityName) {
        return getPageStartParams(activityName, null);
    }

    /**
     * Merges the caller's extras over the device fields first and only then sets op_type
     * page_start and page_name, so those two always win over same-named extras. It uses the
     * application instance as Context, so it can be called without an Activity.
     */
    public static HashMap<String, Object> getPageStartParams(String activityName, HashMap<String, Object> params) {
        HashMap<String, Object> paramMap = getAppInfos(BaseApplication.getInstance());
        if (params != null) {
            paramMap.putAll(params);
        }
        paramMap.put("op_type", String.valueOf(StatsEventType.page_start));
        paramMap.put("page_name", activityName);
        return paramMap;
    }

    public static HashMap<String, Object> getPageEndParams(String activityName) {
        return getPageEndParams(activityName, null);
    }

    /**
     * Mirror of the page-start builder with op_type page_end; the same merge order keeps page_name
     * and op_type from being replaced by extras.
     */
    public static HashMap<String, Object> getPageEndParams(String activityName, HashMap<String, Object> params) {
        HashMap<String, Object> paramMap = getAppInfos(BaseApplication.getInstance());
        if (params != null) {
            paramMap.putAll(params);
        }
        paramMap.put("page_name", activityName);
        paramMap.put("op_type", String.valueOf(StatsEventType.page_end));
        return paramMap;
    }

    /**
     * Login event whose event_type is the caller's raw string. user_id is already in the device
     * fields; a logged-in user additionally gets user_phone, and empty dataContent or dataPlat are
     * left out rather than sent as "".
     */
    public static HashMap<String, Object> getLoginParams(String actionType, String dataPlat, String dataContent) {
        HashMap<String, Object> paramMap = getAppInfos(BaseApplication.getInstance());
        paramMap.put("event_type", actionType);
        if (MemberManager.isUserLogin()) {
            paramMap.put("user_id", Variable.SETTING_USER_ID);
            paramMap.put("user_phone", Variable.SETTING_USER_MOBILE);
        }
        if (!TextUtils.isEmpty(dataContent)) {
            paramMap.put("data_content", dataContent);
        }
        if (!TextUtils.isEmpty(dataPlat)) {
            paramMap.put("data_login_plat", dataPlat);
        }
        return paramMap;
    }

    /**
     * Launch event with event_type login: the device fields come from the application instance
     * while preferences are read through mContext. uuid and the StatsConstants longitude and
     * latitude keys carrying Variable.LNG and LAT are added next to the long and lati fields read
     * from preferences.
     */
    public static HashMap<String, Object> getLauncherParams(Context mContext) {
        HashMap<String, Object> paramMap = getAppInfos(BaseApplication.getInstance());
        paramMap.put("event_type", String.valueOf(StatsActionType.login));
        //字段版本号和用户id
        if (SharedPreferenceService.getInstance(mContext) != null) {
            // A missing VERSION_NAME preference is stored as "" rather than left out.
            paramMap.put("version_name", SharedPreferenceService.getInstance(mContext).get(Constants.VERSION_NAME, ""));
        }
        if (MemberManager.isUserLogin()) {
            paramMap.put("user_id", Variable.SETTING_USER_ID);
        }
        paramMap.put("uuid", DeviceUtils.getUniqueDeviceId());
        paramMap.put(StatsConstants.KEY_DATA_LNG, Variable.LNG);
        paramMap.put(StatsConstants.KEY_DATA_LAT, Variable.LAT);
        return paramMap;
    }

    /**
     * The four lifecycle builders differ only in the StatsEventType name written to event_type;
     * none of them sets op_type or content_type.
     */
    public static HashMap<String, Object> getAppLaunchParams(Context mContext) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("event_type", String.valueOf(StatsEventType.app_launch));
        return map;
    }

    public static HashMap<String, Object> getAppExitParams(Context mContext) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("event_type", String.valueOf(StatsEventType.app_terminate));
        return map;
    }

    public static HashMap<String, Object> getForegroundParams(Context mContext) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("event_type", String.valueOf(StatsEventType.app_foreground));
        return map;
    }

    public static HashMap<String, Object> getBackgroundParams(Context mContext) {
        HashMap<String, Object> map = getAppInfos(mContext);
        map.put("event_type", String.valueOf(StatsEventType.app_background));
        return map;
    }

    /**
     * Contribution page event without device fields: the contribution id is sent as
     * data_content_id and its text as data_title.
     */
    public static HashMap<String, Object> getContributeParams(String data_contribute_id, String data_content) {
        HashMap<String, Object> contributeMap = new HashMap<>();
        contributeMap.put("event_type", String.valueOf(StatsActionType.page));
        contributeMap.put("content_type", String.valueOf(StatsContentType.contribute));
        contributeMap.put("data_content_id", data_contribute_id);
        contributeMap.put("data_title", data_content);
        return contributeMap;
    }

    /**
     * Channel live page event; data_heart_len is passed through exactly as given, and like the
     * contribution map there are no device fields.
     */
    public static HashMap<String, Object> getChannelLiveParams(String data_contribute_id, String data_content, String data_heart_len) {
        HashMap<String, Object> contributeMap = new HashMap<>();
        contributeMap.put("event_type", String.valueOf(StatsActionType.page));
        contributeMap.put("content_type", String.valueOf(StatsContentType.channel_live));
        contributeMap.put("data_content_id", data_contribute_id);
        contributeMap.put("data_title", data_content);
        contributeMap.put("data_heart_len", data_heart_len);
        return contributeMap;
    }

    /**
     * Same keys as the channel live map, differing only in content_type activity_live.
     */
    public static HashMap<String, Object> getActivityLiveParams(String data_contribute_id, String data_content, String data_heart_len) {
        HashMap<String, Object> contributeMap = new HashMap<>();
        contributeMap.put("event_type", String.valueOf(StatsActionType.page));
        contributeMap.put("content_type", String.valueOf(StatsContentType.activity_live));
        contributeMap.put("data_content_id", data_contribute_id);
        contributeMap.put("data_title", data_content);
        contributeMap.put("data_heart_len", data_heart_len);
        return contributeMap;
    }

    /**
     * Exit-play marker holding just event_type and content_type, with no device fields or content
     * ids.
     */
    public static HashMap<String, Object> getExitPlayParams() {
        HashMap<String, Object> contributeMap = new HashMap<>();
        contributeMap.put("event_type", String.valueOf(StatsActionType.page));
        contributeMap.put("content_type", String.valueOf(StatsContentType.exit_play));
        return contributeMap;
    }

    /**
     * Service menu click from the apps page: no event_type or device fields, and the id is sent as
     * menu_id rather than data_content_id.
     */
    public static HashMap<String, Object> getServerParams(String data_contribute_id, String data_content) {
        HashMap<String, Object> serverMap = new HashMap<>();
        serverMap.put("op_type", String.valueOf(StatsEventType.click));
        serverMap.put("content_type", String.valueOf(StatsContentType.menu));
        serverMap.put("come_from_which_pages", String.valueOf(StatsPageType.apps));
        serverMap.put("menu_id", data_contribute_id);
        serverMap.put("data_title", data_content);
        return serverMap;
    }

}
