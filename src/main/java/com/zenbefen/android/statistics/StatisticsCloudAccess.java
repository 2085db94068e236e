/*
 * Reports content operations to a cloud statistics service reached only through reflection. Each
 * call fetches an object from the static getInstance(Context, String) of a class named by string,
 * using the context and the bundle's cloud URL, and then reflectively invokes connect, sendEvent
 * or disconnect on it. isOpenInstall is overridden to true, so initPlat always runs, and isInit
 * becomes the outcome of connect. onEvent filters by op_type and sends a trimmed JSON copy of the
 * event, and onModuleReset disconnects.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.util.StatsJsonUtil;
import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class StatisticsCloudAccess extends StatisticsAccess {
    private String cloudUrl;
    private Set<String> opTypes;//支持的操作类型 click,like,comment,collect,share,duration

    @Override
    protected void initPlat() {
        if (params != null) {
            // Null params leaves cloudUrl null, and that null is still passed to getInstance.
            cloudUrl = params.getString("cloudUrl");//云统计服务器地址
        }
        // Stored as strings so op_type values taken from the event map can be matched directly.
        opTypes = new HashSet<>();
        opTypes.add(String.valueOf(StatsEventType.click));
        opTypes.add(String.valueOf(StatsEventType.comment));
        opTypes.add(String.valueOf(StatsEventType.like));
        opTypes.add(String.valueOf(StatsEventType.share));
        opTypes.add(String.valueOf(StatsEventType.collect));
        opTypes.add(String.valueOf(StatsEventType.duration));
        // True only if getInstance returned an object and connect was invoked on it without
        // throwing.
        isInit = connect(mContext);
    }

    @Override
    public String getPlatTag() {
        return "mxu_cloud_statistics";
    }

    @Override
    protected boolean isOpenInstall(String openInstall) {
        return true;
    }

    @Override
    public void onEvent(HashMap<String, Object> bean) {
        LogUtil.i(platTag, "onEvent" + bean.toString());
        if (!isInit) {
            return;
        }
        String opType;
        Object opTypeObject = bean.get("op_type");
        // A missing or non-string op_type becomes empty, and the event is then dropped.
        if (opTypeObject instanceof String) {
            opType = (String) opTypeObject;
        } else {
            opType = "";
        }
        if (!TextUtils.isEmpty(opType)) {
            if (bean.get("content_type") == null) {//内容类型不能为空
                return;
            }
            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.putAll(bean);//复制一份，避免修改调用方的集合
            paramsMap.remove("event_code");//删除code
            paramsMap.remove("event_type");
            paramsMap.remove("user_id");
            paramsMap.remove("data_tab_name");
            paramsMap.remove("trs_third_id");
            paramsMap.remove("uuid");
            paramsMap.remove("version_name");
            // Only an op_type equal to the string form of one of the six types added in initPlat
            // is sent; any other value is dropped after the copy has been made.
            if (opTypes.contains(opType)) {//匹配相关code上报
                sendEvent(mContext, StatsJsonUtil.map2json(paramsMap));
            }
        }

    }

    /**
     * 发送自定义事件
     *
     * @param context
     * @param eventdata
     */
    private void sendEvent(Context context, String eventdata) {
        try {
            // The instance is looked up again on every send. If the lookup returns null, getClass
            // throws, the exception is caught and printed, and that event is not sent.
            Object object = getStatisticsUtil(context);
            Class cls = object.getClass();
            // getDeclaredMethod finds only methods declared on the returned object's own class,
            // not inherited ones.
            Method method = cls.getDeclaredMethod("sendEvent", String.class);
            method.invoke(object, eventdata);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private Object getStatisticsUtil(Context context) {
        try {
            // Any exception from the lookup is printed and turned into null, which connect treats
            // as failure.
            return StatsReflectUtil.invokeByStaticMethod(
                    "com.zenbefen.android.factory.MXUCloudStatisticsUtil",
                    "getInstance",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, cloudUrl});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 建立连接，成功返回true
     */
    private boolean connect(Context context) {
        try {
            Object object = getStatisticsUtil(context);
            if (object != null) {
                Class cls = object.getClass();
                Method method = cls.getDeclaredMethod("connect");
                method.invoke(object);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 关闭通道
     */
    private void disConnect(Context context) {
        try {
            // Same lookup-and-invoke pattern as sendEvent; a null instance or a missing method
            // ends in the catch.
            Object object = getStatisticsUtil(context);
            Class cls = object.getClass();
            Method method = cls.getDeclaredMethod("disconnect");
            method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {
        // Reset only disconnects. isInit stays true, so onEvent keeps sending through a fresh
        // lookup afterwards.
        disConnect(mContext);
    }
}
