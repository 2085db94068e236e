package com.zenbefen.android.factory.views.recyclerview.listener;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Pull-to-refresh (isRefresh true) and load-more (false) of a swipe list.
 */
public interface SwipeRefreshListener {
    void onRefresh(RecyclerView recyclerView, boolean isRefresh);
}
