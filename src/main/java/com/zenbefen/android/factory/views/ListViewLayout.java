/*
 * Wraps an XListView in a SwipeRefreshLayout, inflates empty and failure views on top, and drives
 * paging through a DataLoadListener. A pull, firstLoad, or a tap on the failure view calls
 * onLoadMore with isRefresh true; scrolling to the end calls it with false. The loading flag
 * blocks further requests until the owner answers with showData or showFailure. Either one stops
 * the spinner, clears the flag and picks which state view shows.
 */
package com.zenbefen.android.factory.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.DataListAdapter;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.interfaces.DataListView;
import com.zenbefen.android.factory.interfaces.DataLoadListener;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.xlistview.XListView;

import java.util.Map;

/**
 * An XListView under pull-to-refresh that asks its DataLoadListener for the next page when
 * scrolled to the end, with empty and failure (tap to retry) views over it.
 */
public class ListViewLayout extends FrameLayout implements DataListView, SwipeRefreshLayout.OnRefreshListener {
    private final SwipeRefreshLayout refreshLayout;
    private final XListView listView;
    private final View emptyView;
    private final View failureView;
    private DataListAdapter adapter;
    private DataLoadListener listener;
    private View headerView;
    /**
     * True from the moment a request is made until stopRefresh; while it is true, scrolling to the
     * end asks for nothing.
     */
    private boolean loading;
    /**
     * Only user scrolling triggers paging, so onScroll calls made while the list is idle, such as
     * after a layout, never load.
     */
    private boolean scrolling;
    /**
     * Set once a request has reached a listener; firstLoad does nothing after that.
     */
    private boolean loaded;
    private boolean local;
    private boolean pullRefreshEnable = true;
    /**
     * Read by showData: when false, pull-to-refresh is turned off while the empty view shows.
     */
    private boolean pullRefreshInEmpty = true;
    private int index;
    private TabData tabData;

