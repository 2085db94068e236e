/*
 * Hosts the short-video detail fragment, which fills the whole content area behind a hidden action
 * bar. Swipe callbacks from HomeEvent are passed on to that fragment. Back in landscape turns the
 * screen to portrait instead of leaving.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentTransaction;

import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.interfaces.HomeEvent;

public class ModShortVideoStyle4DetailActivity extends BaseSimpleActivity implements HomeEvent {
    private BaseSimpleFragment mFragment;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        getDetailFragment();
    }


    /**
     * The fragment gets the activity's bundle as its arguments, and gotoChild then puts it in
     * place; the argument passed to gotoChild is ignored.
     */
    private void getDetailFragment() {
        mFragment = new com.zenbefen.android.factory.ModShortVideoStyle4DetailFragment();
        mFragment.setArguments(bundle);
        gotoChild(null);
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setDividerColor(Color.TRANSPARENT);
        String str = "";
        actionBar.setTitle(str);
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
    }

    @Override
    public void toHome() {
        goBack();
    }

    @Override
    public void gotoChild(Bundle arg1) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Replacing android.R.id.content makes the fragment cover the whole window.
        // commitAllowingStateLoss lets the commit go through even after the state has been saved.
        ft.replace(android.R.id.content, mFragment);
        ft.commitAllowingStateLoss();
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
        // The first back press in landscape only requests portrait; a later press in portrait runs
        // the normal goBack.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.goBack();
        }
    }

    @Override
    public boolean isMenuOpen() {
        return false;
    }

}
