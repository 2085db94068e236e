/*
 * Shows the short-video categories as a list of names. Tapping a row does not change the list; it
 * posts the tapped category as a select_sort event on the channel named by sign, so the host must
 * listen there. Rows come from appendData, which adds to what is already there, and clearData
 * empties the list first.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ShortVideo4SortBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ShapeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类adapter
 */
public class ModShortVideo4SortListAdapter extends RecyclerView.Adapter<ModShortVideo4SortListAdapter.ViewHolder> {

    /**
     * Starts empty and is only ever added to or cleared, never replaced, so getItemCount's null
     * check always finds a list.
     */
    private List<ShortVideo4SortBean> items = new ArrayList<>();
    private int nameColor;
    private String sign;
    private Context mContext;

    public ModShortVideo4SortListAdapter(Context context, String sign) {
        this.mContext = context;
        this.sign = sign;
    }

    public void clearData() {
        items.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored. Any other list is added after the current rows and the whole list is
     * refreshed.
     */
    public void appendData(List items) {
        if (items == null) {
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void setNameColor(int color) {
        nameColor = color;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video4_sort_list_item, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final ShortVideo4SortBean bean = items.get(position);
        Util.setText(holder.txt_name, bean.getName());
        // A click reads the item at the position captured at bind time, and the post sends that
        // bean to the host as the chosen category.
        holder.rootView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                ShortVideo4SortBean sortBean = items.get(position);
                EventUtil.getInstance().post(sign, "select_sort", sortBean);
            }
        });
    }

    /**
     * A selected row gets white text on a rounded fill in the main color, and any other row gets
     * grey text with a thin grey border.
     */
    private void setIsSelect(boolean isSelect, ViewHolder holder) {
        if (isSelect) {
            holder.txt_name.setTextColor(Color.WHITE);
            holder.txt_name.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Variable.MAIN_COLOR));
        } else {
            holder.txt_name.setTextColor(Color.parseColor("#666666"));
            holder.txt_name.setBackground(ShapeUtil.getDrawable(SizeUtils.dp2px(2), Color.TRANSPARENT, SizeUtils.dp2px(1), Color.parseColor("#D6D6D6")));

        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the row root for clicks and the name text view for binding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView txt_name;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }
}
