/*
 * Shows reserved calendar events as rows with a title, a formatted start time and an action label,
 * and passes the tapped row's event to a registered delete listener. Rows come from the base
 * adapter's items list, and every entry must be a CalendarEvent because binding casts it.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * 预约节目
 */
public class Live5OrderListAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Read at tap time, so it may be set before or after rows are bound; while it is null, taps on
     * the action label do nothing.
     */
    private OnDeleteClickListener deleteListener;

    public Live5OrderListAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        // Passing the parent with attach set to false lets the row's root layout parameters
        // resolve without adding the view, which RecyclerView does itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.live5_order_list_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {

        TextView timeTv = (TextView) holder.retrieveView(R.id.live5_order_time);
        TextView titleTv = (TextView) holder.retrieveView(R.id.live5_order_title);
        TextView actionTv = (TextView) holder.retrieveView(R.id.live5_order_action);

        CalendarEvent currentEvent = (CalendarEvent) items.get(position);

        Util.setText(titleTv, currentEvent.getTitle());
        long start = currentEvent.getStart();
        Util.setText(timeTv, DataConvertUtil.timestampToString(start, "MM-dd HH:mm"));

        // Comparing the current time with the event start picks the label: true gives 删除预约 and
        // false gives 取消预约. Only the text differs; a tap behaves the same either way.
        boolean isDoingEvent = DataConvertUtil.compareTimestamp(System.currentTimeMillis(), start);
        String text = isDoingEvent ? "删除预约" : "取消预约";
        actionTv.setText(text);
        // A new listener is set on every bind, so a recycled row always reports the event it
        // currently shows.
        actionTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {

                if (deleteListener != null) {
                    deleteListener.onDelete(currentEvent);
                }
            }
        });
    }

    public void setOnDeleteListener(OnDeleteClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }

    public interface OnDeleteClickListener {
        void onDelete(Object tag);
    }
}
