/*
 * Shows the mixed-media main screen with the action bar hidden and adds one child fragment into
 * pager_layout. The module setting "attrs/changeVodPosition" decides whether that child is the
 * VOD-then-live or the live-then-VOD variant. The content view and the child are created only
 * once. Later calls reuse the same view.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3LiveVodFragment;
import com.zenbefen.android.factory.fragment.ModMixMediaStyle3VodLiveFragment;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.util.ConvertUtils;

public class ModMixMediaStyle3Fragment extends BaseSimpleFragment {
    private boolean isChangePos;

    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        if (mContentView == null) {
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
            // The default "0" converts to false, which selects ModMixMediaStyle3LiveVodFragment.
            isChangePos = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/changeVodPosition", "0"));

            mContentView = mLayoutInflater.inflate(R.layout.mixmedia3_main_layout, null);

            initBaseViews(mContentView);

            replaceFragment();
        }
        // A reused view may still be attached to its old parent, and Android refuses to add a view
        // that already has a parent, so it is detached first.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        return mContentView;
    }

    private void replaceFragment() {
        BaseSimpleFragment fragment;
        if(isChangePos){
            fragment = new ModMixMediaStyle3VodLiveFragment();
        }else {
            fragment = new ModMixMediaStyle3LiveVodFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putString("sign", sign);
        // The child gets only sign, HIDE_ACTIONBAR and MENU_HEIGHT. This requires non-null
        // arguments on this fragment.
        bundle.putString("HIDE_ACTIONBAR",getArguments().getString("HIDE_ACTIONBAR"));
        bundle.putInt(Constants.MENU_HEIGHT,getArguments().getInt(Constants.MENU_HEIGHT));
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.add(R.id.pager_layout, fragment);
        transaction.commitAllowingStateLoss();
    }
}
