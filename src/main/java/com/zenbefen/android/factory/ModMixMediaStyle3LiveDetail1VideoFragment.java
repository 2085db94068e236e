/*
 * Live video detail variant that takes its channel id from mxu params, always hides the top view
 * and ties playback to page visibility. On rotation it toggles the program list, swipe permission
 * and player mode, and posts events so other screens can hide or restore the main tab.
 */
package com.zenbefen.android.factory;

import android.content.res.Configuration;
import android.view.View;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveDetailVideoFragment;
import com.zenbefen.android.library.EventUtil;

public class ModMixMediaStyle3LiveDetail1VideoFragment extends ModMixMediaStyle3LiveDetailVideoFragment {

    @Override
    protected void getModuleData() {
        super.getModuleData();
        if (getArguments() == null) {
            return;
        }
        // The parent's getModuleData must run first to fill mxuParamsMap. Its "id" entry then
        // overrides id.
        id = mxuParamsMap.get("id");
    }

    @Override
    protected void changeConfiguration(Configuration newConfig) {
        // Landscape disables left-to-right swipes, hides and removes the program list, and posts 2
        // to both events. Portrait reverses this with 1 and re-adds the list only if it is not
        // already added.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            program_layout.setVisibility(View.GONE);
            if (mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().remove(mLive2ProgramFragment).commit();
            }
            mVideoPlayer.onOrientationLandscape();
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            program_layout.setVisibility(View.VISIBLE);
            mVideoPlayer.onOrientationPortrait();
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
            if (!mLive2ProgramFragment.isAdded()) {
                getChildFragmentManager().beginTransaction().add(R.id.program_layout, mLive2ProgramFragment).commit();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility changes call onResume or onPause directly, so playback follows page
        // visibility inside pagers.
        if (isVisibleToUser) {
            onResume();
        } else {
            onPause();
        }
    }

    @Override
    protected boolean needToHideTopView() {
        return true;
    }
}
