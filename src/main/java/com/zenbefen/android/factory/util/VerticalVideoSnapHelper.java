/*
 * Extends PagerSnapHelper so a vertical RecyclerView snaps one page at a time, and reports to a
 * single listener. getPosition receives the target page when a fling is computed, and next
 * receives the settled view and its position whenever scrolling goes idle.
 */
package com.zenbefen.android.factory.util;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/** Snaps a vertical list page by page and tells which page settled (next) and where a fling heads (getPosition). */
public class VerticalVideoSnapHelper extends PagerSnapHelper {
    /**
     * Holds one listener at a time; a later setOnPageChangedListener replaces it, and null
     * silences both callbacks.
     */
    private onPageChangedListener listener;

    public interface onPageChangedListener {
        void next(View currentView, int position);

        void getPosition(int position);
    }

    public void setOnPageChangedListener(onPageChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
        super.attachToRecyclerView(recyclerView);
        // A null view detaches the helper, and then there is no list to watch.
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Only the idle state reports, so dragging and settling produce no calls.
                if (newState != RecyclerView.SCROLL_STATE_IDLE || listener == null || rv.getLayoutManager() == null) {
                    return;
                }
                View view = findSnapView(rv.getLayoutManager());
                if (view != null) {
                    listener.next(view, rv.getLayoutManager().getPosition(view));
                }
            }
        });
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // NO_POSITION comes back when the superclass finds no target, and it is not reported.
        int position = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.getPosition(position);
        }
        return position;
    }
}
