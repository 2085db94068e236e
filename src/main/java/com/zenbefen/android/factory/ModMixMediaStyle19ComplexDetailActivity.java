/*
 * Hosts one playback fragment for a mixed-media detail screen, picking audio or video from the
 * extras in the inherited bundle. onCreate registers with the EventUtil bus and onDestroy
 * unregisters it, so channel-change events reach onEventMainThread only while the activity lives.
 * Each such event rebuilds bundle and swaps in a fresh fragment by the same path as launch. Swipes
 * go to the current fragment, and back in landscape first rotates to portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19AudioPlayFragment;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19VideoPlayFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;

public class ModMixMediaStyle19ComplexDetailActivity extends BaseSimpleActivity implements HomeEvent {

	private BaseSimpleFragment mFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerEventBus();
		getDetailFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}

	/**
	 * Returns early when there are no extras, leaving mFragment null. Any is_audio value that does
	 * not convert to true, with false as the default, selects the video fragment. Each call builds
	 * a new fragment, which gets the whole bundle as its arguments.
	 */
	private void getDetailFragment() {
		if (bundle == null) {
			return;
		}
		boolean is_audio = ConvertUtils.toBoolean(bundle.getString("is_audio"), false);
		if (is_audio) {
			mFragment = new ModMixMediaStyle19AudioPlayFragment();
		} else {
			mFragment = new ModMixMediaStyle19VideoPlayFragment();
		}
		mFragment.setArguments(bundle);
		gotoChild(null);
	}

	@Override
	public void toHome() {
		this.goBack();
	}

	@Override
	public void gotoChild(Bundle bundle) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		// replace drops whatever fragment filled the content view, so after a channel change only
		// the new player remains. commitAllowingStateLoss lets this run from a bus event after
		// state has been saved, where commit would throw.
		fragmentTransaction.replace(android.R.id.content, mFragment);
		fragmentTransaction.commitAllowingStateLoss();
	}

	@Override
	public void left2Right() {
		// mFragment is still null if the activity started without extras.
		if (mFragment != null) {
			mFragment.left2Right();
		}
	}

	@Override
	public void right2Left() {
		if (mFragment != null) {
			mFragment.right2Left();
		}
	}

	@Override
	public void rightClick() {

	}

	@Override
	public void goBack() {
		// In landscape the first back only requests portrait; a second back, now in portrait,
		// leaves through the base class.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		} else {
			super.goBack();
		}
	}

	@Override
	public void onEventMainThread(EventBean eventBean) {
		super.onEventMainThread(eventBean);
		String action = eventBean.action;
		switch (action) {
		case "action_change_channel_and_type":
			MixMediaBean temp = (MixMediaBean) eventBean.object;
			// The launch extras are replaced: only is_audio, id, node_id and sign carry over to
			// the new fragment.
			bundle = new Bundle();
			bundle.putString("is_audio", temp.getAudio_only());
			bundle.putString("id", temp.getId());
			bundle.putString("node_id", temp.getNode_id());
			bundle.putString("sign", sign);
			getDetailFragment();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				goBack();
			}
			// Back is consumed in every orientation, so the base key handling never sees it.
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void registerEventBus() {
		EventUtil.getInstance().register(this);
	}

	private void unregisterEventBus() {
		EventUtil.getInstance().unregister(this);
	}
	
	@Override
	public boolean isMenuOpen() {
		return false;
	}
}
