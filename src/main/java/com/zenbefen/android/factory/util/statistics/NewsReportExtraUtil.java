/*
 * Builds the extra-parameter maps that are attached to statistics reports for different reporting
 * platforms. Two builders first ask HGLNewsReport.isPlatInit whether their platform or platforms
 * are initialized, and return an empty map when none is. The two Yichun user-info builders fill
 * their maps without any check and stamp their own paramsType constant. Each call creates a fresh
 * HashMap, so calls share no state and callers get a non-null map.
 */
package com.zenbefen.android.factory.util.statistics;

import android.text.TextUtils;

import com.zenbefen.android.factory.util.ContextUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;

import java.util.HashMap;

/**
 * 扩展统计参数相关
 */
public class NewsReportExtraUtil {

    /**
     * These values are written under the "paramsType" key so that reports of different kinds can
     * be told apart; TYPE_YICHUN_NEWS_ACTION is passed in by callers, while the other two are
     * stamped by their builders.
     */
    public static final String TYPE_YICHUN_NEWS_ACTION = "yichun_news_action";//新闻内容的几个基本操作统计
    public static final String TYPE_YICHUN_USER_INFO = "yichun_user_info";//用户信息统计
    public static final String TYPE_YICHUN_NEW_VERSION = "yichun_new_version";// 用户信息统计新的规范

    /**
     * @param orgnizationId 组织架构 ID
     * @param paramsType    统计类型
     * @param userAction    用户操作：保存，分享，留言，点赞， 取消点赞，解析，打开二维码等
     * @param actionArgs    操作属性：图集标题，新闻id等
     */
    public static HashMap<String, Object> getYiChunNewsExtras(String orgnizationId, String paramsType,
                                                              String userAction, String actionArgs) {
        // When "Yichun" is not initialized, this map is returned empty and none of the arguments
        // are used.
        HashMap<String, Object> params = new HashMap<>();
        if (HGLNewsReport.isPlatInit("Yichun")) {
            params.put("orgnizationId", orgnizationId);
            params.put("paramsType", paramsType);
            params.put("userAction", userAction);
            params.put("actionArgs", actionArgs);
            // The device token and screen info are read from the application context, and userId
            // and userAgent are read from global Variable fields at call time, so each map
            // reflects their current values.
            params.put("clientId", Util.getDeviceToken(ContextUtils.getApplicationContext()));
            params.put("userId", Variable.SETTING_USER_ID);
            params.put("clientType", "app");
            params.put("userAgent", Variable.webviewDefaultAgent);
            params.put("screen", Util.getScreenInfo(ContextUtils.getApplicationContext()));
        }
        return params;
    }

    /**
     * 宜春用户信息统计参数
     */
    public static HashMap<String, Object> getYiChunUserInfoParams(String orgnizationId, String userId, String clientId,
            String gender, String birthday, String regip, String lastip, String mobile, String systemId,
            String phoneType, String address, String lastDate, String city, String county) {
        // The initial capacity of 8 is only a sizing hint; the 16 entries put below make the
        // HashMap grow, and no entry is lost.
        HashMap<String, Object> params = new HashMap<>(8);
        // op_type holds the string form of StatsEventType.click, the same value the new-spec
        // builder uses.
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("orgnizationId", orgnizationId);
        params.put("userId", userId);
        params.put("clientId", clientId);
        params.put("gender", gender);
        params.put("birthday", birthday);
        params.put("regip", regip);
        params.put("lastip", lastip);
        params.put("mobile", mobile);
        params.put("systemId", systemId);
        params.put("phoneType", phoneType);
        params.put("address", address);
        params.put("lastDate", lastDate);
        params.put("city", city);
        params.put("county", county);
        // paramsType is fixed here rather than taken from the caller, so this map is always tagged
        // as old-style user info.
        params.put("paramsType", TYPE_YICHUN_USER_INFO);

        return params;
    }

    /**
     * 宜春用户信息统计参数   新规范
     *
     * @param actionType 事件类型
     * @param userId     用户id
     * @param deviceId   设备i（推送标识）
     * @param appVer     app版本号
     * @param pageName   页面名称
     * @param path       页面路径
     * @param searchTerm 搜索词
     * @param searchType 搜索类型（可以是应用 app，节目 program，活动 activity，视频 video，图集 gallery 等）
     * @param hit        是否命中（yes 或 no）
     */
    public static HashMap<String, Object> getNewYiChunUserInfoParams(String actionType, String time, String userId,
            String deviceId, String appVer, String pageName, String path, String searchTerm, String searchType,
            String hit, String content) {
        HashMap<String, Object> params = new HashMap<>(8);
        // This builder sends the same click op_type as the old builder, but uses different key
        // names, for example the time argument is stored under "date".
        params.put("op_type", String.valueOf(StatsEventType.click));
        params.put("action", actionType);
        params.put("date", time);
        params.put("userId", userId);
        params.put("deviceId", deviceId);
        params.put("appVersion", appVer);
        // The system is hard-coded as "android", and the last entry tags the map with the new-spec
        // paramsType.
        params.put("system", "android");
        params.put("pageAction", pageName);
        params.put("path", path);
        params.put("searchTerm", searchTerm);
        params.put("type", searchType);
        params.put("hit", hit);
        params.put("content", content);
        params.put("paramsType", TYPE_YICHUN_NEW_VERSION);

        return params;
    }

    /**
     * 天目云、WM 和 GTZJStatistics 维度参数
     *
     * @param pageName 页面参数
     * @param name     主题
     * @param action   动作
     */
    public static HashMap<String, Object> getTRSExtraParams(String pageName, String name, String action,
            String objectType) {
        // One initialized platform among the three is enough for all the se_ parameters to be
        // filled in.
        HashMap<String, Object> params = new HashMap<>();
        if (HGLNewsReport.isPlatInit("TianMuYun") || HGLNewsReport.isPlatInit("WM")
                || HGLNewsReport.isPlatInit("GTZJStatistics")) {
            // se_pageType is left out for a null or empty page name, while se_name, se_action and
            // se_objectType are put even when they are null, since HashMap accepts null values.
            if (!TextUtils.isEmpty(pageName)) {
                params.put("se_pageType", pageName);
            }
            params.put("se_name", name);
            params.put("se_action", action);
            params.put("se_objectType", objectType);
        }
        return params;
    }
}
