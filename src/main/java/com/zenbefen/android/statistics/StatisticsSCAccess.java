/*
 * Maps app events onto static methods of com.zenbefen.android.factory.SCStatisticsUtil, each
 * reached through StatsReflectUtil.invokeByStaticMethod. initPlat calls its no-argument init and
 * marks the platform ready unless that call throws; onEvent forwards to doRealEvent only when
 * ready. doRealEvent reads content_type, event_type and op_type and walks one if-else chain, so
 * the first matching branch decides which single helper method is called, with argument values
 * taken straight from the map.
 */
package com.zenbefen.android.statistics;

import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsActionType;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.util.HashMap;

/**
 * SC 统计接入类
 */
public class StatisticsSCAccess extends StatisticsAccess {
    @Override
    public String getPlatTag() {
        return "SCDataStatisticsSDK";
    }

    @Override
    protected void initPlat() {

        try {
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "init", new Class[]{}, new Object[]{});
            isInit = true;
        } catch (Exception e) {
            // Only an exception that escapes invokeByStaticMethod leaves the platform disabled.
            isInit = false;
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {

    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {

        if (isInit) {
            doRealEvent(datas);
        }
    }

    private void doRealEvent(HashMap<String, Object> datas) {
        if (datas == null || datas.isEmpty()) {
            return;
        }

        // These casts expect String values; the check below drops a map in which all three are
        // null or empty.
        String type = (String) datas.get("content_type");
        String event = (String) datas.get("event_type");
        String opType = (String) datas.get("op_type");

        if (TextUtils.isEmpty(type) && TextUtils.isEmpty(event) && TextUtils.isEmpty(opType)) {
            return;
        }
        // Login, app_launch and app_terminate are matched on event_type only and pass no
        // arguments.
        if (TextUtils.equals(event, String.valueOf(StatsActionType.login))) { // 用户登录
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "login", new Class[]{}, new Object[]{});
        } else if(TextUtils.equals(event, String.valueOf(StatsEventType.app_launch))) { // app开启
            // 发送数据
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "appStart",
                    new Class[]{},
                    new Object[]{});
        }else if(TextUtils.equals(event, String.valueOf(StatsEventType.app_terminate))) { // app结束
            // 发送数据
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "appStop",
                    new Class[]{},
                    new Object[]{});
        } else if (TextUtils.equals(event, String.valueOf(StatsEventType.collect)) ||
                TextUtils.equals(opType, String.valueOf(StatsEventType.collect))) { // 收藏
            // Collect, comment, share and like accept the operation in either event_type or
            // op_type, tested in that branch order; e.g. event_type share with op_type comment
            // reaches the comment branch first and is logged as a comment.
            int contentType = 3;// 稿件类型（0 常规文稿 1 专题文稿 2 直播 3 其他）
            // content_type picks the code; e.g. subject gives 1, and any unlisted type, including
            // a missing one, keeps 3.
            if (TextUtils.equals(type, String.valueOf(StatsContentType.content))) {
                contentType = 0;
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.subject))) {
                contentType = 1;
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.live))) {
                contentType = 2;
            } else {
                contentType = 3;
            }

            // Map values are passed without conversion, so data_content_id and data_title must
            // already be Strings to fit the declared String parameters, and contentType is boxed
            // for the int slot.
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsInfoCollect",
                    new Class[]{String.class, String.class, int.class},
                    new Object[]{datas.get("data_content_id"), datas.get("data_title"), contentType});
        } else if (TextUtils.equals(event, String.valueOf(StatsEventType.comment)) ||
                TextUtils.equals(opType, String.valueOf(StatsEventType.comment))) { // 评论
            // 发送数据
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "commentaryLog",
                    new Class[]{String.class, String.class, String.class},
                    new Object[]{datas.get("data_content_id"), datas.get("data_title"), datas.get("data_comment_content")});
        } else if (TextUtils.equals(event, String.valueOf(StatsEventType.share)) ||
                TextUtils.equals(opType, String.valueOf(StatsEventType.share))) { // 分享
            // 判断分享的方式
            // 分享途径(0:微信;1：微博;2:QQ;3:其他应用)
            int shareType = 3;
            // A missing share_type ends the call without sending anything, unlike the other
            // branches.
            String dataShareType = (String) datas.get("share_type");
            if (TextUtils.isEmpty(dataShareType)) {
                return;
            }
            // Matching uses case-sensitive substring tests in this order; e.g. weiXinCircle gives
            // 0, but QQ in capitals falls through to 3.
            if (dataShareType.contains("weiXin")) {
                shareType = 0;
            } else if (dataShareType.contains("sina")) {
                shareType = 1;
            } else if (dataShareType.contains("qq")) {
                shareType = 2;
            } else {
                shareType = 3;
            }

            // 发送数据
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "shareLog",
                    new Class[]{String.class, String.class, int.class},
                    new Object[]{datas.get("data_content_id"), datas.get("data_title"), shareType});
        } else if (TextUtils.equals(event, String.valueOf(StatsEventType.like)) ||
                TextUtils.equals(opType, String.valueOf(StatsEventType.like))) { // 点赞
            // 发送数据
            StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "thumbsUpLog",
                    new Class[]{String.class, String.class, int.class},
                    new Object[]{datas.get("data_content_id"), datas.get("data_title"), 1});
        } else if (TextUtils.equals(event, String.valueOf(StatsActionType.menu_click))) { // 搜索
            // Under menu_click only search content is sent, with data_title as the query; other
            // content types send nothing.
            if (TextUtils.equals(type, String.valueOf(StatsContentType.search))) {
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "searchLog",
                        new Class[]{String.class},
                        new Object[]{datas.get("data_title")});
            }
        } else if (TextUtils.equals(event, String.valueOf(StatsActionType.page))) { // 页面相关统计
            // Page events branch on content_type; data_video_duration and data_video_play_over
            // fill int parameters, so the map must hold them as Integer values, while
            // data_heart_len for TV and live play fills a String parameter.
            if (TextUtils.equals(type, String.valueOf(StatsContentType.vod))) { // 视频播放
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsVideoPlay",
                        new Class[]{String.class, String.class, int.class, int.class},
                        new Object[]{datas.get("data_content_id"), datas.get("data_title"), datas.get("data_video_duration"), datas.get("data_video_play_over")});
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.channel_live))) { // 电视直播
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "tvPlay",
                        new Class[]{String.class, String.class, String.class},
                        new Object[]{datas.get("data_content_id"), datas.get("data_title"), datas.get("data_heart_len")});
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.activity_live))) { // 直播
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "livePlay",
                        new Class[]{String.class, String.class, String.class},
                        new Object[]{datas.get("data_content_id"), datas.get("data_title"), datas.get("data_heart_len")});
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.contribute))) { // 爆料
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "reportLog",
                        new Class[]{String.class, String.class},
                        new Object[]{datas.get("data_content_id"), datas.get("data_title")});
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.content))) { // 文章内容页统计
                // 发送数据
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "newsInfoVisit",
                        new Class[]{String.class, String.class, String.class, String.class},
                        new Object[]{datas.get("data_content_id"), datas.get("data_title"), datas.get("data_column_name"), datas.get("data_enter_exit_page")});
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.exit_play))) { // 退出播放
                // Unlike the other page branches, this one reads nothing from the map.
                StatsReflectUtil.invokeByStaticMethod("com.zenbefen.android.factory.SCStatisticsUtil", "releaseSheduleService",
                        new Class[]{},
                        new Object[]{});
            }
        }
    }
}
