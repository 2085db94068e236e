/*
 * Implementations must be Views; on each selection every title gets exactly one of the two calls.
 */
package com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs;

/**
 * A title of a CommonNavigator (a View), told when its page is chosen or left.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
