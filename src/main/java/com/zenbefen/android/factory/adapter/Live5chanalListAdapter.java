/*
 * Shows a column of tag titles in which at most one position is highlighted. setData replaces the
 * whole list and setSelected moves the highlight, and both force a full rebind. A tap on a row
 * that is not already highlighted first moves the highlight and then posts the row's tag id with
 * the action "change_node".
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.library.EventUtil;

import java.util.ArrayList;

/**
 * The channel list's left column of nodes. A tapped node is posted (sign "Live5chanalListAdapter",
 * object its id) so the list reloads for it.
 */
public class Live5chanalListAdapter extends RecyclerView.Adapter<Live5chanalListAdapter.ViewHolder> {
    private final Context mContext;
    private ArrayList<TagBean> list = new ArrayList<>();
    /**
     * A value of -1 matches no position, so every row draws unhighlighted until setSelected is
     * called.
     */
    private int selected = -1;

    public Live5chanalListAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setData(ArrayList<TagBean> list) {
        // Keeps the caller's list object itself. selected is not reset, so after a shorter list
        // arrives an old index may match no row, and then nothing is highlighted.
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSelected(int selected) {
        this.selected = selected;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.live5_week_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The position is captured for the click listener below. It stays current because every
        // setSelected call rebinds all rows.
        final TagBean bean = list.get(position);
        holder.textView.setText(bean.getTitle());
        holder.textView.setBackgroundColor(position == selected ? 0xffffffff : 0xffeef1f6);
        holder.textView.setTextColor(position == selected ? 0xff333333 : 0xffaaaaaa);
        holder.textView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // A repeat tap on the highlighted row returns early, so the same node is never
                // posted twice in a row.
                if (position == selected) {
                    return;
                }
                setSelected(position);
                EventUtil.getInstance().post("Live5chanalListAdapter", "change_node", bean.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        ViewHolder(View view) {
            super(view);
            textView = view.findViewById(R.id.week_tv);
        }
    }
}
