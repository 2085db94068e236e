/*
 * Posts content statistics to an HTTP endpoint configured from a JSON string in the init
 * parameters. initPlat reads customerId and the nested zttjApiKey object (app_url, app_key,
 * app_id), and enables the platform only when both key and id are present. onEvent then keeps only
 * click, share, comment, like and duration events from the news, vod and tuji modules. It builds a
 * body from getCommonParams plus a field for the operation and sends it, with signed headers from
 * getRequestHeader, through RequestUtil.postRequest.
 */
package com.zenbefen.android.statistics;

import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.NewsReportUtil;
import com.zenbefen.android.statistics.util.RequestUtil;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统计中台接口接入类
 */
public class StatisticsMiddlePlatformAccess extends StatisticsAccess {
    private String customer_id = "";

    private String apiUrl;
    private String appKey;
    private String appId;

    public StatisticsMiddlePlatformAccess() {

    }

    @Override
    public String getPlatTag() {
        return "ZTTJ";
    }

    @Override
    protected void initPlat() {
        // customer_id is later sent as X-COMPANY-ID, and only when it is non-empty.
        customer_id = params.getString("customerId");
        String thirdpartyParams = params.getString("thirdpartyParams");
        if (!TextUtils.isEmpty(thirdpartyParams)) {
            try {
                JSONObject jsonObject = new JSONObject(thirdpartyParams);
                jsonObject = StatsJsonUtil.getObjByKey(jsonObject, "zttjApiKey");
                if (jsonObject != null) {
                    apiUrl = StatsJsonUtil.parseJsonBykey(jsonObject, "app_url");
                    appKey = StatsJsonUtil.parseJsonBykey(jsonObject, "app_key");
                    appId = StatsJsonUtil.parseJsonBykey(jsonObject, "app_id");
                }
            } catch (JSONException e) {
                // Malformed JSON leaves the three fields unset, so the check below disables the
                // platform.
                e.printStackTrace();
            }
        }
        // App id and key both feed the signature header, so a missing one disables the platform,
        // while a missing apiUrl only falls back to the default below.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            isInit = false;
            return;
        }

        if (TextUtils.isEmpty(apiUrl)) {
            apiUrl = "http://api.statistics.example/statistics/entity/content"; // 默认统计接口
        }
        // 未通过网络请求初始化，isInit 默认true
        isInit = true;
    }

    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {
        if (!isInit)
            return;

        // shouldStatistic returns false for a null or empty op, so the op.equals call further down
        // never sees null.
        String op = (String) datas.get("op_type");
        if (!shouldStatistic(op)) return; // 过滤操作类型

        String module = NewsReportUtil.toString(datas.get("module_id"));
        // Only these three modules are reported; getCommonParams maps the same three to content
        // type ids.
        if (!TextUtils.equals("news", module) && !TextUtils.equals("vod", module) && !TextUtils.equals("tuji", module)) {
            return;
        }

        // This local params shadows the inherited params field read in initPlat. Other operations
        // add a field named after the operation, e.g. op "share" adds share=1. Duration events
        // instead set duration from data_num, replacing any value getCommonParams stored.
        HashMap<String, Object> params = getCommonParams(datas);
        LogUtil.i(platTag, "onEvent - op = " + op);
        if (!op.equals(StatsEventType.duration.toString())) {
            params.put(op, 1);
        } else {
            params.put("duration", NewsReportUtil.toInt(datas.get("data_num")));
        }

        RequestUtil.postRequest(mContext, apiUrl, getRequestHeader((String) datas.get("device_token")), null, null, params);
    }


    private boolean shouldStatistic(String op) {
        if (TextUtils.isEmpty(op)) return false;
        if (op.equals(StatsEventType.click.toString())
                || op.equals(StatsEventType.share.toString())
                || op.equals(StatsEventType.comment.toString())
                || op.equals(StatsEventType.like.toString())
                || op.equals(StatsEventType.duration.toString())) {
            return true;
        }

        return false;
    }


    private Map<String, String> getRequestHeader(String device_token) {
        Map<String, String> header = new HashMap<String, String>();

        // The same time value goes into X-API-TIMESTAMP and into the signature, so both must come
        // from this one call.
        String time = NewsReportUtil.getRandomData(6);
        String version = NewsReportUtil.getVersionName(mContext);

        header.put("X-CLIENT-ID", appId);
        header.put("X-API-SOURCE", "android");
        header.put("X-API-TIMESTAMP", time);
        header.put("X-API-VERSION", version);
        header.put("X-API-SIGNATURE", NewsReportUtil.signature(appId, appKey, time, version));

        // X-DEVICE-ID is always sent, as an empty string when no device_token is given.
        header.put("X-DEVICE-ID", TextUtils.isEmpty(device_token) ? "" : device_token);

        if (!TextUtils.isEmpty(customer_id))
            header.put("X-COMPANY-ID", customer_id);

        return header;
    }

    private HashMap<String, Object> getCommonParams(Map<String, Object> datas) {
        HashMap<String, Object> commonParams = new HashMap<String, Object>();

        // A null or empty map yields an empty body, so the request then carries only the operation
        // field.
        if (datas == null || datas.size() <= 0) return commonParams;

        String module = NewsReportUtil.toString(datas.get("module_id"));

        int content_id = NewsReportUtil.toInt(datas.get("data_content_id"));
        int origin_id = NewsReportUtil.toInt(datas.get("origin_id"));

        // origin_id wins when positive, else a positive data_content_id; e.g. origin 7 and content
        // 42 give 7, origin 0 and content 42 give 42, and two non-positive values leave content_id
        // out.
        content_id = origin_id > 0 ? origin_id : (content_id > 0 ? content_id : 0);

        if (content_id > 0) commonParams.put("content_id", content_id);

        // The module decides content_type_id: news 1, tuji 2, vod 3.
        if (TextUtils.equals("news", module)) {
            commonParams.put("content_type_id", 1);
            commonParams.put("content_type", "文稿");
        } else if (TextUtils.equals("vod", module)) {
            commonParams.put("content_type_id", 3);
            commonParams.put("content_type", "视频");
        } else if (TextUtils.equals("tuji", module)) {
            commonParams.put("content_type_id", 2);
            commonParams.put("content_type", "图集");
        }

        String title = NewsReportUtil.toString(datas.get("data_title"));
        if (!TextUtils.isEmpty(title))
            commonParams.put("content_title", title);

        int video_duration = NewsReportUtil.toInt(datas.get("data_num"));
        if (video_duration > 0) commonParams.put("duration", video_duration);

        // site_id is put unconditionally, unlike the optional fields around it.
        commonParams.put("site_id", NewsReportUtil.toInt(datas.get("site_id")));

        String author = NewsReportUtil.toString(datas.get("author"));
        if (!TextUtils.isEmpty(author)) commonParams.put("author", author);

        String editor = NewsReportUtil.toString(datas.get("editor"));
        if (!TextUtils.isEmpty(editor)) commonParams.put("editor", editor);

        // 发布时间
        String publish_time = NewsReportUtil.toString(datas.get("data_publish_time"));
        String publish_time_string = "";
        try {
            // data_publish_time is read as seconds and scaled to milliseconds, then formatted in
            // the device's default time zone; a value that does not parse as a long still sends
            // publish_time, as an empty string.
            long time = Long.parseLong(publish_time) * 1000;
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            publish_time_string = sdf.format(date);
        } catch (NumberFormatException ne) {
        }
        commonParams.put("publish_time", publish_time_string);

        return commonParams;
    }

}
