package com.andview.refreshview.listener;

/**
 * Stand-in for XRefreshView's RecyclerHeaderMoveListener (not served): told how far the refresh
 * header has been pulled.
 */
public interface RecyclerHeaderMoveListener {
    void onHeaderMove(double headerMovePercent, int offsetY);
}
