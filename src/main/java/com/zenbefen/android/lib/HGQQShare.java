/*
 * Shares content to QQ or QQ Zone through the Tencent SDK and reports the outcome to a
 * QQShareListener. init must run before either share call, because both use the Tencent instance
 * it creates. Each share call builds a parameter Bundle from the caller's item Bundle, stores a
 * new result listener in qqListener and starts the share. The hosting Activity then forwards its
 * result to onActivityResultAction, which hands it to that listener.
 */
package com.zenbefen.android.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

public class HGQQShare {

	private QQShare mQQShare = null;
	private Tencent mTencent;
	private IUiListener qqListener;
	private static HGQQShare hgqqShare;

	public static HGQQShare getInstance(){
		// Returns a new object on each call and also stores it in the static field.
		return hgqqShare = new HGQQShare();
	}
	
	public void init(Activity activity,String appid){
		mTencent = Tencent.createInstance(appid, activity);
		mQQShare = new QQShare(activity, mTencent.getQQToken());
	}
	
	public void goShare(final Activity activity,Bundle item,final QQShareListener qqShareListener){
		Bundle params = new Bundle();
		// A non-empty pic_path makes an image-only share of that local file; otherwise a link
		// share with title, summary and target URL is sent.
		if (!TextUtils.isEmpty(item.getString("pic_path"))) {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_IMAGE);
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, item.getString("pic_path"));
		} else {
			params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
			params.putString(QQShare.SHARE_TO_QQ_TITLE, item.getString("title"));
			params.putString(QQShare.SHARE_TO_QQ_SUMMARY, item.getString("content"));
			params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, item.getString("content_url"));
			// The link's thumbnail uses pic_url and falls back to pic_path, which on this branch
			// is empty or missing.
			if (!TextUtils.isEmpty(item.getString("pic_url"))) {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, item.getString("pic_url"));
			} else {
				params.putString(QQShare.SHARE_TO_QQ_IMAGE_LOCAL_URL, item.getString("pic_path"));
			}
		}
		// Replaces any earlier listener, so only the latest share receives a forwarded result.
		qqListener=new IUiListener() {

			@Override
			public void onError(UiError e) {
				if (qqShareListener!=null) {
					qqShareListener.shareFail(e.errorMessage);
				}
			}

			@Override
			public void onComplete(Object response) {
				if (qqShareListener!=null) {
					qqShareListener.shareSuccess();
				}
			}

			// A cancel is not reported to the QQShareListener.
			@Override
			public void onCancel() {
			}
		};
		mTencent.shareToQQ(activity, params, qqListener);
	}
	
	public void shareToQZone(final Activity activity,Bundle item,final QQShareListener qqShareListener){
		Bundle params = new Bundle();
		params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
		params.putString(QQShare.SHARE_TO_QQ_TITLE, item.getString("title"));
		params.putString(QQShare.SHARE_TO_QQ_SUMMARY, item.getString("content"));
		params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, item.getString("content_url"));
		ArrayList<String> pics = new ArrayList<String>();
		if (!TextUtils.isEmpty(item.getString("pic_url"))) {
			params.putString(QQShare.SHARE_TO_QQ_IMAGE_URL, item.getString("pic_url"));
			pics.add(item.getString("pic_url"));
		}
		// This list replaces the string put under the same key just above; with no pic_url the
		// list is empty.
		params.putStringArrayList(QQShare.SHARE_TO_QQ_IMAGE_URL, pics);
		qqListener = new IUiListener() {

			@Override
			public void onCancel() {
			}

			@Override
			public void onComplete(Object response) {
				if (qqShareListener != null) {
					qqShareListener.shareSuccess();
				}
			}

			@Override
			public void onError(UiError e) {
				if (qqShareListener != null) {
					qqShareListener.shareFail(e.errorMessage);
				}
			}
		};
		mTencent.shareToQzone(activity, params, qqListener);
	}
	
	/**
	 * 分享回调
	 */
	public void onActivityResultAction(int requestCode, int resultCode, Intent data){
		// 10103: QQ share request code, 10104: QZone share request code
		if ((requestCode == 10103 || requestCode == 10104) && mTencent != null) {
			// Both request codes go to whichever listener the most recent share call stored.
			if (qqListener != null) {
				Tencent.handleResultData(data, qqListener);
			}
		}
		
	}
	
	/**
	 * A cancel calls neither method; shareFail receives the SDK's error message.
	 */
	public interface QQShareListener{
		public void shareSuccess();
		public void shareFail(String des);
	}
}
