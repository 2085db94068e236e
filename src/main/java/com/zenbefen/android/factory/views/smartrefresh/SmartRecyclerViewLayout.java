/*
 * Adds a typed-adapter entry point to RecyclerViewLayout and sends its load requests to one
 * SmartRecyclerDataLoadListener. That loader fills the adapter and answers through the
 * SmartRecyclerListener methods this view implements.
 */
package com.zenbefen.android.factory.views.smartrefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;

/**
 * RecyclerViewLayout for typed adapters, reporting to a SmartRecyclerDataLoadListener.
 */
public class SmartRecyclerViewLayout extends RecyclerViewLayout implements SmartRecyclerListener {
    /**
     * Only one loader at a time; setting a new one replaces the old.
     */
    private SmartRecyclerDataLoadListener smartListener;

    public SmartRecyclerViewLayout(Context context) {
        super(context);
    }

    public SmartRecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With no loader set, the request is dropped and nothing is loaded.
     */
    @Override
    protected void load(boolean isRefresh) {
        if (smartListener != null) {
            smartListener.onLoadMore(this, isRefresh);
        }
    }

    public void setSmartRecycleDataLoadListener(SmartRecyclerDataLoadListener listener) {
        smartListener = listener;
    }

    /**
     * The parameter uses a raw type, so an adapter with any row type is accepted.
     */
    public void setAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        bindAdapter(adapter);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Public name for the base class's startRefresh.
     */
    public void autoRefresh() {
        startRefresh();
    }

    public void setViewBackGround(int color) {
        setBackgroundColor(color);
    }
}
