/*
 * Shows topic names, each with a "#" in front, in a refreshable list. Selected topics get their
 * own text color and a check indicator. Tapping a row flips its own selected flag and rebinds
 * every row, and nothing clears the other rows, so several topics can be selected at once. The
 * selection lives in the beans, so the host reads it back from the items.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ShortVideo4ThemeBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

public class ModShortVideo4ThemeAdapter extends BaseSimpleSmartRecyclerAdapter<ShortVideo4ThemeBean, RVBaseViewHolder> {

    public ModShortVideo4ThemeAdapter(Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.short_video4_theme_item, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        // The base class handles its own binding work first, and then this topic's name and
        // selection state are applied.
        super.onBindViewHolder(holder, position, isItem);
        final ShortVideo4ThemeBean bean = items.get(position);
        holder.setTextView(R.id.tag_item_name, "#" + bean.getName());
        // Every bind sets both the color and the indicator, so recycled views never keep the look
        // of an earlier topic.
        if(bean.isSelected()){
            holder.setTexColor(R.id.tag_item_name, ContextCompat.getColor(mContext, R.color.short_video4_topic_selected));
            holder.setVisibility(R.id.tag_item_selected, true);
        }else {
            holder.setTexColor(R.id.tag_item_name, ContextCompat.getColor(mContext, R.color.short_video4_topic_normal));
            holder.setVisibility(R.id.tag_item_selected, false);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Only this bean's flag changes, and the full refresh then redraws every row from
                // its bean.
                if(bean.isSelected()){
                    bean.setSelected(false);
                }else{
                    bean.setSelected(true);
                }
                notifyDataSetChanged();
            }
        });
    }
}