    public ListViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 0);
    }

    /**
     * @param topHeight    room left above the first row, e.g. for a tab bar over the list
     * @param bottomHeight room left under the last row, e.g. for a bottom menu
     */
    public ListViewLayout(Context context, AttributeSet attrs, int topHeight, int bottomHeight) {
        super(context, attrs);
        refreshLayout = new SwipeRefreshLayout(context);
        // The spinner takes the accent colour as it is when the view is built; later changes to
        // MAIN_COLOR do not reach it.
        refreshLayout.setColorSchemeColors(Variable.MAIN_COLOR);
        refreshLayout.setOnRefreshListener(this);
        listView = new XListView(context);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.init(topHeight, bottomHeight);
        refreshLayout.addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(refreshLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // This is inflated after the refresh layout is added, so the empty and failure views sit
        // above the list in the frame. The lookups below depend on it having run.
        LayoutInflater.from(context).inflate(R.layout.list_state_layout, this);
        emptyView = findViewById(R.id.list_empty);
        failureView = findViewById(R.id.list_failure);
        failureView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The failure view is hidden before refreshing so the spinner can be seen; a retry
                // that fails shows it again through showFailure.
                failureView.setVisibility(GONE);
                startRefresh();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                scrolling = scrollState != SCROLL_STATE_IDLE;
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                // All of these must hold: a user scroll, paging turned on, no request under way,
                // at least one row, and the last row on screen. For example, first 15, visible 5
                // and total 20 give 20 >= 20, so the next page loads.
                if (scrolling && listView.isPullLoadEnable() && !loading && adapter != null && adapter.getCount() > 0
                        && first + visible >= total && view.getChildCount() > 0) {
                    // Set before load, so the repeated onScroll calls of the same fling make no
                    // second request.
                    loading = true;
                    load(false);
                }
            }
        });
    }

    /** @param pullRefresh whether the list can be pulled to refresh */
    public ListViewLayout(Context context, AttributeSet attrs, int topHeight, int bottomHeight, boolean pullRefresh, Map<String, String> module_data) {
        this(context, attrs, topHeight, bottomHeight);
        setPullRefreshEnable(pullRefresh);
    }

    private void load(boolean isRefresh) {
        // Without a listener nothing is requested and loaded stays false, so a later firstLoad
        // still tries.
        if (listener != null) {
            loaded = true;
            listener.onLoadMore(this, isRefresh);
        }
    }

    @Override
    public void onRefresh() {
        loading = true;
        load(true);
    }

    private void startRefresh() {
        // setRefreshing only shows the spinner and does not call the refresh listener, so
        // onRefresh is called directly.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    /** Loads the first page unless the list has been asked for data before. */
    public void firstLoad() {
        if (!loaded) {
            startRefresh();
        }
    }

    public void stopRefresh() {
        refreshLayout.setRefreshing(false);
        loading = false;
    }

    public void setListLoadCall(DataLoadListener listener) {
        this.listener = listener;
    }

    public void setAdapter(DataListAdapter adapter) {
        this.adapter = adapter;
        listView.setAdapter(adapter);
    }

    @Override
    public DataListAdapter getAdapter() {
        return adapter;
    }

    public XListView getListView() {
        return listView;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Each call adds another header to the list and the field keeps the last one. Any header
        // stops showData from showing the empty view.
        listView.addHeaderView(headerView);
    }

    /** Height of the lines between rows. */
    public void setDividerPadding(int height) {
        listView.setDividerHeight(height);
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // showData sets enabled again from pullRefreshEnable, so this flag is the setting that
        // lasts.
        refreshLayout.setEnabled(enable);
    }

    /** Whether the list can still be pulled to refresh while it shows the empty view. */
    public void setIsPullRefreshInEmpty(boolean enable) {
        pullRefreshInEmpty = enable;
    }

    @Override
    public void setPullLoadEnable(boolean enable) {
        listView.setPullLoadEnable(enable);
    }

    public void setEmptyText(String text) {
        ((TextView) findViewById(R.id.list_empty_tv)).setText(text);
    }

    /**
     * The colour must be a string Color.parseColor accepts, such as "#RRGGBB"; any other string
     * throws IllegalArgumentException.
     */
    public void setEmptyTextColor(String color) {
        ((TextView) findViewById(R.id.list_empty_tv)).setTextColor(Color.parseColor(color));
    }

    public void setEmptyHeadImage(int resId) {
        ((ImageView) findViewById(R.id.list_empty_iv)).setImageResource(resId);
    }

    public void setEmptyImage(int resId) {
        setEmptyHeadImage(resId);
    }

    @Override
    public void setRefreshTime(String time) {
        listView.setRefreshTime(time);
    }

    @Override
    public void updateRefreshTime() {
        listView.updateRefreshTime();
    }

    @Override
    public void showData(boolean checkEmpty) {
        // Ends the current request first, so scrolling to the end can load again.
        stopRefresh();
        failureView.setVisibility(GONE);
        // A header counts as content, so with one the empty view stays hidden even when the
        // adapter has no rows. With checkEmpty false, an empty list leaves the empty view as it
        // was.
        if (headerView != null || (adapter != null && !adapter.isEmpty())) {
            emptyView.setVisibility(GONE);
        } else if (checkEmpty) {
            emptyView.setVisibility(VISIBLE);
        }
        // With pullRefreshEnable true, pullRefreshInEmpty false and the empty view showing, this
        // gives false and the list cannot be pulled; once rows arrive it gives true.
        refreshLayout.setEnabled(pullRefreshEnable && (pullRefreshInEmpty || emptyView.getVisibility() != VISIBLE));
    }

    @Override
    public void showFailure() {
        // Both state views change together so only the failure view shows, and a tap on it
        // retries.
        stopRefresh();
        emptyView.setVisibility(GONE);
        failureView.setVisibility(VISIBLE);
    }

    @Override
    public boolean isLocal() {
        return local;
    }

    /** A local list shows cached data only and does not request. */
    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setTabData(TabData tabData) {
        this.tabData = tabData;
    }
}
