/*
 * Stacks a SwipeRefreshLayout wrapping a RecyclerView under the empty and failure views from
 * list_state_layout. Pull-to-refresh and reaching the list's end both call the
 * RecyclerDataLoadListener's onLoadMore with this layout and a refresh flag. The loading flag
 * blocks another request until the caller reports back through showData, showEmpty or showFailure.
 * Each of those stops the spinner and clears the flag. The header view and the adapter can be set
 * in either order.
 */
package com.zenbefen.android.factory.views.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.app.zunyi.R;
import com.andview.refreshview.listener.RecyclerHeaderMoveListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

/**
 * A RecyclerView under pull-to-refresh that asks its listener for the next page when scrolled to
 * the end, with empty and failure (tap to retry) views over it.
 */
public class RecyclerViewLayout extends FrameLayout implements RecyclerListener, SwipeRefreshLayout.OnRefreshListener {
    protected RefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected BaseSimpleSmartRecyclerAdapter adapter;
    private View headerView;
    private View emptyView;
    private View failureView;
    private RecyclerDataLoadListener listener;
    private boolean pullLoadEnable = true;
    /**
     * True from a request until stopRefresh. It keeps the scroll listener from firing repeated
     * end-of-list loads.
     */
    private boolean loading;

    public RecyclerViewLayout(Context context) {
        this(context, null);
    }

    public RecyclerViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshLayout = new RefreshLayout(context);
        refreshLayout.setColorSchemeColors(Variable.MAIN_COLOR);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        refreshLayout.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Inflated after the refresh layout, so the state views draw above the list.
        LayoutInflater.from(context).inflate(R.layout.list_state_layout, this);
        emptyView = findViewById(R.id.list_empty);
        failureView = findViewById(R.id.list_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry hides the failure view and runs a full refresh, spinner included.
                failureView.setVisibility(GONE);
                startRefresh();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // Loads more only on a downward scroll, with paging on, no request or refresh
                // under way, at least one item, and the list unable to scroll further down.
                if (dy > 0 && pullLoadEnable && !loading && !refreshLayout.isRefreshing()
                        && adapter != null && adapter.getAdapterItemCount() > 0 && !rv.canScrollVertically(1)) {
                    loading = true;
                    load(false);
                }
            }
        });
    }

    /** Hands the page request to the listener. */
    protected void load(boolean isRefresh) {
        if (listener != null) {
            listener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    public void onRefresh() {
        // Set for a swipe refresh too, so an end-of-list load cannot start alongside it.
        loading = true;
        load(true);
    }

    public void setListLoadCall(RecyclerDataLoadListener listener) {
        this.listener = listener;
    }

    /**
     * Stored in the BaseSimpleSmartRecyclerAdapter field; getAdapter casts it back.
     */
    public void setAdapter(BaseSimpleRecycleAdapter adapter) {
        bindAdapter(adapter);
    }

    protected void bindAdapter(BaseSimpleSmartRecyclerAdapter adapter) {
        this.adapter = adapter;
        if (headerView != null) {
            // A header set before the adapter is applied when the adapter arrives.
            adapter.setHeaderView(headerView);
        }
        recyclerView.setAdapter(adapter);
    }

    @Override
    public BaseSimpleRecycleAdapter getAdapter() {
        return (BaseSimpleRecycleAdapter) adapter;
    }

    /** The header scrolls with the list at position 0. */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        if (adapter != null) {
            adapter.setHeaderView(headerView);
        }
    }

    /**
     * Replaces the LinearLayoutManager set at construction.
     */
    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setDivider(RecyclerView.ItemDecoration decoration) {
        // Adds rather than replaces, so each call stacks another decoration.
        recyclerView.addItemDecoration(decoration);
    }

    public void setItemAnimator(RecyclerView.ItemAnimator animator) {
        recyclerView.setItemAnimator(animator);
    }

    public RecyclerView getRecyclerview() {
        return recyclerView;
    }

    public RefreshLayout getxRefreshRecycleView() {
        return refreshLayout;
    }

    public void setPullRefreshEnable(boolean enable) {
        // Disabling the container stops only the swipe gesture; loading at the list's end is
        // switched separately by setPullLoadEnable.
        refreshLayout.setEnabled(enable);
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    /** Shows the refresh spinner and asks for the first page. */
    public void startRefresh() {
        refreshLayout.setRefreshing(true);
        // setRefreshing alone does not notify the refresh listener, so onRefresh is called
        // directly to start the request.
        onRefresh();
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
        // Clearing loading here is what lets the next end-of-list load start.
        loading = false;
    }

    @Override
    public void showData(boolean checkEmpty) {
        stopRefresh();
        failureView.setVisibility(GONE);
        // A set header counts as content, so the empty view stays hidden while one exists. With
        // checkEmpty false, an empty list leaves the empty view as it was.
        if (headerView != null || (adapter != null && !adapter.isEmpty())) {
            emptyView.setVisibility(GONE);
        } else if (checkEmpty) {
            emptyView.setVisibility(VISIBLE);
        }
    }

    public void showEmpty() {
        stopRefresh();
        failureView.setVisibility(GONE);
        emptyView.setVisibility(VISIBLE);
    }

    @Override
    public void showFailure() {
        stopRefresh();
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }

    /**
     * The pull-to-refresh container. Its spinner is pulled over the list and the list itself
     * never moves, so there is no header movement to report and no footer to move.
     */
    public static class RefreshLayout extends SwipeRefreshLayout {
        public RefreshLayout(Context context) {
            super(context);
        }

        public void setHeaderMoveListener(RecyclerHeaderMoveListener listener) {
        }

        public void setMoveFootWhenDisablePullLoadMore(boolean move) {
        }
    }
}
