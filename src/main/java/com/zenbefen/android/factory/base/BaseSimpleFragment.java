/*
 * Builds the fragment's view from base_layout. The bar is wired to onMenuClick, and the subclass's
 * getContentView result goes in at index 0 of the frame's container, under its loading and failure
 * views. The loading and failure fields are filled unless a subclass already set them. The host
 * passes swipes and tab reopens through left2Right, right2Left and setDynamicBundle.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;

/**
 * A module fragment with the action bar above (isBelowActionBar) or over its content. The view is
 * made as: getModuleData (onCreate), the bar, getContentView, initActionBar, setTintManager.
 */
public class BaseSimpleFragment extends BaseFragment {
    protected HogeActionBar actionBar;
    /** Whether a left-to-right swipe may leave the screen (off e.g. in landscape). */
    protected boolean mCanL2R = true;
    private View baseRoot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching; the fragment manager attaches the returned
        // root.
        baseRoot = inflater.inflate(R.layout.base_layout, container, false);
        actionBar = baseRoot.findViewById(R.id.base_action_bar);
        actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View view) {
                BaseSimpleFragment.this.onMenuClick(id, view);
            }
        });
        // Runs before initActionBar, so state a subclass prepares in getContentView is ready when
        // its initActionBar reads it.
        View content = getContentView(inflater);
        initActionBar();
        ViewGroup frame = baseRoot.findViewById(R.id.base_content);
        if (content != null) {
            frame.addView(content, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Only adds the rule; without it the frame keeps its layout position and the bar lies over
        // the content.
        if (isBelowActionBar()) {
            ((RelativeLayout.LayoutParams) frame.getLayoutParams()).addRule(RelativeLayout.BELOW, R.id.base_action_bar);
        }
        // Skips the search when getContentView has already called initBaseViews, keeping the views
        // it found.
        if (mRequestLayout == null) {
            initBaseViews(baseRoot);
        }
        setTintManager();
        return baseRoot;
    }

    /** The fragment's content; the base has none. */
    protected View getContentView(LayoutInflater inflater) {
        return null;
    }

    /** Finds the loading and failure views in view, else in the base frame. */
    @Override
    protected void initBaseViews(View view) {
        // Only request_layout is checked. If view has it, all three ids are read from view;
        // otherwise they all come from baseRoot, which is null only before onCreateView sets it.
        super.initBaseViews(view.findViewById(R.id.request_layout) != null || baseRoot == null ? view : baseRoot);
    }

    /** The module's bar colour and title; a back word when the fragment is a screen of its own. */
    protected void initActionBar() {
        actionBar.setBackgroundColor(ConfigureUtils.getNavbarBackgroundColor(module_data));
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#FFFFFF")));
        actionBar.setTitle(module_data.get("name"));
        // Only a fragment hosted alone in FragmentContainerActivity gets a back word; one embedded
        // in another screen does not.
        if (mActivity instanceof FragmentContainerActivity) {
            actionBar.setBackView(getString(R.string.base_back));
        }
    }

    /** Content under the bar; false lays the bar over the content. */
    protected boolean isBelowActionBar() {
        return true;
    }

    /** Colours the status bar like the bar. */
    protected void setTintManager() {
        if (mActivity != null) {
            SystemBarTintUtil.setStatusBarColor(mActivity, ConfigureUtils.getNavbarBackgroundColor(module_data));
        }
    }

    /** A tap on the bar's back view or a menu; the back view goes back. */
    public void onMenuClick(int id, View view) {
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    /** A swipe from left to right, passed on by the screen: goes back when allowed. */
    public void left2Right() {
        if (mCanL2R) {
            goBack();
        }
    }

    /** New arguments for the fragment while it shows (e.g. its tab opened again); dynamicChangeTab applies them. */
    public void setDynamicBundle(Bundle bundle) {
        if (getArguments() != null && bundle != null) {
            // New values overwrite arguments with the same key; with no arguments or a null bundle
            // nothing is merged, but dynamicChangeTab still runs.
            getArguments().putAll(bundle);
        }
        dynamicChangeTab();
    }

    /** Applies the arguments of setDynamicBundle. */
    protected void dynamicChangeTab() {
    }

    /** A swipe from right to left, passed on by the screen. */
    public void right2Left() {
    }
}
