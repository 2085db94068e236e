/*
 * A single static bind that adds a pager listener relaying every event first to the indicator and
 * then to an optional second listener.
 */
package com.zenbefen.android.factory.views.tab.magicindicator;

import androidx.viewpager.widget.ViewPager;

/**
 * Connects a MagicIndicator to a ViewPager.
 */
public class ViewPagerHelper {

    /** The indicator follows the pager; listener, when not null, is told the same events. */
    public static void bind(final MagicIndicator indicator, ViewPager viewPager, final ViewPager.OnPageChangeListener listener) {
        // The listener is added, not set, so existing listeners stay. Binding twice sends every
        // event twice, and nothing here removes the listener.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The indicator is told first, so it has moved before the caller's listener runs.
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (listener != null) {
                    listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                indicator.onPageSelected(position);
                if (listener != null) {
                    listener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                indicator.onPageScrollStateChanged(state);
                if (listener != null) {
                    listener.onPageScrollStateChanged(state);
                }
            }
        });
    }
}
