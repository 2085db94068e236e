/*
 * Implemented by screens that feed a DataListView, which passes itself in so the loader can reach
 * its adapter and end the load.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * Loads a page into a list: isRefresh true starts over, false asks for the rows after the
 * current count.
 */
public interface DataLoadListener {
    void onLoadMore(DataListView xListLayout, boolean isRefresh);
}
