/*
 * The view side of a paged list that a DataLoadListener drives. The listener reads the list's
 * adapter, turns pull loading on or off, records and shows the refresh time, and ends each load
 * with showData or showFailure.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.adapter.DataListAdapter;

/**
 * A paged list as its DataLoadListener sees it.
 */
public interface DataListView {
    DataListAdapter getAdapter();

    boolean isLocal();

    void setPullLoadEnable(boolean enable);

    /** Records when the shown data was fetched (epoch milliseconds as text). */
    void setRefreshTime(String time);

    /** Shows the recorded time in the list header. */
    void updateRefreshTime();

    /** Ends loading and shows the list; checkEmpty also shows the empty view when no rows are left. */
    void showData(boolean checkEmpty);

    void showFailure();
}
