/*
 * Implementations must be Views, since CommonNavigator casts them to add them over its titles.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

import java.util.List;

/**
 * The mark (a View) a CommonNavigator draws under its titles, following the pager.
 */
public interface IPagerIndicator {
    /** The title views, in page order, that the mark is placed under. */
    void setTitleViews(List<View> titles);

    /**
     * Gets the same arguments as the pager gives; CommonNavigator also calls it with offset 0 on
     * selection.
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
