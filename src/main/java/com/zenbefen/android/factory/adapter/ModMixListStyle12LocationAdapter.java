/*
 * Shows a list of LocationCityBean city names. The data is replaced through updateData, and a tap
 * on a row hands that row's bean to the OnItemClickListener given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModMixListStyle12LocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private OnItemClickListener itemClickListener;

    public ModMixListStyle12LocationAdapter(Context context, OnItemClickListener itemClickListener) {
        super(context);
        this.itemClickListener = itemClickListener;
    }

    /**
     * Null is ignored. The raw list replaces items by reference, and every element must be a
     * LocationCityBean or the cast in onBindViewHolder fails.
     */
    public void updateData(ArrayList data) {
        if (data != null) {
            items = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View convertView = inflater.inflate(R.layout.mix12_location_item, parent, false);
        return getViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The bean is captured as final so the click handler reports the item bound to this
        // holder.
        final LocationCityBean bean = (LocationCityBean) items.get(position);
        holder.setTextView(R.id.city_tv, bean.getCity());
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener may be null, in which case taps do nothing.
                if(itemClickListener != null){
                    itemClickListener.setOnItemClickListener(bean);
                }
            }
        });
    }
}
