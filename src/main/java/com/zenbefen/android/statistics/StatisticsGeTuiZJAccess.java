/*
 * Turns the app's generic statistics maps into events for a statistics SDK that is reached only
 * through reflection on the class named by platClass. initPlat loads and initialises that class
 * and, if that works, sends an app-start event. onEvent then reads keys such as event_type,
 * op_type and content_type to pick one track method, which builds a JSONObject with EventCode,
 * EventName, PageType and content fields. Every track method hands its result to trackEvent,
 * trackBeginEvent or trackEndEvent, which call the SDK's static onEvent, onBeginEvent or
 * onEndEvent. Page start and end reports become timed events, and pageStartMap keeps at most one
 * open channel list page so that a later page start closes it first.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Depends on inherited state: mContext and isInit are used by initPlat, platTag by the logging,
 * and extraDatas by onEvent.
 */
public class StatisticsGeTuiZJAccess extends StatisticsAccess {

    /**
     * Fully qualified name of the SDK helper class. Every reflective call targets one of its
     * static methods: init, onEvent, onBeginEvent or onEndEvent.
     */
    private static final String platClass = "com.zenbefen.android.library.getuizjstatistics.GetuiZjStatisticsUtil";
    /**
     * Overwritten from the "user_id" entry on every onEvent that passes the isInit check, even
     * when that entry is missing. putAccountId copies it into each payload, so events carry the id
     * from the most recent onEvent call. The app-start event sent from initPlat carries the
     * initial empty string.
     */
    String account_id = "";
    // 已开始的频道列表页，按栏目 id 保存
    private HashMap<String, HashMap<String, Object>> pageStartMap;

