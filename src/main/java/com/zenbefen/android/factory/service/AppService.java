/*
 * A started, unbound service that watches the app's own memory and may kill the process. On its
 * first start it schedules a task once a second. While Variable.APP_AUTO_KILL is on, the task adds
 * up the process's PSS summary figures and converts them to MB. If the total is under LOWMEMORY,
 * the device runs Android 6.0 or later and the app is in the background, the task logs it. On
 * Android 9 and earlier it then asks BaseApplication to kill the process.
 */
package com.zenbefen.android.factory.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Debug;
import android.os.IBinder;
import android.os.Process;

import com.didiglobal.booster.instrument.ShadowTimer;
import com.zenbefen.android.factory.base.BaseApplication;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 
 * 应用级别的service
 */
public class AppService extends Service {

	/**低内存阈值，单位：MB*/
	public static final int LOWMEMORY = 70;
	/**定时器*/
	private Timer timer;


	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The null check keeps repeated starts of the same service instance from scheduling extra
		// timers.
		if (timer == null) {
			timer = new ShadowTimer("\u200bcom.hoge.android.factory.service.AppService");
			// No initial delay, then a period of 1000 ms.
			timer.schedule(new AppTimerTask(), 0, 1000);
		}
	}

	/**
	 * 内存监测任务
	 */
	class AppTimerTask extends TimerTask {

		@Override
		public void run() {
			// The flag is read on every tick, so changing it at runtime takes effect within a
			// second.
			if(!Variable.APP_AUTO_KILL){
				return;
			}
			//Android 6.0 以上，已使用内存低于 LOWMEMORY 且应用处于后台时
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && getRunningMemory() < LOWMEMORY) {
				if(Util.isBackground(BaseApplication.getInstance())){
					// Measures memory again, so the logged value may differ from the one just
					// compared.
					LogUtil.d("appplant", "已使用内存: "+getRunningMemory());
					//仅在 Android 9 及以下回收进程
					if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.P){
						LogUtil.d("appplant", "低内存回收");
						// Passes the current activity from BaseApplication to its killProcess.
						BaseApplication.getInstance().killProcess(BaseApplication.getInstance().getActivity());
					}
				}
			}
		}
	}

	/**
	 * 获取已使用内存 单位：MB
	 */
	private double getRunningMemory() {
		// Stays 0 when there is no memory info or an exception is thrown. That 0 is below
		// LOWMEMORY, so the caller treats it as low.
		double p = 0;
		try {
			ActivityManager myActivityManager = ((ActivityManager) (BaseApplication.getInstance().getSystemService(Context.ACTIVITY_SERVICE)));
			Debug.MemoryInfo[] memInfo = myActivityManager.getProcessMemoryInfo(new int[]{Process.myPid()});
			if (memInfo.length > 0) {
				int total = 0;

				// Each summary stat is a string in KB. ConvertUtils.toInt falls back to 0 for a
				// missing or unparsable value.
				String java_heap = memInfo[0].getMemoryStat("summary.java-heap");
				String native_heap = memInfo[0].getMemoryStat("summary.native-heap");
				String graphics = memInfo[0].getMemoryStat("summary.graphics");
				String stack = memInfo[0].getMemoryStat("summary.stack");
				String code = memInfo[0].getMemoryStat("summary.code");
				String system = memInfo[0].getMemoryStat("summary.system");

				// 内存各部分所占的内存PSS，单位为KB
				total = ConvertUtils.toInt(java_heap, 0) + ConvertUtils.toInt(native_heap, 0) + ConvertUtils.toInt(graphics, 0)
						+ ConvertUtils.toInt(stack, 0) + ConvertUtils.toInt(code, 0) + ConvertUtils.toInt(system, 0);
				if (total >= 0) {
					// Example: 81920 KB in total gives 80.0 MB, which is not below the 70 MB
					// threshold.
					p = total / 1024.0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return p;
	}

}
