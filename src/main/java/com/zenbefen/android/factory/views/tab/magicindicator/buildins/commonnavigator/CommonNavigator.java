/*
 * Builds its title row in build(), which setAdapter calls. Each title from the adapter goes into a
 * horizontal LinearLayout inside a scroll view. The adapter's indicator is laid over that row in
 * the same frame, so it can use the titles' coordinates directly. Pager events arrive through the
 * three public on-methods; selecting a page marks the titles, snaps the indicator and scrolls the
 * chosen title into view.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling row of titles from a CommonNavigatorAdapter with its indicator drawn over them.
 * In adjust mode the titles share the width and do not scroll.
 */
public class CommonNavigator extends FrameLayout {
    private final HorizontalScrollView scrollView;
    private final FrameLayout content;
    /**
     * Titles in page order; the indicator is given this same list object.
     */
    private final LinearLayout titleLayout;
    private final List<View> titles = new ArrayList<>();
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    private boolean adjustMode;
    private float scrollPivotX = 0.5f;

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        content = new FrameLayout(context);
        titleLayout = new LinearLayout(context);
        content.addView(titleLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Read in build and onPageSelected, so call this before setAdapter for it to shape the titles.
     */
    public void setAdjustMode(boolean adjustMode) {
        this.adjustMode = adjustMode;
    }

    /** Where in the visible width (0 left, 1 right) a chosen title is scrolled to. */
    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        build();
    }

    /**
     * Clears the old titles and indicator first, so a second setAdapter call does not stack views.
     */
    private void build() {
        titleLayout.removeAllViews();
        titles.clear();
        if (indicator != null) {
            content.removeView((View) indicator);
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View title = (View) adapter.getTitleView(getContext(), i);
            // Adjust mode gives each title width 0 and weight 1, so three titles in a 300 px row
            // get 100 px each. Otherwise each title takes its own width and the row may scroll.
            LinearLayout.LayoutParams params = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleLayout.addView(title, params);
            titles.add(title);
        }
        // Added after the titles, so the FrameLayout draws it on top of them.
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            indicator.setTitleViews(titles);
            content.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // The first title starts out selected; with no titles, nothing is selected.
        if (count > 0) {
            onPageSelected(0);
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        // Positions outside the built titles, such as 5 with three titles, are ignored.
        if (position < 0 || position >= titles.size()) {
            return;
        }
        for (int i = 0; i < titles.size(); i++) {
            IPagerTitleView title = (IPagerTitleView) titles.get(i);
            if (i == position) {
                title.onSelected(i, titles.size());
            } else {
                title.onDeselected(i, titles.size());
            }
        }
        // A zero offset puts the indicator right under the chosen title.
        onPageScrolled(position, 0, 0);
        View title = titles.get(position);
        if (!adjustMode) {
            // Scrolls so the title's centre sits at scrollPivotX of the visible width: left 300,
            // width 100, view 400 px and pivot 0.5 give 300 + 50 − 200 = 150.
            scrollView.smoothScrollTo((int) (title.getLeft() + title.getWidth() / 2f - scrollView.getWidth() * scrollPivotX), 0);
        }
    }

    public void onPageScrollStateChanged(int state) {
    }
}
