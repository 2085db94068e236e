/*
 * Shows an expandable list of Mix2LocationCityBean rows. Each row has a name, an arrow and a grid
 * of child LocationCityBean cities. The bean's spread flag decides on each bind whether the arrow
 * is selected and the grid is shown. Tapping the header flips the arrow, writes the new state back
 * to the bean and shows or hides the grid. Each grid gets its own
 * ModMixListStyle12NewLocationGridAdapter carrying the sign and the same item listener, so city
 * taps are handled there.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LocationCityBean;
import com.zenbefen.android.factory.bean.Mix2LocationCityBean;
import com.zenbefen.android.factory.interfaces.OnItemClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.ArrayList;

public class ModMixListStyle12NewLocationAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * The sign is not used here and is only handed on to each grid adapter.
     */
    private String sign;
    private OnItemClickListener itemClickListener;

    public ModMixListStyle12NewLocationAdapter(Context context, String sign, OnItemClickListener itemClickListener) {
        super(context);
        this.sign = sign;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View convertView = inflater.inflate(R.layout.mix12_new_location_item, parent, false);
        return getViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // Every element of items must be a Mix2LocationCityBean, or this cast fails.
        final Mix2LocationCityBean bean = (Mix2LocationCityBean) items.get(position);
        LinearLayout ll_city = holder.retrieveView(R.id.mix12_new_location_item_city_ll);
        NoScrollGridView city_gv = holder.retrieveView(R.id.mix12_new_location_item_city_gv);
        final ImageView item_spread = holder.retrieveView(R.id.mix12_new_location_item_city_spread);

        // Expansion is restored from the bean rather than the view because holders are recycled
        // between rows.
        if (bean.isSpread()) {
            item_spread.setSelected(true);
            Util.setVisibility(city_gv, View.VISIBLE);
        } else {
            item_spread.setSelected(false);
            Util.setVisibility(city_gv, View.GONE);
        }

        holder.setTextView(R.id.mix12_new_location_item_city_tv, bean.getCity());
        ArrayList<LocationCityBean> childs_column_data = bean.getChilds_column_data();
        if (childs_column_data != null && childs_column_data.size() > 0) {
            // A fresh grid adapter is created on each bind, so the grid shows only this row's
            // children.
            ModMixListStyle12NewLocationGridAdapter adapter = new ModMixListStyle12NewLocationGridAdapter(mContext, sign, itemClickListener);
            city_gv.setAdapter(adapter);
            // The new adapter is cleared and then filled with this row's child cities.
            adapter.clearData();
            adapter.appendData(childs_column_data);
            // The grid is stored as a tag on the arrow view so that the click handler can find it
            // without the holder.
            item_spread.setTag(R.id.mix12_new_location_item_city_list, city_gv);
        } else {
            // With no children the grid's adapter is removed, so it shows nothing even when the
            // row is expanded.
            city_gv.setAdapter(null);
        }

        ll_city.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                // The arrow's selection is flipped first and then copied into the bean, so a later
                // rebind shows the same state.
                item_spread.setSelected(!item_spread.isSelected());
                bean.setSpread(item_spread.isSelected());
                NoScrollGridView cityGrid = (NoScrollGridView) item_spread.getTag(R.id.mix12_new_location_item_city_list);

                if (item_spread.isSelected()) {
                    Util.setVisibility(cityGrid, View.VISIBLE);
                } else {
                    Util.setVisibility(cityGrid, View.GONE);
                }
            }
        });
    }
}
