/*
 * Hosts one playback fragment chosen from the launch bundle and swaps it when an event asks for
 * another item. onCreate registers with the event bus and builds the fragment, and onDestroy
 * unregisters. The is_audio extra picks video, audio or mixed playback, and the fragment replaces
 * whatever fills the window content. Back presses and goBack first leave landscape by forcing
 * portrait, and only a press made in portrait closes the screen. Swipe callbacks are passed on to
 * the current fragment.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19AudioPlayFragment;
import com.zenbefen.android.factory.fragment.audio.ModMixMediaStyle19AudioVideoPlayFragment;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19VideoPlayFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;

public class ModMixMediaStyle19DetailActivity extends BaseSimpleActivity implements HomeEvent {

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
     * With no bundle nothing is created or shown and mFragment stays null, which the swipe
     * callbacks check for. Example: is_audio "1" gives the audio fragment, "0" the video one, and
     * a missing or any other value the mixed audio/video fragment.
     */
    private void getDetailFragment() {
        if (bundle == null) {
            return;
        }
        String isAudio = bundle.getString("is_audio", "");//0 视频   1音频
        switch (isAudio) {
            case "0":
                mFragment = new ModMixMediaStyle19VideoPlayFragment();
                break;
            case "1":
                mFragment = new ModMixMediaStyle19AudioPlayFragment();
                break;
            default:
                mFragment = new ModMixMediaStyle19AudioVideoPlayFragment();
                break;
        }
        // A fresh fragment is built on each call, so the arguments are set before it is attached.
        mFragment.setArguments(bundle);
        // The null argument is ignored; gotoChild uses only mFragment.
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

    @Override
    public void gotoChild(Bundle bundle) {
        // Replacing android.R.id.content drops the earlier detail fragment rather than stacking
        // it; commitAllowingStateLoss lets this run even after the activity state was saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void left2Right() {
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
        // In landscape this only rotates to portrait; toHome goes through here too, so leaving a
        // landscape screen takes a second call.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        switch (event.action) {
            case "action_change_channel_and_type":
                MixMediaBean object = (MixMediaBean) event.object;
                // The new bundle carries only is_audio, id, node_id and sign. Any other extras of
                // the previous bundle are dropped.
                bundle = new Bundle();
                bundle.putString("is_audio", object.getAudio_only());
                bundle.putString("id", object.getId());
                bundle.putString("node_id", object.getNode_id());
                // sign is the activity's current value, not one taken from the event.
                bundle.putString("sign", sign);
                getDetailFragment();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed: landscape rotates to portrait, portrait goes back, and any
        // other orientation value does nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                goBack();
            }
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
}
