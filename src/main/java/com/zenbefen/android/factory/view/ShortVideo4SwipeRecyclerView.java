/*
 * Wraps a vertically scrolling RecyclerView, created in code, in a pull-to-refresh layout and
 * forwards each pull to a ShortVideo4SwipeRefreshListener. Callers fill the list through
 * getRecyclerView and call showData once loading ends to hide the spinner.
 */
package com.zenbefen.android.factory.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenbefen.android.factory.listener.ShortVideo4SwipeRefreshListener;

public class ShortVideo4SwipeRecyclerView extends SwipeRefreshLayout {

    RecyclerView recyclerView;

    ShortVideo4SwipeRefreshListener listener;

    public ShortVideo4SwipeRecyclerView(Context context) {
        super(context);
        initView(context);
    }

    public ShortVideo4SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        recyclerView = new RecyclerView(context);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Takes effect only when this list is nested inside another RecyclerView.
        layoutManager.setInitialPrefetchItemCount(3);
        addView(recyclerView);

        // The spinner comes to rest 24dp below the top, converted to pixels for the screen, e.g.
        // 48px at density 2.
        setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        setProgressBackgroundColorSchemeResource(android.R.color.white);
        setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_green_light);
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The listener is read when the pull happens, so it may be set after construction;
                // without one the spinner keeps turning until showData.
                if (listener != null) {
                    listener.onRefresh(recyclerView, true);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Overloads rather than replaces the base setOnRefreshListener, which initView already uses
     * for its own bridge.
     */
    public void setOnRefreshListener(ShortVideo4SwipeRefreshListener refreshListener) {
        this.listener = refreshListener;
    }

    public void showData() {
        setRefreshing(false);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        // Adds the given view as a further child; getRecyclerView still returns the list made in
        // initView.
        addView(recyclerView);
    }
}
