/*
 * Lists the user's appointments in a pull-to-refresh recycler, reading them through
 * AppointmentUtil rather than over the network. The activity registers itself as the layout's
 * data-load listener, so each load goes to onLoadMore, which rebuilds the whole list. onResume
 * starts a refresh, so the list is rebuilt each time the screen returns to the foreground.
 * Deleting a row cancels the appointment and reloads the list after a short delay.
 */
package com.zenbefen.android.factory;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.adapter.User19TelevisionOrderAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.util.AppointmentUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.smartrefresh.SmartRecyclerViewLayout;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerDataLoadListener;
import com.zenbefen.android.factory.views.smartrefresh.listener.SmartRecyclerListener;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.ResourceUtils;

import java.util.ArrayList;

public class ModUserCenterStyle19MyAppointmentActivity extends BaseSimpleActivity implements SmartRecyclerDataLoadListener {

    private SmartRecyclerViewLayout smartRecyclerViewLayout;
    private User19TelevisionOrderAdapter mAdapter;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(R.drawable.app_bg);
        smartRecyclerViewLayout = new SmartRecyclerViewLayout(mContext);
        smartRecyclerViewLayout.setViewBackGround(Color.TRANSPARENT);
        setContentView(smartRecyclerViewLayout, true);

        mAdapter = new User19TelevisionOrderAdapter(mContext);
        // A reload runs only when the data is a CalendarEvent and cancelOrder reports success. If
        // the cancel fails, the row stays as it is.
        mAdapter.setOnDeleteListener(new User19TelevisionOrderAdapter.OnDeleteClickListener() {
            @Override
            public void onDelete(Object data) {
                if (data instanceof CalendarEvent) {
                    CalendarEvent event = (CalendarEvent) data;
                    if (AppointmentUtil.cancelOrder(mContext, event.getId())) {
                        // Waits 300 ms, then calls onLoadMore directly as a refresh. It does not
                        // go through startRefresh.
                        Util.getHandler(mContext).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                onLoadMore(smartRecyclerViewLayout, true);
                            }
                        }, 300);
                    }
                }
            }
        });
        smartRecyclerViewLayout.setAdapter(mAdapter);
        smartRecyclerViewLayout.getRecyclerView().addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                // Every item gets a 10dp gap above it, the first one included, so the list starts
                // 10dp below its top edge.
                outRect.top = Util.dip2px(10);
            }
        });
        smartRecyclerViewLayout.setPullRefreshEnable(true);
        smartRecyclerViewLayout.setSmartRecycleDataLoadListener(this);
        EventUtil.getInstance().register(this);
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        actionBar.setTitle(ResourceUtils.getString(R.string.wx_usercenter_television_order_title));
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void right2Left() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here instead of in onCreate means changes made on other screens show up when
        // the user returns.
        smartRecyclerViewLayout.startRefresh();
    }

    @Override
    public void onLoadMore(final SmartRecyclerListener smartRecycleListener, final boolean isRefresh) {
        // The whole list is loaded on every call, so isRefresh has no effect and there is no
        // paging.
        ArrayList<CalendarEvent> list = AppointmentUtil.getUserEventList(mContext);

        if (list != null && list.size() > 0) {
            // The adapter is cleared before appending so that repeated loads replace rows instead
            // of duplicating them.
            mAdapter.clearData();
            mAdapter.appendData(list);
            smartRecycleListener.showData(true);
        } else {
            // The adapter is also cleared when the list is empty or null, so a deleted last
            // appointment does not stay on screen.
            mAdapter.clearData();
            smartRecycleListener.showEmpty();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventUtil.getInstance().unregister(this);
    }
}
