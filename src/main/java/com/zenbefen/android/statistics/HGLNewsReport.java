/*
 * Fans statistics events out to a set of reporting platforms loaded by class name through
 * reflection. initStatistics must run first: it builds each platform, passes it the context and
 * bundle, and keeps only those whose init reports success. The send, start and reset methods then
 * loop over that kept set. A one-shot extras map, stored by setExtraDatas, is handed to the
 * platforms before an event and cleared after each send.
 */
package com.zenbefen.android.statistics;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.zenbefen.android.statistics.util.StatsReflectUtil;
import com.zenbefen.android.util.LogUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 数据上报
 */
public class HGLNewsReport {
    private static final String TAG = "HGLNewsReport";
    /**
     * Holds only platforms whose init succeeded; empty until initStatistics runs.
     */
    private static HashSet<StatisticsAccess> statisticsPlat = new HashSet<>();
    /**
     * Fully qualified names of the candidate platforms. A name for which StatsReflectUtil returns
     * no class is skipped during init.
     */
    private static HashSet<String> accessClassNames = new HashSet<>();
    /**
     * Platforms given this map hold the same reference, so clearing it here also empties what they
     * see.
     */
    private static HashMap<String, Object> extraDatas;//额外值，暂时只支持一次发送,比如页面资源类型等等

    static {
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsCloudAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsModuleAcess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsEventAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsJiceAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsMiddlePlatformAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsTrafficAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsTRSAnalyAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsYiChunAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsSCAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsWMAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsSiLiAccess");
        accessClassNames.add("com.zenbefen.android.statistics.StatisticsGeTuiZJAccess");
    }

    /**
     * 平台初始化
     *
     * @param context
     * @param bundle
     */
    public static void initStatistics(Context context, Bundle bundle) {
        LogUtil.i(TAG, "initStatistics");
        if (accessClassNames != null && accessClassNames.size() > 0) {
            for (String className : accessClassNames) {
                // A null class skips this name without any log or error.
                Class aClass = StatsReflectUtil.getClass(className);
                if (aClass != null) {
                    try {
                        // Needs a no-arg constructor. Any of the caught reflective failures is
                        // printed, that platform is left out, and the loop continues with the
                        // remaining names.
                        StatisticsAccess statisticsAccess = (StatisticsAccess) aClass.getDeclaredConstructor().newInstance();
                        statisticsAccess.init(context, bundle);
                        // A platform whose init left isInit false is dropped, so no later send,
                        // start or reset reaches it.
                        if (statisticsAccess.isInitSucc()) {
                            statisticsPlat.add(statisticsAccess);
                        }
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    /**
     * 发送统计 HashMap<String, Object> bean
     */
    public static void sendNewsReportWithDict(HashMap<String, Object> bean) {
        LogUtil.i(TAG, "sendNewsReportWithDict");
        // HashSet iteration order is unspecified, so platforms receive the event in no fixed
        // order.
        for (StatisticsAccess access : statisticsPlat) {
            // Extras are pushed before onEvent so each platform can read them while handling this
            // event.
            if (extraDatas != null && extraDatas.size() > 0) {
                access.setExtraDatas(extraDatas);
            }
            access.onEvent(bean);
        }
        // Clearing empties the caller's own map, because setExtraDatas keeps the reference. The
        // field stays non-null but empty, so later sends skip setExtraDatas until a new map is
        // set.
        if (extraDatas != null) {
            extraDatas.clear();
        }
    }

    /**
     * 发送统计 HashMap<String, Object> bean
     */
    public static void sendNewsReportByPlat(String platTag, HashMap<String, Object> bean) {
        // Wraps the single tag in an array and delegates to the varargs overload.
        sendNewsReportByPlat(bean, new String[]{platTag});
    }

    public static void sendNewsReportByPlat(HashMap<String, Object> beanHashMap, String... platTags) {
        LogUtil.i(TAG, "sendNewsReportByPlat");
        // With no tags nothing is sent, and the extras are left uncleared.
        if (platTags == null || platTags.length == 0) {
            return;
        }
        // For each tag, every kept platform is scanned and every one receives the extras, matching
        // or not. Only a platform whose tag equals this one gets the event, so a tag listed twice
        // sends the event twice.
        for (String tag : platTags) {
            for (StatisticsAccess access : statisticsPlat) {
                if (extraDatas != null && extraDatas.size() > 0) {
                    access.setExtraDatas(extraDatas);
                }
                if (TextUtils.equals(access.platTag, tag)) {
                    access.onEvent(beanHashMap);
                }
            }
        }
        if (extraDatas != null) {
            extraDatas.clear();
        }
    }

    /**
     * Stores the caller's map itself, not a copy; the next send clears it.
     */
    public static void setExtraDatas(HashMap<String, Object> extraMap) {
        extraDatas = extraMap;
    }

    /**
     * Returns the matching kept platform's current isInitSucc. A null or empty tag, or no kept
     * platform with that tag, gives false.
     */
    public static boolean isPlatInit(String platTag) {
        if (!TextUtils.isEmpty(platTag)) {
            for (StatisticsAccess access : statisticsPlat) {
                if (TextUtils.equals(access.platTag, platTag)) {
                    return access.isInitSucc();
                }
            }
        }
        return false;
    }

    public static void onAppStart() {
        LogUtil.i(TAG, "onAppStart");
        // Notifies every registered platform of the app start.
        for (StatisticsAccess platAccess : statisticsPlat) {
            // Passes the current extras, which are null if setExtraDatas was never called; unlike
            // a send, this does not clear them.
            platAccess.onAppStart(extraDatas);
        }
    }

    /**
     * 通知各平台模块重置
     */
    public static void onReset() {
        LogUtil.i(TAG, "onReset");
        // Only kept platforms are notified, and the set itself is left unchanged, so every
        // platform stays registered after a reset.
        for (StatisticsAccess platAccess : statisticsPlat) {
            platAccess.onModuleReset();
        }

    }

}
