/*
 * Fills the inherited pager with fragments from a list. The list is held by reference, so getItem
 * and getCount read whatever it holds when the pager asks.
 */
package com.zenbefen.android.factory.views.tab;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.zenbefen.android.factory.actionbar.HogeActionBar;

import java.util.List;
import java.util.Map;

/**
 * SimplePagerView whose pages are fragments, all kept once created.
 */
public class FragmentPagerView extends SimplePagerView {

    public FragmentPagerView(Context context, int tagPagerLayoutId, Map<String, String> module_data, HogeActionBar actionBar) {
        super(context, tagPagerLayoutId, module_data, actionBar);
    }

    /**
     * FragmentPagerAdapter keeps each created fragment in fm and only detaches it when it goes off
     * screen; the one-argument constructor is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public void setViews(final List<Fragment> fragments, FragmentManager fm) {
        viewPager.setAdapter(new FragmentPagerAdapter(fm) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
}
