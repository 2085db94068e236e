/*
 * Callback fired when a pull-to-refresh completes, handing over the list being refreshed.
 */
package com.zenbefen.android.factory.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface ShortVideo4SwipeRefreshListener {

    public void onRefresh(RecyclerView recyclerView, boolean isLongVideo);
}
