/*
 * Lists the user's appointments, read as calendar events from AppointmentUtil, in a
 * RecyclerViewLayout under a "我的预约" action bar. Loading reads the local list with no paging, so
 * each onLoadMore call, refresh or not, replaces the adapter's contents. Deleting an item cancels
 * the appointment, posts "appointment_cancel" to sign "Live5WeekAdapter" and reloads the list 300
 * ms later.
 */
package com.zenbefen.android.factory.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.adapter.Live5OrderListAdapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.login.LoginUtil;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerDataLoadListener;
import com.zenbefen.android.factory.views.recyclerview.listener.RecyclerListener;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

public class Live5OrderFragment extends BaseSimpleFragment implements RecyclerDataLoadListener {

    private RecyclerViewLayout live5OrderList;
    private Live5OrderListAdapter orderListAdapter;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Only the view is cached. The steps after the parent check, setup and both registrations,
        // run again on each call, building a new adapter and starting a new refresh.
        if (mContentView == null) {
            mContentView = live5OrderList = new RecyclerViewLayout(mContext);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        initViews();
        LoginUtil.getInstance(mContext).register(this);
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.removeAllLeftView();

        actionBar.setTitle("我的预约");
        actionBar.setBackView(R.drawable.nav_back_selector);
    }

    private void initViews() {
        // The fallback color is in ARGB form, fully opaque.
        live5OrderList.setBackgroundColor(ConfigureUtils.getMultiColor(module_data, "attrs/listBackground", "#fff6f6f6"));
        live5OrderList.setListLoadCall(this);
        live5OrderList.setPullRefreshEnable(true);

        orderListAdapter = new Live5OrderListAdapter(mContext);
        orderListAdapter.setOnDeleteListener(new Live5OrderListAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Object data) {
                if (data instanceof CalendarEvent) {
                    CalendarEvent event = (CalendarEvent) data;
                    // The event and the reload happen only when cancelOrder returns true; a failed
                    // cancel leaves the list as it was.
                    if (AppointmentUtil.cancelOrder(mContext, event.getId())) {
                        EventUtil.getInstance().post("Live5WeekAdapter", "appointment_cancel", null);
                        // The reload is posted to run 300 ms later rather than at once.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore(live5OrderList, true);
                            }
                        }, 300);
                    }
                }
            }
        });
        live5OrderList.setAdapter(orderListAdapter);
        // Starts the first refresh once the adapter is attached.
        live5OrderList.startRefresh();
    }

    @Override
    public void onLoadMore(RecyclerListener recyclerLayout, boolean isRefresh) {
        // Neither isRefresh nor the item count is used: every call reads the whole event list.
        ArrayList<CalendarEvent> events = AppointmentUtil.getUserEventList(mContext);

        // A null or empty list clears the adapter, so deleting the last appointment leaves an
        // empty list.
        if (events != null && events.size() > 0) {

            orderListAdapter.clearData();
            orderListAdapter.appendData(events);
        } else {
            orderListAdapter.clearData();
        }
        // Ends the loading state after every call, whether or not any events were found.
        recyclerLayout.showData(false);
    }
}
