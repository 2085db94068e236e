/*
 * Ways a loader can end a load: show the rows, or call showEmpty.
 */
package com.zenbefen.android.factory.views.smartrefresh.listener;

/**
 * A SmartRecyclerViewLayout as its SmartRecyclerDataLoadListener sees it.
 */
public interface SmartRecyclerListener {
    /** Ends loading and shows the list; checkEmpty also shows the empty view when no rows are left. */
    void showData(boolean checkEmpty);

    void showEmpty();
}
