/*
 * Activity that shows a live channel's detail screen filling android.R.id.content. onCreate reads
 * id, isAudio and play from the incoming bundle. When isAudio is empty or "0", it fetches
 * channel_detail to learn the channel's real audio-only flag before choosing the fragment.
 * Otherwise it builds the audio or video fragment directly from the passed flag. A credit
 * operation is recorded as "live" or "listen_gb" for the two paths. Back handling first returns a
 * landscape screen to portrait and only leaves the activity from portrait.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailAudioFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailVideoFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.List;

public class ModMixMediaStyle3LiveDetail1Activity extends BaseActivity implements HomeEvent {
    private String id;
    private String isAudio;
    private String play;

    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = bundle.getString("id");
        isAudio = bundle.getString("isAudio");
        play = bundle.getString("play");
        getLiveDtailData();
    }

    private void getLiveDtailData() {
        // Empty or "0" is treated as unknown rather than "video", so the server's audio_only value
        // decides. The credit call runs right after the request is started, not after the request
        // succeeds.
        if (TextUtils.isEmpty(isAudio) || TextUtils.equals(isAudio, "0")) {
            getChannelDataFromNet();
            CCMemberCreditUtil.creditOpration("live", null);
        } else {
            getDetailFragment();
            CCMemberCreditUtil.creditOpration("listen_gb", null);
        }
    }


    private void getChannelDataFromNet() {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
                    @Override
                    public void successResponse(String response) {
                        // An empty response or an empty channel list leaves the activity with no
                        // fragment and no error shown.
                        if (!Util.isEmpty(response)) {
                            List<MixMediaChannelBean> list = MixMediaJsonParse.getChannelData(response);
                            if (list != null && list.size() > 0) {
                                MixMediaChannelBean bean = list.get(0);
                                // Only the first channel's audio_only value is used, replacing the
                                // flag from the bundle before the fragment is chosen.
                                isAudio = bean.getAudio_only();
                                getDetailFragment();
                            }
                        }
                    }
                }, new HGLNet.ErrorResponseListener() {
                    @Override
                    public void errorResponse(String error) {
                        if (Util.isConnected()) {
                            showToast(R.string.error_connection, 100);
                        }
                        // On error the activity tries to leave. If it is in landscape, this call
                        // only rotates it to portrait.
                        goBack();
                    }
                }
        );
    }


    private void getDetailFragment() {
        if (ConvertUtils.toBoolean(isAudio)) {
            // The audio fragment leaves the current orientation request unchanged. Only the video
            // path lets the sensor rotate the screen.
            mFragment = new ModMixMediaStyle3LiveDetailAudioFragment(id);
        } else {
            mFragment = new ModMixMediaStyle3LiveDetailVideoFragment(id);
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
        // The fragment receives the activity's whole incoming bundle as its arguments, not the
        // method parameter.
        mFragment.setArguments(bundle);
        gotoChild(null);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle bundle) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // mFragment must already be set by getDetailFragment; whatever fragment occupied the
        // content area is replaced.
        transaction.replace(android.R.id.content, mFragment);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void rightClick() {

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
    public void goBack() {
        // In landscape a back action forces portrait and stays on the screen. Only a back action
        // in portrait delegates to BaseActivity.goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed here. goBack runs first, and then an audio fragment saves its
        // shared preferences.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            if (mFragment != null && mFragment instanceof ModMixMediaStyle3LiveDetailAudioFragment) {
                ((ModMixMediaStyle3LiveDetailAudioFragment) mFragment).saveSharePre();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean isMenuOpen() {
        // Always reports the menu as closed.
        return false;
    }
}
