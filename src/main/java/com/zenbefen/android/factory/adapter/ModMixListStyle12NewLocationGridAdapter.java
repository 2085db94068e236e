/*
 * Grid adapter over its own list of cities. clearData and appendData change the list and request a
 * redraw. getView inflates or reuses a cell and shows the city name, and each cell's tap passes
 * that city's bean to the OnItemClickListener given to the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The cities of an opened city group of module sign; a tap hands the city to the listener.
 */
public class ModMixListStyle12NewLocationGridAdapter extends BaseAdapter {
    private final Context mContext;
    private final OnItemClickListener itemClickListener;
    /**
     * Private and final, so it changes only through clearData and appendData, which add the given
     * elements into it.
     */
    private final List<LocationCityBean> items = new ArrayList<>();

    public ModMixListStyle12NewLocationGridAdapter(Context context, String sign, OnItemClickListener itemClickListener) {
        this.mContext = context;
        this.itemClickListener = itemClickListener;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    public void appendData(ArrayList<LocationCityBean> data) {
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when there is one, so the text and the listener below are set
        // again for every position.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.mix12_location_item, parent, false);
        }
        final LocationCityBean bean = items.get(position);
        ((TextView) convertView.findViewById(R.id.city_tv)).setText(bean.getCity());
        // A new listener replaces the old one on a reused cell, so a tap reports the city that is
        // shown now.
        convertView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The listener may be null, and then taps do nothing.
                if (itemClickListener != null) {
                    itemClickListener.setOnItemClickListener(bean);
                }
            }
        });
        return convertView;
    }
}
