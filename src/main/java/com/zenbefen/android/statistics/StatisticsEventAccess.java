/*
 * Posts selected content events to a statcollect HTTP endpoint with signed headers. isOpenInstall
 * returns true, so initPlat always runs; it needs a non-empty id and key from the bundle and falls
 * back to a default URL when no domain is given. onEvent checks isInit, a non-empty bean and an
 * allowed op_type. statistic then maps the event's keys into a request body and posts it through
 * RequestUtil, with headers built by getRequestHeader.
 */
package com.zenbefen.android.statistics;

import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.RequestUtil;

import java.util.HashMap;
import java.util.Map;

public class StatisticsEventAccess extends StatisticsAccess {
    private String appId;
    private String appKey;
    private String apiUrl;

    @Override
    protected void initPlat() {
        if (params != null) {
            apiUrl = params.getString("statcollectDomain");
            appId = params.getString("statcollectId");
            appKey = params.getString("statcollectKey");
        }
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(appKey)) {
            // Only the domain has a fallback. A missing id or key leaves isInit false, and every
            // event is ignored.
            apiUrl = TextUtils.isEmpty(apiUrl) ? "https://statcollect.example/log/v1/content/" : apiUrl;
            isInit = true;
        } else {
            isInit = false;
        }
    }

    @Override
    public String getPlatTag() {
        return "Event_statistics";
    }

    @Override
    protected boolean isOpenInstall(String openInstall) {
        return true;
    }

    @Override
    public void onEvent(HashMap<String, Object> bean) {
        if (!isInit) {
            return;
        }
        if (bean == null || bean.size() == 0) {
            return;
        }
        // NewsReportUtil.toString turns the op_type object into the string used for the allow-list
        // test.
        if (!shouldStatistic(NewsReportUtil.toString(bean.get("op_type")))) {
            return;
        }
        statistic(bean);
    }

    private boolean shouldStatistic(String optype) {
        if (TextUtils.isEmpty(optype)) {
            return false;
        }
        // Eight types pass, including both cancel types and show; duration, which the cloud
        // platform accepts, is not among them.
        if (optype.equals(StatsEventType.like_cancel.toString())
                || optype.equals(StatsEventType.like.toString())
                || optype.equals(StatsEventType.collect.toString())
                || optype.equals(StatsEventType.collect_cancel.toString())
                || optype.equals(StatsEventType.click.toString())
                || optype.equals(StatsEventType.share.toString())
                || optype.equals(StatsEventType.comment.toString())
                || optype.equals(StatsEventType.show.toString())) {
            return true;
        }
        return false;
    }

    private void statistic(Map<String, Object> bean) {
        // The request body, kept apart from the inherited params Bundle.
        HashMap<String, Object> body = new HashMap<>();
        // 基础参数
        body.put("customer_id", appId);// 客户标识
        body.put("ip", NewsReportUtil.toString(bean.get("ip")));//客户端IP
        body.put("bundle_id", NewsReportUtil.toString(bean.get("data_bundle_id")));// APP应用标识
        body.put("module_id", NewsReportUtil.toString(bean.get("module_id")));// 模块标识
        String originid = NewsReportUtil.toString(bean.get("origin_id"));
        String fromid = NewsReportUtil.toString(bean.get("data_content_fromid"));
        String dataid = NewsReportUtil.toString(bean.get("data_content_id"));
        // If all three ids are empty, the event is dropped before any request is made.
        if (TextUtils.isEmpty(originid)
                && TextUtils.isEmpty(fromid)
                && TextUtils.isEmpty(dataid)) {
            return;
        }

        // Priority is origin_id, then data_content_fromid, then data_content_id. For example, with
        // origin_id empty, fromid "12" and dataid "34", content_fromid is "12".
        if (!TextUtils.isEmpty(originid)) {
            body.put("content_fromid", originid);//这个是origin_id
        } else if (!TextUtils.isEmpty(fromid)) {
            body.put("content_fromid", fromid);//原data_content_fromid
        } else {
            body.put("content_fromid", dataid);//原data_content_id
        }
        body.put("column_id", NewsReportUtil.toString(bean.get("data_column_id")));// 栏目标识
        body.put("column_name", NewsReportUtil.toString(bean.get("data_column_name")));//   栏目名称
        body.put("member_id", NewsReportUtil.toString(bean.get("member_id")));// 用户标识
        String sourceId = NewsReportUtil.toString(bean.get("source_id"));//应用源标识

        // source_id is omitted from the body when it is empty or "0".
        if (!TextUtils.isEmpty(sourceId) && !TextUtils.equals(sourceId, "0")) {
            body.put("source_id", sourceId);
        }
        body.put("device_token", NewsReportUtil.toString(bean.get("device_token")));//推送token
        body.put("title", NewsReportUtil.toString(bean.get("data_title")));// 标题
        body.put("keywords", NewsReportUtil.toString(bean.get("keywords")));// 关键词

        String opType = NewsReportUtil.toString(bean.get("op_type"));
        String eventCode = NewsReportUtil.toString(bean.get("event_code"));
        // content_type starts as op_type and may be overwritten by the cancel rules below. If both
        // rules match, the like rule runs last and its content_type wins.
        body.put("content_type", opType);//事件类型
        // A collect cancel, taken from op_type or an event_code of "collect_cancel", is posted as
        // content_type "collect" with operating_state "-1".
        if (TextUtils.equals(opType, StatsEventType.collect_cancel.toString()) || TextUtils.equals(eventCode, "collect_cancel")) {
            body.put("content_type", "collect");
            body.put("operating_state", "-1");
        }
        // Likewise op_type like_cancel, or event_code praise_cancel, posts content_type "like".
        if (TextUtils.equals(opType, StatsEventType.like_cancel.toString()) || TextUtils.equals(eventCode, "praise_cancel")) {
            body.put("content_type", StatsEventType.like.toString());
            body.put("operating_state", "-1");
        }

        // Only op_type is checked here. A share without a share_type is dropped entirely, with no
        // request made.
        if (TextUtils.equals(opType, StatsEventType.share.toString())) {
            String share_type = NewsReportUtil.toString(bean.get("share_type"));
            if (TextUtils.isEmpty(share_type)) {
                return;
            }
            body.put("share_object", share_type);
        }
        // Any non-empty is_audio value is sent as "1"; otherwise the key is left out.
        String isAudio = NewsReportUtil.toString(bean.get("is_audio"));
        if (!TextUtils.isEmpty(isAudio)) {
            body.put("is_audio", "1");
        }
        // getRequestHeader is called per request, so each post carries its own timestamp and
        // signature.
        RequestUtil.postRequestWithParams(mContext, apiUrl, getRequestHeader(), null, null, body);
    }

    private Map<String, String> getRequestHeader() {
        Map<String, String> header = new HashMap<>();
        // The same timestamp and version strings go into their headers and into signature, so the
        // header values and the signature always come from one call.
        String timestamp = NewsReportUtil.getRandomData(6);
        String version = NewsReportUtil.getVersionName(mContext);
        header.put("X-API-SOURCE", "android");
        header.put("X-API-TIMESTAMP", timestamp);
        header.put("X-API-VERSION", version);
        header.put("X-API-SIGNATURE", NewsReportUtil.signature(appId, appKey, timestamp, version));
        return header;
    }

    /**
     * Both lifecycle hooks are empty for this platform, so app start and module reset change
     * nothing here.
     */
    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {

    }
}
