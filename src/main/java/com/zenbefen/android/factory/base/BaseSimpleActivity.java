/*
 * Extends BaseActivity by showing the frame's action bar once the frame exists. It colours the bar
 * and the status bar from the module's configuration and routes bar taps to onMenuClick. Content
 * sits below the bar by default, and the two-argument setContentView overloads choose per layout.
 */
package com.zenbefen.android.factory.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.actionbar.HogeActionBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;

/** A module screen with the action bar above (or over) its content. */
public class BaseSimpleActivity extends BaseActivity {
    protected HogeActionBar actionBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBaseContent builds the frame and makes it the window content if that has not happened
        // yet, so the bar can be found from the root view.
        View root = getBaseContent().getRootView();
        actionBar = root.findViewById(R.id.base_action_bar);
        actionBar.setVisibility(View.VISIBLE);
        actionBar.setOnMenuClickListener(new HogeActionBar.OnMenuClickListener() {
            @Override
            public void onMenuClick(int id, View view) {
                BaseSimpleActivity.this.onMenuClick(id, view);
            }
        });
        // Applied on every create, so content starts below the bar even before any layout is set.
        setBelowActionBar(true);
        initActionBar();
    }

    /** The module's bar colour, the status bar in the same colour, and a back word. */
    protected void initActionBar() {
        int color = ConfigureUtils.getNavbarBackgroundColor(module_data);
        actionBar.setBackgroundColor(color);
        actionBar.setTitleColor(ConfigureUtils.getMultiColor(module_data, "attrs/navBarTitleColor",
                ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/navBarTitleColor", "#FFFFFF")));
        actionBar.setBackView(getString(R.string.base_back));
        SystemBarTintUtil.setStatusBarColor(this, color);
    }

    /** A tap on the bar's back view or a menu; the back view goes back. */
    public void onMenuClick(int id, View view) {
        if (id == HogeActionBar.BACK) {
            goBack();
        }
    }

    /** Sets the content; below: under the bar, else the bar lies over it. */
    public void setContentView(View view, boolean below) {
        setContentView(view);
        setBelowActionBar(below);
    }

    public void setContentView(int layoutResID, boolean below) {
        setContentView(layoutResID);
        setBelowActionBar(below);
    }

    private void setBelowActionBar(boolean below) {
        // The cast relies on the frame's container being a child of a RelativeLayout in
        // base_layout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) getBaseContent().getLayoutParams();
        if (below) {
            params.addRule(RelativeLayout.BELOW, R.id.base_action_bar);
        } else {
            params.removeRule(RelativeLayout.BELOW);
        }
        getBaseContent().setLayoutParams(params);
    }
}
