/*
 * Reports module page views through a helper obtained by reflection from the static
 * getInstance(Context, String) of com.zenbefen.android.factory.MXUModuleStatisticsUtil, passing
 * the cloudUrl read at init. initPlat connects that helper and treats the platform as ready only
 * if connect ran; onModuleReset disconnects it. Each step calls getInstance again instead of
 * keeping a reference, and every reflective failure is printed and swallowed.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.zenbefen.android.statistics.util.StatsReflectUtil;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * 云子应用统计
 */
public class StatisticsModuleAcess extends StatisticsAccess {

    private String cloudUrl;

    @Override
    public String getPlatTag() {
        return "mxu_module_statistics";
    }

    @Override
    protected void initPlat() {
        if (params != null) {
            // cloudUrl stays null when there are no params and is passed as is to getInstance.
            cloudUrl = params.getString("cloudUrl");
        }
        isInit = connect(mContext);
    }

    @Override
    protected boolean isOpenInstall(String configInfo) {
        // Returns true for any configInfo, so this platform does not depend on that configuration
        // string.
        return true;
    }

    @Override
    public void onAppStart(HashMap<String, Object> datas) {

    }

    @Override
    public void onModuleReset() {
        disConnect(mContext);
    }

    @Override
    public void onEvent(HashMap<String, Object> datas) {
        if (!isInit) return;
        String op = "";
        Object object = datas.get("op_type");
        if (object instanceof String)
            op = (String) object;

        // Only action_module_show events with a non-empty data_content are sent, and data_content
        // serves as the page name.
        if (TextUtils.equals(op, "action_module_show")) {
            String pageName = (String) datas.get("data_content");
            if (!TextUtils.isEmpty(pageName)) {
                sendModuleEvent(pageName);
            }
        }
    }

    private void sendModuleEvent(String pageName) {
        try {
            Object statisticsUtil = getStatisticsUtil(mContext);
            // getDeclaredMethod sees only methods declared on the runtime class itself, not
            // inherited ones. A null instance from getStatisticsUtil ends here as a caught
            // exception.
            Class<?> clazz = statisticsUtil.getClass();
            Method method = clazz.getDeclaredMethod("sendEvent", new Class[]{String.class});
            method.invoke(statisticsUtil, new Object[]{pageName});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取 MXUModuleStatistics 实例
    private Object getStatisticsUtil(Context context) {
        // Stays null when the lookup or getInstance throws; callers rely on that null to end their
        // step.
        Object statisticsUtil = null;
        try {
            final String className = "com.zenbefen.android.factory.MXUModuleStatisticsUtil";
            statisticsUtil = StatsReflectUtil.invokeByStaticMethod(className, "getInstance",
                    new Class[]{Context.class, String.class},
                    new Object[]{context, cloudUrl});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statisticsUtil;
    }

    private boolean connect(Context context) {
        boolean result = false;
        try {
            Object statisticsUtil = getStatisticsUtil(context);
            // result becomes true only when an instance exists and its own declared connect() ran
            // without throwing.
            if (statisticsUtil != null) {
                Class<?> clazz = statisticsUtil.getClass();
                Method method = clazz.getDeclaredMethod("connect");
                method.invoke(statisticsUtil);
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    public void disConnect(Context context) {
        try {
            // A null instance raises a NullPointerException that the catch absorbs, so the
            // disconnect step then does nothing.
            Object statisticsUtil = getStatisticsUtil(context);
            Class<?> clazz = statisticsUtil.getClass();
            Method method = clazz.getDeclaredMethod("disconnect");
            method.invoke(statisticsUtil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
