/*
 * Runs once when the process starts. It records screen size, package and app name in Variable,
 * loads the asset configuration, derives the privacy URL and third-party settings from it, starts
 * statistics and AppService, and tracks the current activity. ConfigureUtils.init must come first,
 * because every later step reads api_map or config_map.
 */
package com.zenbefen.android.factory.base;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zenbefen.android.factory.service.AppService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.file.FileHelper;

import java.lang.ref.WeakReference;

/** The application: loads the configuration and starts what runs for the whole life of the app. */
public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static BaseApplication instance;
    /**
     * Weak so a finished activity can be collected; it starts empty, so getActivity returns null
     * before any activity exists.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Variable.WIDTH = metrics.widthPixels;
        Variable.HEIGHT = metrics.heightPixels;
        Variable.PACKAGE_NAME = getPackageName();
        Variable.APP_NAME = getApplicationInfo().loadLabel(getPackageManager()).toString();
        ConfigureUtils.init(FileHelper.readAssetFile(this, "android/main.json"));
        Variable.URLPRIVACY = ConfigureUtils.getUrl(ConfigureUtils.api_map, "userInfo/aboutprivacy");
        ThirdPlatVariable.initVariable(ConfigureUtils.config_map);
        initStatistics();
        startService(new Intent(this, AppService.class));
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Updated only on create and resume, so after the front activity is destroyed the
            // reference can still point at it until another is resumed or the collector clears it.
            @Override public void onActivityCreated(Activity activity, Bundle state) { currentActivity = new WeakReference<>(activity); }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { currentActivity = new WeakReference<>(activity); }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    /** Starts the statistics platforms that attrs/sendDataPlatform names, with their settings. */
    private void initStatistics() {
        Bundle bundle = new Bundle();
        for (String key : new String[]{"sendDataPlatform", "statcollectId", "statcollectKey", "statcollectDomain", "customerId"}) {
            // Each value comes from the key under attrs, or an empty string when missing, so the
            // statistics setup always receives all five keys.
            bundle.putString(key, ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/" + key, ""));
        }
        bundle.putString("thirdpartyParams", ConfigureUtils.config_map.get("thirdparty"));
        HGLNewsReport.initStatistics(this, bundle);
    }

    /** The activity in front, or the last one created. */
    public Activity getActivity() {
        return currentActivity.get();
    }

    /** Ends the app: finishes the given activity and the process with it. */
    public void killProcess(Activity activity) {
        if (activity != null) {
            activity.finishAffinity();
        }
        // Runs even when activity is null, so the process always ends.
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
