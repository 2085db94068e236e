/*
 * Forwards app statistics to a helper loaded by reflection from
 * com.zenbefen.android.factory.HelloLnUtils, whose static methods do the reporting. initPlat calls
 * the helper's initHelloLn. Only if that call succeeds does it send one "data" event with the app
 * version, and isInit then gates every later onEvent. onEvent picks a track method from op_type
 * and, for clicks, from content_type. Each track method copies chosen keys of the incoming map
 * into a new map under the helper's field names and passes the event name and that map to
 * trackEventHelloLn; keys absent from the input are still put, with null values.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

public class StatisticsJiceAccess extends StatisticsAccess {
    @Override
    public String getPlatTag() {
        return "Jice";
    }

    @Override
    protected void initPlat() {
        // Any reflection failure inside initHelloLn yields false here, so no app-info event is
        // sent and onEvent ignores every event afterwards.
        isInit = initHelloLn(mContext);
        if(isInit){
            trackAppInfo();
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
        LogUtil.i(platTag,"onEvent");
        if (!isInit)
            return;
        // op_type falls back to an empty string when it is missing or not a String, which matches
        // none of the branches below, so such events are dropped.
        String op_type = "";
        Object object = datas.get("op_type");
        if (object instanceof String)
            op_type = (String) object;
        //点击事件
        if (TextUtils.equals(op_type, String.valueOf(StatsEventType.click))) {
            // Click events are split further by content_type; content and live both become the
            // article event, and any other content type is dropped without sending.
            String type = (String) datas.get("content_type");
            if (TextUtils.equals(type, String.valueOf(StatsContentType.column))) {//栏目
                trackColumn(datas);
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.search))) {//搜索
                trackSearch(datas);
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.content)) || TextUtils.equals(type, String.valueOf(StatsContentType.live))) {//文章
                trackNews(datas);
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.menu))) {//菜单
                trackMenu(datas);
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.webpage))) {//webView
                trackWebpage(datas);
            } else if (TextUtils.equals(type, String.valueOf(StatsContentType.push))) {//通知
                trackNotice(datas);
            }
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.share))) {//分享
            // Share and comment are chosen by op_type alone, whatever content_type holds.
            trackShare(datas);
        } else if (TextUtils.equals(op_type, String.valueOf(StatsEventType.comment))) {//评论
            trackComment(datas);
        }

    }

    /**
     * Returns true only when HelloLnUtils.initHelloLn(Context) was found and ran without throwing;
     * the method is static, hence the null receiver, and on any failure the exception message is
     * logged.
     */
    private boolean initHelloLn(Context mContext) {
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            Method method = cls.getMethod("initHelloLn", Context.class);
            method.invoke(null, mContext);
            return true;
        } catch (Exception e) {
            LogUtil.e("StatisticsJiceAccess",e.getMessage());
            return false;
        }
    }

    /**
     * //栏目 category
     */
    private void trackColumn(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        // Each track method fills a fresh map, so the helper never receives the caller's map; here
        // the column id and name become colid1 and column1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("colid1", datas.get("data_column_id"));
        map.put("column1", datas.get("data_column_name"));
        trackEventHelloLn("category", map);
        LogUtil.i(platTag,"category：" + map.toString());
    }

    /**
     * //搜索 search
     */
    private void trackSearch(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("text", datas.get("data_title"));
        trackEventHelloLn("search", map);
        LogUtil.i(platTag,"search：" + map.toString());
    }

    /**
     * //文章 article
     */
    private void trackNews(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        // artid takes data_content_push_id rather than data_content_id, sid takes
        // data_content_fromid, and type carries the bundle id; share and comment reuse the same
        // source keys for these fields.
        map.put("artid", datas.get("data_content_push_id"));
        map.put("type", datas.get("data_bundle_id"));
        map.put("title", datas.get("data_title"));
        map.put("colid1", datas.get("data_column_id"));
        map.put("column1", datas.get("data_column_name"));
        map.put("sid", datas.get("data_content_fromid"));
        trackEventHelloLn("article", map);
        LogUtil.i(platTag,"article：" + map.toString());
    }

    /**
     * //分享 share
     */
    private void trackShare(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        // share_type is sent as method and share_url as url; the other fields match those of the
        // article event.
        map.put("method", datas.get("share_type"));
        map.put("type", datas.get("data_bundle_id"));
        map.put("title", datas.get("data_title"));
        map.put("artid", datas.get("data_content_push_id"));
        map.put("colid1", datas.get("data_column_id"));
        map.put("column1", datas.get("data_column_name"));
        map.put("url", datas.get("share_url"));
        map.put("sid", datas.get("data_content_fromid"));
        trackEventHelloLn("share", map);
        LogUtil.i(platTag,"share：" + map.toString());
    }


    /**
     * //评论 comment
     */
    private void trackComment(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("artid", datas.get("data_content_push_id"));
        map.put("title", datas.get("data_title"));
        // The comment body goes out under text, the same field name the search event uses for the
        // query.
        map.put("text", datas.get("data_comment_content"));
        map.put("sid", datas.get("data_content_fromid"));
        trackEventHelloLn("comment", map);
        LogUtil.i(platTag,"comment：" + map.toString());
    }

    /**
     * //菜单 menu
     */
    private void trackMenu(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        // Menu and webpage events send the same two fields, title and url from web_url, and differ
        // only in the event name.
        map.put("title", datas.get("data_title"));
        map.put("url", datas.get("web_url"));
        trackEventHelloLn("menu", map);
        LogUtil.i(platTag,"menu：" + map.toString());
    }


    /**
     * //webpage webpage
     */
    private void trackWebpage(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", datas.get("data_title"));
        map.put("url", datas.get("web_url"));
        trackEventHelloLn("webpage", map);
        LogUtil.i(platTag,"webpage：" + map.toString());
    }

    /**
     * //通知 push
     */
    private void trackNotice(HashMap<String, ?> datas) {
        if (datas == null)
            return;
        HashMap<String, Object> map = new HashMap<>();
        // Push events take their id from data_content_push_id and the notice body from
        // data_content.
        map.put("artid", datas.get("data_content_push_id"));
        map.put("title", datas.get("data_title"));
        map.put("content", datas.get("data_content"));
        trackEventHelloLn("push", map);
        LogUtil.i(platTag,"push：" + map.toString());
    }



    private void trackAppInfo(){
        // version stays "Unknown" when the package lookup throws or versionName is null; the
        // exception is swallowed, so the data event is sent either way.
        String version = "Unknown";

        HashMap<String, Object> map = new HashMap<>();
        map.put("adid", "/*value*/");
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            version = pi.versionName == null ? version : pi.versionName;
        } catch (Exception e) {}
        map.put("appversion", version);
        trackEventHelloLn("data", map);
        LogUtil.i(platTag,"trackAppInfo-data：" + map.toString());
    }

    /**
     * HelloLn中对应的trackEventHelloLn
     */
    private void trackEventHelloLn(String clickName) {
        // Looks up the helper's single-String overload of trackEventHelloLn; failures are logged,
        // not rethrown.
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            Method method = cls.getMethod("trackEventHelloLn", String.class);
            method.invoke(null, clickName);
        } catch (Exception e) {
            LogUtil.e("StatisticsJiceAccess",e.getMessage());
        }
    }

    /**
     * HelloLn中对应的trackEventHelloLn
     */
    private static void trackEventHelloLn(String clickName, HashMap<String, ?> hashMap) {
        // getMethod needs exact parameter types, so passing hashMap.getClass() means the helper
        // must declare a parameter of the map's runtime class; every caller here passes a
        // java.util.HashMap. Failures are logged and the event is lost.
        try {
            Class<?> cls = Class.forName("com.zenbefen.android.factory.HelloLnUtils");
            Method method = cls.getMethod("trackEventHelloLn", String.class, hashMap.getClass());
            method.invoke(null, clickName, hashMap);
        } catch (Exception e) {
            LogUtil.e("StatisticsJiceAccess",e.getMessage());
        }
    }
}
