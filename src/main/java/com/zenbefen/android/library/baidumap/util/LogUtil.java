/*
 * Gates the map library's logging behind one static debug flag, off by default. Every level method
 * funnels into log, which returns at once unless setDebugMode(true) was called, and otherwise
 * picks the Android Log call for the level under one fixed tag.
 */
package com.zenbefen.android.library.baidumap.util;

import android.util.Log;

public class LogUtil {
	private final static String TAG = "baidumapsdk";
	private static boolean debugMode = false;

	public static void setDebugMode(boolean debugMode) {
		LogUtil.debugMode = debugMode;
	}

	public static void i(String message) {
		
		log(message, Log.DEBUG);
	}
	
	public static void w(String message) {
		
		log(message, Log.WARN);
	}

	public static void e(String message) {
		
		log(message, Log.ERROR);
	}

	public static void d(String message) {
		
		log(message, Log.DEBUG);
	}

	private static void log(String message, int level) {
		
		// The flag is read on every call, so toggling it takes effect immediately and nothing is
		// kept while it is off.
		if (!debugMode) {
			return;
		}

		switch (level) {
		
		case Log.DEBUG:
			
			Log.d(TAG, message);
			break;
			
		case Log.INFO:
			
			Log.i(TAG, message);
			break;
			
		case Log.WARN:
			
			Log.w(TAG, message);
			break;
			
		case Log.ERROR:
			
			Log.e(TAG, message);
			break;
			
		default:
			
			Log.d(TAG, message);
			break;
		}
		
	}
}
