/*
 * Runs a QQ sign-in, then fetches the user's nickname and avatar. The caller constructs it with a
 * context, calls init with the app ID, calls goLogin to arm a one-shot listener, calls login with
 * an Activity or Fragment, and forwards onActivityResult to onActivityResultAction. The listener
 * is held in qqlistener and cleared when the sign-in ends. It receives the token response, and
 * getQQInfo then queries the user-info endpoint on a worker thread and passes a Bundle of token
 * and profile fields to the QQLoginListener.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.didiglobal.booster.instrument.ShadowThread;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class HGQQLogin {
	private Tencent mTencent;
	private Context mContext;
	private BaseUiListener qqlistener;
	private String appid;

	public HGQQLogin(Context context) {
		this.mContext = context;
	}
	
	public void init(String appid){
		this.appid = appid;
		// Keeps the first Tencent instance, so a later init with another app ID changes the appid
		// used in the user-info URL but not the instance.
		if (mTencent == null) {
			mTencent = Tencent.createInstance(appid, mContext);
		}
	}
	
	public HGQQLogin goLogin(final QQLoginListener loginListener){
		// Ends any still-valid session first, so each sign-in starts fresh.
		if (mTencent!=null&&mTencent.isSessionValid()) {
			mTencent.logout(mContext);
		}
		// A listener still pending from an earlier call is kept, so its results go to that earlier
		// call's loginListener.
		if (qqlistener==null) {
			qqlistener=new BaseUiListener() {

				@Override
				protected void doComplete(JSONObject values) {
					getQQInfo(values, loginListener);
					// Clearing the field lets the next goLogin build a listener bound to its own
					// loginListener.
					qqlistener=null;
				}

				@Override
				public void onError(UiError e) {
					qqlistener=null;
					loginListener.loginError(e.errorMessage);
				}
			};
		}
		return this;
	}
	
	public void login(Activity context){
		// Uses mTencent and qqlistener, so init and goLogin must run first.
		mTencent.login(context, "all", qqlistener);
	}
	
	public void login(Fragment fragment){
		mTencent.login(fragment, "all", qqlistener);
	}
	
	public static void logout(Context mContext,String qqAppid){
		Tencent mTencent = Tencent.createInstance(qqAppid,mContext);
		if (mTencent!=null&&mTencent.isSessionValid()) {
			mTencent.logout(mContext);
		}
	}
	
	/**
	 * 登录回调
	 */
	public void onActivityResultAction(int requestCode, int resultCode, Intent data){
		// 11101: QQ login request code
		if (requestCode == 11101) {
			if (mTencent != null) {
				// Only a pending listener gets the result; once it has finished and cleared
				// itself, later results are dropped.
				if (qqlistener!=null) {
					Tencent.handleResultData(data, qqlistener);
					Tencent.onActivityResultData(requestCode, resultCode, data, qqlistener);
				}
			}
		}
	}
	
	private class BaseUiListener implements IUiListener {

		@Override
		public void onComplete(Object response) {
			doComplete((JSONObject) response);
		}

		protected void doComplete(JSONObject values) {
			qqlistener=null;
		}

		public void onError(UiError e) {
			qqlistener=null;
		}

		/**
		 * The listener that goLogin builds does not override this, so a cancel only frees the
		 * listener and the QQLoginListener hears nothing.
		 */
		public void onCancel() {
			qqlistener=null;
		}
	}

	/**
	 * 获取QQ的用户信息
	 */
	private void getQQInfo(JSONObject jsonObj, final QQLoginListener loginListener) {
		final String access_token = jsonObj.optString("access_token");
		final String openId = jsonObj.optString("openid");
		final String expires_in = jsonObj.optString("expires_in");

		ShadowThread.setThreadName(new ShadowThread(new Runnable() {

			@Override
			public void run() {
				StringBuilder url = new StringBuilder();
				url.append("https://openmobile.qq.com/user/get_simple_userinfo?access_token=");
				url.append(access_token);
				url.append("&openid=");
				url.append(openId);
				url.append("&oauth_consumer_key=");
				url.append(appid);
				try {
					String uInfo = loadUrl(url.toString());
					if (!TextUtils.isEmpty(uInfo)) {
						JSONObject json = new JSONObject(uInfo);
						Bundle bundle=new Bundle();
						bundle.putString("openid", openId);
						bundle.putString("access_token", access_token);
						bundle.putString("expires_in", expires_in);
						bundle.putString("nickname", json.optString("nickname"));
						bundle.putString("figureurl_qq_2", json.optString("figureurl_qq_2"));
						// Called on the worker thread; an empty reply means it is never called, and
						// a failure goes to loginError on the main thread.
						loginListener.loginCallBack(bundle);
					}
				} catch (Exception e) {
					e.printStackTrace();
					new Handler(Looper.getMainLooper()).post(() -> loginListener.loginError(e.getMessage()));
				}
			}
		}, "\u200bcom.hoge.android.lib.HGQQLogin"), "\u200bcom.hoge.android.lib.HGQQLogin").start();
	}

	public String loadUrl(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setUseCaches(true);
		// Both timeouts are 30 seconds; a timeout or failed request throws, and getQQInfo reports
		// the exception through loginError.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		BufferedReader br = new BufferedReader(new InputStreamReader(conn.getInputStream()));
		String str = "";
		// Lines are joined without separators before the JSON is parsed.
		while ((str = br.readLine()) != null) {
			sb.append(str);
		}
		return sb.toString();
	}

	/**
	 * 用于获取登录数据回调
	 */
	public interface QQLoginListener {
		/**
		 * Receives openid, access_token, expires_in, nickname and figureurl_qq_2; profile fields
		 * missing from the reply arrive as empty strings.
		 */
		public void loginCallBack(Bundle data);

		/** QQ refused the sign-in, or the user info could not be fetched (its message). */
		default void loginError(String message) {
		}
	}
	
}
