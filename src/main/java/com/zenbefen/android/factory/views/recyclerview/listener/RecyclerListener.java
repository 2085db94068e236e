/*
 * Lets a page loader read and fill the list's adapter, then end loading with showData or
 * showFailure.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;

/**
 * A paged RecyclerView list as its RecyclerDataLoadListener sees it.
 */
public interface RecyclerListener {
    BaseSimpleRecycleAdapter getAdapter();

    /** Ends loading and shows the list; checkEmpty also shows the empty view when no rows are left. */
    void showData(boolean checkEmpty);

    void showFailure();

    /**
     * Turns requests for further pages on or off.
     */
    void setPullLoadEnable(boolean enable);
}
