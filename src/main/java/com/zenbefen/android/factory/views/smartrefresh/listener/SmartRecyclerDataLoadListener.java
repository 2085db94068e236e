/*
 * Single callback the layout calls on refresh or load-more; the loader answers through the given
 * SmartRecyclerListener.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * Loads a page into a SmartRecyclerViewLayout: isRefresh true starts over, false asks for the
 * rows after the adapter's current count.
 */
public interface SmartRecyclerDataLoadListener {
    void onLoadMore(SmartRecyclerListener smartRecyclerListener, boolean isRefresh);
}
