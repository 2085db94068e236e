/*
 * Builds the main screen from the configured module list, with one equal-width text tab per
 * module, coloured from the configuration's scheme. showTab marks the tapped tab as selected,
 * records its index in a shared static and hides every other fragment. It then shows the module's
 * fragment, or creates it by reflection from the module's template name and adds it under a tag
 * made from the module id. On a fresh start the first tab is shown, and the privacy consent dialog
 * always opens over it.
 */
package com.zenbefen.android.factory;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseFragmentActivity;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.constants.Constants;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.PrivacyPolicyUtil;
import com.zenbefen.android.factory.variable.Variable;

import java.util.List;

/** The launcher: a tab bar built from the configuration's module list; each tab shows its module's fragment. */
public class MainTabActivity extends BaseFragmentActivity {
    /**
     * Holds one tab per module, in module order, so a child's index is also its index in
     * ConfigureUtils.mAppList.
     */
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_tab_layout);
        tabBar = findViewById(R.id.main_tab_bar);
        List<ModuleBean> modules = ConfigureUtils.mAppList;
        // Selected tabs take the colour scheme and the others the menu text colour; the third
        // argument is the colour used when the key is absent.
        int selected = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/colorScheme", "#E8442B");
        int normal = ConfigureUtils.getMultiColor(ConfigureUtils.config_map, "attrs/menuTextColor", "#666666");
        for (int i = 0; i < modules.size(); i++) {
            final int index = i;
            TextView tab = new TextView(this);
            tab.setText(modules.get(i).getName());
            tab.setGravity(Gravity.CENTER);
            // The selected state comes first because a ColorStateList uses the first matching
            // state set, and the empty set matches every state.
            tab.setTextColor(new android.content.res.ColorStateList(
                    new int[][]{{android.R.attr.state_selected}, {}}, new int[]{selected, normal}));
            tab.setOnClickListener(v -> showTab(index));
            // A width of 0 with a weight of 1 splits the bar equally among the tabs.
            tabBar.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        // When the activity is recreated, the fragment manager restores the tab fragments itself,
        // so adding the first one again here would create a duplicate; with no modules there is
        // nothing to show.
        if (savedInstanceState == null && !modules.isEmpty()) {
            showTab(0);
        }
        // The launch consent, over the tabs; agreeing leaves them as they are, declining ends the app.
        PrivacyPolicyUtil.showPrivacyPolicy(this, () -> { });
    }

    /**
     * Shows the module of tab index: Mod<template>Fragment, created by name with its sign the first time; the
     * other tabs' fragments stay attached, hidden, as their delayed work expects.
     */
    void showTab(int index) {
        // Stored in a static, so other code can read which tab is current.
        Variable.CURRENT_MAIN_TAB_INDEX = index;
        for (int i = 0; i < tabBar.getChildCount(); i++) {
            tabBar.getChildAt(i).setSelected(i == index);
        }
        ModuleBean module = ConfigureUtils.mAppList.get(index);
        String tag = "tab_" + module.getModule_id();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Hides every attached fragment except the target, whatever its tag is.
        for (Fragment shown : getSupportFragmentManager().getFragments()) {
            if (!tag.equals(shown.getTag())) {
                transaction.hide(shown);
            }
        }
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        if (fragment != null) {
            transaction.show(fragment);
        } else if ((fragment = createModuleFragment(module)) != null) {
            transaction.add(R.id.main_content, fragment, tag);
        }
        // commitNow applies the transaction at once, so a tap right after this already finds the
        // fragment by its tag.
        transaction.commitNow();
    }

    private Fragment createModuleFragment(ModuleBean module) {
        try {
            // The class is looked up in this activity's own package: for example, a template
            // "NewsStyle1" gives com.zenbefen.android.factory.NewsStyle1Fragment, which needs a
            // public no-argument constructor.
            Fragment fragment = (Fragment) Class.forName(getClass().getPackage().getName() + "." + module.getTemplate() + "Fragment")
                    .getDeclaredConstructor().newInstance();
            Bundle args = new Bundle();
            args.putString("sign", module.getModule_id());
            // The menu height goes to the fragment, with 50 used when the configuration has none.
            args.putInt(Constants.MENU_HEIGHT, ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 50));
            fragment.setArguments(args);
            return fragment;
        } catch (ReflectiveOperationException | ClassCastException e) {
            return null;
        }
    }
}
