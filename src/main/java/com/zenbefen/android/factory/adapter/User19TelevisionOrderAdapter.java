/*
 * Lists calendar bookings from the inherited items list. Each row shows the title and a time range
 * built from the event's start and end timestamps. Its cancel button hands the event to the
 * listener set through setOnDeleteListener, and the adapter itself removes nothing.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.calendarprovider.CalendarEvent;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.DataConvertUtil;

/**
 * The user's programme bookings: title, start and end, and a cancel button that reports the row's
 * event to the delete listener.
 */
public class User19TelevisionOrderAdapter extends BaseSimpleSmartRecyclerAdapter<CalendarEvent, RVBaseViewHolder> {
    /**
     * Optional, and while it is null the cancel button does nothing.
     */
    private OnDeleteClickListener onDeleteListener;

    public User19TelevisionOrderAdapter(Context context) {
        super(context);
    }

    public void setOnDeleteListener(OnDeleteClickListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.user19_television_order_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final CalendarEvent event = items.get(position);
        holder.setTextView(R.id.order_title, event.getTitle());
        // The start shows date and time, the end shows the time only, so the range names a single
        // date and reads fully only when both fall on the same day.
        holder.setTextView(R.id.order_time, DataConvertUtil.timestampToString(event.getStart(), "yyyy-MM-dd HH:mm")
                + " - " + DataConvertUtil.timestampToString(event.getEnd(), "HH:mm"));
        holder.setOnClickListener(R.id.order_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onDeleteListener != null) {
                    onDeleteListener.onDelete(event);
                }
            }
        });
    }

    public interface OnDeleteClickListener {
        /**
         * Takes Object, so the receiver must cast it back to CalendarEvent.
         */
        void onDelete(Object data);
    }
}
