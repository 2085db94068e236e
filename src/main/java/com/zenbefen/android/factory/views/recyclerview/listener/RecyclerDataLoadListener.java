/*
 * Single callback the list calls when it needs a page; the loader reports the outcome through the
 * given RecyclerListener.
 */
package com.zenbefen.android.factory.views.recyclerview.listener;

/**
 * Loads a page into a RecyclerViewLayout: isRefresh true starts over, false asks for the rows
 * after the adapter's current count.
 */
public interface RecyclerDataLoadListener {
    void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh);
}
