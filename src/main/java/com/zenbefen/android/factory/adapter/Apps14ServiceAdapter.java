/*
 * Lists groups of services, one recycler row per LifeModuleBean, each with a title, a colored left
 * bar, a separator and a non-scrolling grid of that group's modules. Every bind builds a new
 * Apps14ServiceGridAdapter for the row from the same module_data and FinalDb given here. As a
 * result, all grids share the menu text-size setting and the database that records recently used
 * services. The column title size is read once in the constructor.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.LifeModuleBean;
import com.zenbefen.android.factory.bean.ModuleBean;
import com.zenbefen.android.factory.ui.views.NoScrollGridView;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;
import com.zenbefen.android.util.ConvertUtils;

import java.util.List;
import java.util.Map;

import net.tsz.afinal.db.FinalDb;

public class Apps14ServiceAdapter extends BaseSimpleSmartRecyclerAdapter<LifeModuleBean, RVBaseViewHolder> {
    private Context mContext;
    private FinalDb fdb;
    private String columnTitleTextSize;
    private Map<String, String> module_data;

    public Apps14ServiceAdapter(Context mContext, Map<String, String> module_data, FinalDb fdb) {
        super(mContext);
        this.mContext = mContext;
        this.fdb = fdb;
        this.module_data = module_data;
        // Read from "attrs/columnTitleTextSize" with "14" as the default. It is kept as a string
        // and converted with ConvertUtils.toInt at each bind.
        columnTitleTextSize = ConfigureUtils.getMultiValue(module_data,"attrs/columnTitleTextSize","14");
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.apps14_item_layout, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        LifeModuleBean bean = items.get(position);
        if (bean == null) {
            return;
        }

        NoScrollGridView gv = holder.retrieveView(R.id.apps14_item_gv);
        gv.setFocusableInTouchMode(false);
        gv.requestFocus();
        holder.setTextView(R.id.apps14_item_title_tv, bean.getName());
        holder.setTextSize(R.id.apps14_item_title_tv, ConvertUtils.toInt(columnTitleTextSize));
        // An empty color falls back to Variable.MAIN_COLOR. Otherwise Color.parseColor is used,
        // which throws IllegalArgumentException for a string it cannot parse.
        holder.retrieveView(R.id.apps13_item_left_line).setBackgroundColor((TextUtils.isEmpty(bean.getColor()) ? Variable.MAIN_COLOR : Color.parseColor(bean.getColor())));
        final List<ModuleBean> Crowdfundingmodules = bean.getModules();
        // A group with a null or empty module list shows no grid.
        if (Crowdfundingmodules == null || Crowdfundingmodules.size() <= 0) {
            Util.setVisibility(gv, View.GONE);
        } else {
            // Only the first row hides the separator line above its grid.
            if (position == 0) {
                holder.retrieveView(R.id.module_line).setVisibility(View.GONE);
            } else {
                holder.retrieveView(R.id.module_line).setVisibility(View.VISIBLE);
            }
            Util.setVisibility(gv, View.VISIBLE);
            // A fresh grid adapter is created on each bind rather than reused across recycled
            // rows, and it takes the module list by reference.
            Apps14ServiceGridAdapter adapter = new Apps14ServiceGridAdapter(mContext, module_data, fdb);
            adapter.appendData(Crowdfundingmodules);
            gv.setAdapter(adapter);
        }

    }
}