    @Override
    protected void initPlat() {
        // isInit holds whether reflective init succeeded, and the app-start event is sent only in
        // that case.
        isInit = initGetuiZJ(mContext);
        if (isInit) {
            trackAppStart();
        }
        // Created even when init failed. It must exist before any page_start or page_end reaches
        // dealPageStartEnd, which reads it without a null check.
        pageStartMap = new HashMap<>();

    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {
        // datas must be non-null, because toString is called before anything else. Each value read
        // below must be a String or absent, or the cast throws ClassCastException.
        LogUtil.i(platTag, "onEvent" + datas.toString());
        if (!isInit) {
            return;
        }
        account_id = (String) datas.get("user_id");
        String op_type = (String) datas.get("event_type");
        String menu_name = (String) datas.get("data_tab_name");
        String channel_name = (String) datas.get("data_column_name");
        String search_key = (String) datas.get("data_title");
        // A main tab click needs event_type equal to menu_click, a tab name, and no column name or
        // title. It sends only event 10001 and returns, skipping both the op_type dispatch and the
        // extraDatas handling.
        if (TextUtils.equals(op_type, String.valueOf(StatsActionType.menu_click))
                &&
                !TextUtils.isEmpty(menu_name) && TextUtils.isEmpty(channel_name) && TextUtils.isEmpty(search_key)) {
            trackMainTabClick(menu_name);
            return;
        }
        // Set when one specific tracker below has fired. If it stays false and no comment event
        // fires from extraDatas, the fallback trackExtra runs.
        boolean track = false;
        // From here on, dispatch uses the separate "op_type" key rather than "event_type", and
        // this value is also what trackExtra receives.
        op_type = (String) datas.get("op_type");
        if (TextUtils.equals(op_type, String.valueOf(StatsEventType.click))) {
            String content_type = (String) datas.get("content_type");
            if (TextUtils.equals(content_type, String.valueOf(StatsContentType.search))) {
                trackSearch(search_key);
                track = true;
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.column))) {
                String is_home_page = (String) datas.get("is_home_page");
                // is_home_page "0" records nothing. Any other value, including a missing entry
                // (TextUtils.equals(null, "0") is false), sends a channel switch.
                if (TextUtils.equals(is_home_page, "0")) {

                } else {
                    trackColumn(channel_name, menu_name);
                    track = true;
                }
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.content)) || TextUtils.equals(content_type, String.valueOf(StatsContentType.live))) {
                String page_name = getPageType(datas);
                // Content or live clicks whose page type is news_detail_from_push are not sent as
                // list clicks. All others need a non-empty data_content_id, and without one
                // onEvent returns before the extraDatas step.
                if (TextUtils.equals(page_name, String.valueOf(StatsPageType.news_detail_from_push))) {

                } else {
                    String content_id = (String) datas.get("data_content_id");
                    if (TextUtils.isEmpty(content_id)) {
                        return;
                    }
                    trackNews(datas, menu_name);
                    track = true;
                }
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.push))) {
                trackNotice(datas);
                track = true;
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.menu))) {
                String page_name = getPageType(datas);
                // A menu click counts as a service click only when getPageType resolves to apps,
                // for example when se_pageType is "service_page".
                if (TextUtils.equals(page_name, String.valueOf(StatsPageType.apps))) {
                    trackApps(datas);
                    track = true;
                }
            } else if (TextUtils.equals(content_type, String.valueOf(StatsContentType.webpage))) {

                // Web page clicks use the same list-click event but skip the data_content_id check
                // applied to content clicks.
                trackNews(datas, menu_name);
                track = true;
            }

        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.comment))) {
            String comment_content = (String) datas.get("data_comment_content");
            String page_name = getPageType(datas);
            // A comment is sent only when it has text and comes from a news detail page, whether
            // that page was opened normally or from a push.
            if (!TextUtils.isEmpty(comment_content) && (TextUtils.equals(page_name, String.valueOf(StatsPageType.news_detail))
                    || TextUtils.equals(page_name, String.valueOf(StatsPageType.news_detail_from_push)))) {
                trackNewsComment(datas);
                track = true;
            }
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.like))) {
            trackLike(datas);
            track = true;
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.collect))) {
            // Collect and collect-cancel share one builder and differ only in the event code and
            // name passed in.
            trackNewsCollect("A0024", "点击收藏", datas);
            track = true;
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.collect_cancel))) {
            trackNewsCollect("A0124", "取消收藏", datas);
            track = true;
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.share))) {
            String share_type = (String) datas.get("share_type");
            // A share with no share_type returns at once, so neither the extraDatas comment check
            // nor trackExtra runs.
            if (TextUtils.isEmpty(share_type)) {
                return;
            }
            trackNewsShare(share_type, datas);
            track = true;
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.page_start)) || TextUtils.equals(op_type, String.valueOf(StatsEventType.page_end))) {
            // track is set for every page start or end, even when dealPageStartEnd ends up
            // recording nothing, as for comment_list pages.
            dealPageStartEnd(op_type, datas);
            track = true;
        }
        boolean flag = false;
        // When extraDatas is present, it must carry both se_pageType and se_name, or onEvent
        // returns here and trackExtra is skipped. Only the comment page and news detail page types
        // produce an event.
        if (extraDatas != null && extraDatas.size() > 0) {
            LogUtil.i(platTag, "onEvent:extraDatas:>>>>>>>>>>>>>>>" + extraDatas.toString());
            String se_pageType = (String) extraDatas.get("se_pageType");
            String se_name = (String) extraDatas.get("se_name");
            if (TextUtils.isEmpty(se_pageType) || TextUtils.isEmpty(se_name)) {
                return;
            }
            if (TextUtils.equals(se_pageType, "评论页") || TextUtils.equals(se_pageType, "新闻详情页")) {
                flag = true;
                trackComment(se_name, datas, se_pageType);
            }
        }
        // Runs only when no branch above sent an event; trackExtra itself still filters on
        // content_type "service".
        if (!track && !flag) {
            trackExtra(op_type, datas);
        }
    }

    /**
     * 点击服务
     *
     * @param op_type
     * @param datas
     */
    private void trackExtra(String op_type, Map<String, Object> datas) {
        // Only content_type "service" produces an event. This uses the same code 30001 as
        // trackApps, but takes its ids from service_id and service_name instead of menu_id and
        // data_title.
        String content_type = (String) datas.get("content_type");
        if (TextUtils.equals(content_type, "service")) {
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("EventCode", "30001");
                jsonObject.put("EventName", "点击服务");
                jsonObject.put("PageType", "服务");
                jsonObject.put("ServiceId", datas.get("service_id"));
                jsonObject.put("ServiceName", datas.get("service_name"));
                trackEvent("30001", jsonObject);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取当前页类型
     *
     * @param datas
     * @return
     */
    private String getPageType(Map<String, Object> datas) {
        // se_pageType takes precedence only when it equals "service_page", which maps to the apps
        // page type. In every other case the result is come_from_which_pages unchanged, which may
        // be null. For example, se_pageType "service_page" gives
        // String.valueOf(StatsPageType.apps), while se_pageType "x" gives whatever
        // come_from_which_pages holds.
        String se_pageType = (String) datas.get("se_pageType");
        String page_name = null;
        if (!TextUtils.isEmpty(se_pageType)) {
            if (TextUtils.equals(se_pageType, "service_page")) {
                page_name = String.valueOf(StatsPageType.apps);
            }
        }
        if (TextUtils.isEmpty(page_name)) {
            page_name = (String) datas.get("come_from_which_pages");

        }
        return page_name;
    }

    /**
     * Pairs page starts with page ends. Only list_container pages that have a column id are
     * remembered, and any page start first closes the list page that is still open.
     */
    private void dealPageStartEnd(String op_type, HashMap<String, Object> datas) {
        String se_channelClassId = (String) datas.get("data_column_id");
        String page_name = (String) datas.get("page_name");
        String se_pageType = getPageType(datas);
        if (TextUtils.equals(op_type, String.valueOf(StatsEventType.page_start))) {
            // The map never holds more than one entry, because each start removes the existing
            // entry before adding at most one. So the first key is the open list page, and its
            // stored start data is replayed to send the matching end event.
            if (pageStartMap.size() > 0) {
                Set<String> openColumnIds = pageStartMap.keySet();
                String columnId = openColumnIds.iterator().next();
                HashMap<String, Object> startData = pageStartMap.get(columnId);
                if (startData != null) {
                    String startPageName = (String) startData.get("page_name");
                    trackPageEnd(startPageName, startData);
                }
                pageStartMap.remove(columnId);
            }
            if (!TextUtils.isEmpty(se_channelClassId) && TextUtils.equals(se_pageType, String.valueOf(StatsPageType.list_container))) {
                // The caller's map is stored as is and later passed to trackPageEnd, which reads
                // its tab and column names.
                pageStartMap.put(se_channelClassId, datas);
            }
            // Sent for every start, including the list page just stored.
            trackPageStart(page_name, datas);
        } else {
            if (!TextUtils.isEmpty(se_channelClassId) && TextUtils.equals(se_pageType, String.valueOf(StatsPageType.list_container))) {
                // Sends an end event only if the list page is still open. Example: start a list
                // page for column "12", then start a detail page; the second start ends column
                // "12" and removes it from the map. A later page_end for "12" finds no key and
                // sends nothing, so that page is never ended twice.
                if (pageStartMap.containsKey(se_channelClassId)) {
                    pageStartMap.remove(se_channelClassId);
                    trackPageEnd(page_name, datas);
                }
            } else {
                // Pages that are not list pages, or that have no column id, always send an end
                // event.
                trackPageEnd(page_name, datas);
            }

        }
    }

    /**
     * Picks the timer by page type: apps pages start APS0007, comment_list pages record nothing,
     * list_container pages start APS0021 with the tab (defaulting through getTabName) and the
     * column name, and every other type, including null, starts the news detail timer APS0010.
     */
    private void trackPageStart(String pageName, Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        LogUtil.i(platTag, "trackPageStart:" + pageName + ",参数：" + (properties != null ? properties.toString() : "null"));
        String se_pageType = getPageType(properties);
        String se_fromWhichPages = (String) properties.get("data_tab_name");
        String se_channelClassName = (String) properties.get("data_column_name");

        if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.apps))) {
            trackAppsTimeEvent(true);
        } else if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.comment_list))) {//评论列表不计入
        } else if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.list_container))) {
            trackNewsListTimeEvent(true, getTabName(se_fromWhichPages), se_channelClassName);
        } else {
            trackNewsTimeEvent(true, properties);
        }
    }

    private void trackPageEnd(String pageName, Map<String, Object> properties) {
        if (properties == null) {
            return;
        }
        // Because properties is non-null here, the ternary always logs properties.toString().
        LogUtil.i(platTag, "trackPageEnd:" + pageName + ",参数：" + (properties != null ? properties.toString() : "null"));
        String se_pageType = getPageType(properties);
        if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.apps))) {
            trackAppsTimeEvent(false);
        } else if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.comment_list))) {//评论列表不计入
        } else if (TextUtils.equals(se_pageType, String.valueOf(StatsPageType.list_container))) {
            // Builds the same tab and column values that trackPageStart used, so the end event
            // matches its begin event. When called from dealPageStartEnd's closing step,
            // properties is the stored start map itself.
            String data_tab_name = (String) properties.get("data_tab_name");
            String se_channelClassName = (String) properties.get("data_column_name");
            trackNewsListTimeEvent(false, getTabName(data_tab_name), se_channelClassName);
        } else {
            trackNewsTimeEvent(false, properties);
        }
    }

    @Override
    public String getPlatTag() {
        return "GTZJStatistics";
    }

    /**
     * Loads platClass by name and invokes its static init(Context). Any exception returns false,
     * including a missing class or method and an exception thrown inside init, which reflection
     * wraps in InvocationTargetException. That false leaves onEvent inert.
     */
    private boolean initGetuiZJ(Context context) {
        try {
            Class<?> clazz = Class.forName(platClass);
            Method method = clazz.getMethod("init", Context.class);
            method.invoke(null, context);
        } catch (Exception e) {
            LogUtil.e(platTag, "initGetuiZJ:" + e.getMessage());
            return false;
        }
        return true;
    }

    private void trackAppStart() {
        try {
            JSONObject jsonObject = new JSONObject();
            // The payload holds only the code and name, plus account_id added in trackEvent.
            jsonObject.put("EventCode", "AS0000");
            jsonObject.put("EventName", "客户端启动");

            trackEvent("AS0000", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackMainTabClick(String menu_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "10001");
            jsonObject.put("EventName", "导航栏点击");
            // The tab name goes in EventAction, and PageType is fixed to the home label.
            jsonObject.put("EventAction", menu_name);
            jsonObject.put("PageType", "首页");
            trackEvent("10001", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackSearch(String search_key) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "A0013");
            jsonObject.put("EventName", "点击搜索");
            jsonObject.put("PageType", "首页");
            // The search word comes from the caller's data_title entry.
            jsonObject.put("EventSearchWord", search_key);
            trackEvent("A0013", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackColumn(String columnName, String tabName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "20001");
            jsonObject.put("EventName", "频道切换");
            jsonObject.put("EventAction", columnName);
            // An empty tab name falls back to the home label through getTabName.
            jsonObject.put("PageType", getTabName(tabName));
            trackEvent("20001", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackNews(Map<String, Object> properties, String tabName) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "20002");
            jsonObject.put("EventName", "新闻列表点击");
            jsonObject.put("PageType", getTabName(tabName));
            // Android's JSONObject.put removes the key when the value is null, so any entry
            // missing from the map is simply left out of the payload.
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));
            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));

            jsonObject.put("EventObjectType", "C01");
            trackEvent("20002", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackNewsComment(Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "A0023");
            jsonObject.put("EventName", "文章评论成功");
            // This builder and the like and collect builders send the same content fields with a
            // fixed news detail PageType, using share_url as EventLinkUrl.
            jsonObject.put("PageType", "新闻详情页");
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));
            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));
            jsonObject.put("EventLinkUrl", properties.get("share_url"));
            jsonObject.put("EventObjectType", "C01");
            trackEvent("A0023", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackLike(Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "A0021");
            jsonObject.put("EventName", "点击点赞");
            jsonObject.put("PageType", "新闻详情页");
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));
            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));
            jsonObject.put("EventLinkUrl", properties.get("share_url"));
            jsonObject.put("EventObjectType", "C01");
            trackEvent("A0021", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackNewsCollect(String event_code, String event_name, Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", event_code);
            jsonObject.put("EventName", event_name);
            jsonObject.put("PageType", "新闻详情页");
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));
            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));
            jsonObject.put("EventLinkUrl", properties.get("share_url"));
            jsonObject.put("EventObjectType", "C01");
            trackEvent(event_code, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackNewsShare(String share_type, Map<String, Object> properties) {
        String event_name = "";
        String event_code = "";
        String channel = "";
        // share_type is non-null here because onEvent returns on an empty value, and a switch on a
        // null String would throw. Several aliases map to one channel. For example, "sina", "微博"
        // and "新浪微博" all give code A0022 with channel "微博".
        switch (share_type) {
            case "weiXinTimeline":
            case "微信朋友圈":
            case "朋友圈":
                event_name = "分享到朋友圈成功";
                channel = "朋友圈";
                event_code = "A0022";
                break;
            case "dingtalk":
            case "钉钉分享":
            case "钉钉":
                event_name = "分享到钉钉成功";
                channel = "钉钉";
                event_code = "A0022";
                break;
            case "weiXinFriend":
            case "微信好友":
                event_name = "分享到微信成功";
                channel = "微信";
                event_code = "A0022";


                break;
            case "qqZone":
            case "QQ空间":
                event_name = "分享到QQ空间成功";
                channel = "QQ空间";
                event_code = "A0022";


                break;
            case "QQ":
            case "qq":
                event_name = "分享到QQ成功";
                channel = "QQ";
                event_code = "A0022";

                break;
            case "微博":
            case "sina":
            case "新浪微博":
                event_name = "分享到微博成功";
                channel = "微博";
                event_code = "A0022";

                break;
            case "copylink":
            case "复制链接":
                event_name = "复制链接";
                // Copy link uses code A0030 and leaves channel empty, so no EventAction is added
                // below.
                event_code = "A0030";


                break;
        }
        // Any share_type not listed leaves event_name empty, and nothing is sent.
        if (TextUtils.isEmpty(event_name)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", event_code);
            jsonObject.put("EventName", event_name);
            if (!TextUtils.isEmpty(channel)) {
                jsonObject.put("EventAction", channel);
            }
            jsonObject.put("PageType", "新闻详情页");
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));
            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));
            jsonObject.put("EventLinkUrl", properties.get("share_url"));
            jsonObject.put("EventObjectType", "C01");
            trackEvent(event_code, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackComment(String se_name, Map<String, Object> properties, String se_pageType) {
        // These steps reduce the comment names to two. "发布评论成功" and "回复评论成功" both become "发表评论成功",
        // and "评论点赞成功" becomes "评论点赞".
        if (TextUtils.equals(se_name, "发布评论成功")) {
            se_name = se_name.replace("发布", "发表");
        }
        if (TextUtils.equals(se_name, "回复评论成功")) {
            se_name = "发表评论成功";
        }
        if (TextUtils.equals(se_name, "评论点赞成功")) {
            se_name = se_name.replace("评论点赞成功", "评论点赞");
        }
        String event_code = "";
        // Maps the reduced name to A0023 or A0021. Any other name leaves event_code empty, and the
        // event is still sent with that value.
        switch (se_name) {
            case "发表评论成功":
                event_code = "A0023";
                break;
            case "评论点赞":
                event_code = "A0021";
                break;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", event_code);
            jsonObject.put("EventName", se_name);
            jsonObject.put("PageType", se_pageType);
            String module_id = (String) properties.get("module_id");
            // Article fields are attached only when module_id is "news" or "vod". Otherwise the
            // payload carries only the code, name, page type and account id.
            if (!TextUtils.isEmpty(module_id) && (TextUtils.equals(module_id, "news") || TextUtils.equals(module_id, "vod"))) {//文章评论
                jsonObject.put("SelfObjectId", properties.get("data_content_id"));
                jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
                jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
                jsonObject.put("EventObjectName", properties.get("data_title"));
                jsonObject.put("EventLinkUrl", properties.get("share_url"));
                jsonObject.put("EventObjectType", "C01");
            }
            trackEvent(event_code, jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackApps(Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "30001");
            jsonObject.put("EventName", "点击服务");
            jsonObject.put("PageType", "服务");
            // The service id and name come from the menu item's menu_id and data_title entries.
            jsonObject.put("ServiceId", properties.get("menu_id"));
            jsonObject.put("ServiceName", properties.get("data_title"));
            trackEvent("30001", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void trackNotice(Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "40001");
            jsonObject.put("EventName", "推送消息打开");
            jsonObject.put("EventAction", "推送打开");
            jsonObject.put("PageType", "通知栏");
            // Carries both the push message id (data_content_push_id) and the content id, so the
            // push and the article can each be matched.
            jsonObject.put("EventObjectId", properties.get("data_content_push_id"));
            jsonObject.put("SelfObjectId", properties.get("data_content_id"));

            jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
            jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
            jsonObject.put("EventObjectName", properties.get("data_title"));
            jsonObject.put("EventLinkUrl", properties.get("share_url"));
            jsonObject.put("EventObjectType", "C01");
            trackEvent("40001", jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackNewsTimeEvent(boolean isStart, Map<String, Object> properties) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "APS0010");
            jsonObject.put("EventName", "页面停留时长");
            jsonObject.put("PageType", "新闻详情页");
            if (properties != null) {
                jsonObject.put("SelfObjectId", properties.get("data_content_id"));
                jsonObject.put("EventChannelClassId", properties.get("data_column_id"));
                jsonObject.put("EventChannelClassName", properties.get("data_column_name"));
                jsonObject.put("EventObjectName", properties.get("data_title"));
                jsonObject.put("EventLinkUrl", properties.get("share_url"));
                jsonObject.put("EventObjectType", "C01");
                jsonObject.put("EventPagePercent", properties.get("data_page_percent"));
            }
            // A start uses the one-argument trackBeginEvent, so the content fields built above are
            // sent only with the end event. That end event also includes data_page_percent from
            // the end call's map.
            if (isStart) {
                trackBeginEvent("APS0010");
            } else {
                trackEndEvent("APS0010", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackNewsListTimeEvent(boolean isStart, String data_tab_name, String data_column_name) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "APS0021");
            jsonObject.put("EventName", "频道停留时长");
            jsonObject.put("EventAction", data_column_name);
            jsonObject.put("PageType", data_tab_name);
            jsonObject.put("EventObjectType", "C90");
            // Begin and end send the same payload built from the tab and column names.
            if (isStart) {
                trackBeginEvent("APS0021", jsonObject);
            } else {
                trackEndEvent("APS0021", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackAppsTimeEvent(boolean isStart) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("EventCode", "APS0007");
            jsonObject.put("EventName", "服务页停留时长");
            jsonObject.put("PageType", "服务");
            // Begin and end carry the same fixed payload, with nothing drawn from the page data.
            if (isStart) {

                trackBeginEvent("APS0007", jsonObject);
            } else {

                trackEndEvent("APS0007", jsonObject);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void trackEvent(String eventCode, JSONObject jsonObject) {
        // putAccountId adds account_id to the same object and returns it, so the log below shows
        // exactly what was passed.
        jsonObject = putAccountId(jsonObject);
        // Calls the SDK class's static onEvent(String, JSONObject) by name through
        // StatsReflectUtil.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventCode, jsonObject});
        LogUtil.i(platTag, "trackEvent：eventId:" + eventCode + "--params:" + jsonObject.toString());
    }

    private void trackBeginEvent(String eventCode) {
        // Targets the one-argument onBeginEvent overload, so this begin event carries no payload
        // and no account_id.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onBeginEvent", new Class[]{String.class}, new Object[]{eventCode});
        LogUtil.i(platTag, "trackEvent：Begin: eventId:" + eventCode);
    }

    private void trackBeginEvent(String eventCode, JSONObject jsonObject) {
        jsonObject = putAccountId(jsonObject);
        StatsReflectUtil.invokeByStaticMethod(platClass, "onBeginEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventCode, jsonObject});
        LogUtil.i(platTag, "trackEvent：Begin: eventId:" + eventCode + "--params:" + jsonObject.toString());
    }

    private void trackEndEvent(String eventCode, JSONObject jsonObject) {
        jsonObject = putAccountId(jsonObject);
        // End events pair with earlier begin events by event code. All three timers (APS0007,
        // APS0010, APS0021) use the same code for begin and end.
        StatsReflectUtil.invokeByStaticMethod(platClass, "onEndEvent", new Class[]{String.class, JSONObject.class}, new Object[]{eventCode, jsonObject});
        LogUtil.i(platTag, "trackEvent：End: eventId:" + eventCode + "--params:" + jsonObject.toString());
    }

    public String getTabName(String tabName) {
        // A null or empty name becomes the home label "首页"; any other value is returned unchanged.
        if (TextUtils.isEmpty(tabName)) {
            tabName = "首页";
        }
        return tabName;
    }

    private JSONObject putAccountId(JSONObject jsonObject) {
        try {
            // If account_id is null, put removes the key. A JSONException is logged, and the same
            // object is returned either way.
            jsonObject.put("account_id", account_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }
}
