/*
 * Shows a list of language entries as rows in a popup and reports which row was tapped to one
 * registered listener. The constructor keeps the caller's list reference, so changes to that list
 * show up after the adapter is notified. Two language types get a fixed native-script label plus a
 * secondary line with the entry's name; every other type shows only its name.
 * setOnItemClickListener has to be called before any row is tapped, because the click handler
 * calls the listener directly.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ListOtherLanguageBean;
import com.zenbefen.android.factory.util.Util;

import java.util.ArrayList;
import java.util.List;

public class ModListContainerStyle1PopupWindowAdapter extends RecyclerView.Adapter<ModListContainerStyle1PopupWindowAdapter.ViewHolder> {
    private Context context;
    private List<ListOtherLanguageBean> mData = new ArrayList<>();
    private OnItemClickListener listener;

    public ModListContainerStyle1PopupWindowAdapter(Context context, List<ListOtherLanguageBean> mData) {
        this.context = context;
        this.mData = mData;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view1 = LayoutInflater.from(context).inflate(R.layout.list_container1_pop_window_item, parent, false);
        return new ViewHolder(view1);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The type is matched exactly and case-sensitively, so a null or differently cased type
        // falls through to the plain branch.
        if (TextUtils.equals("Mongolian", mData.get(position).getType())) {
            // Fixed two-line native-script label, drawn at size 10 and turned 90 degrees, while
            // the secondary label carries the entry's name.
            holder.language_name.setText("\u182c\u1821\u182f\u1821     \n\u182e\u1823\u1829\u182d\u1823\u182f");
            holder.language_name.setTextSize(10);
            holder.language_name.setRotation(90);
            // Negative right padding, converted from dp by Util.dip2px, pulls the secondary label
            // closer to the rotated label.
            holder.language_name_cn.setPadding(0, 0, Util.dip2px(-3), 0);
            holder.language_name_cn.setVisibility(View.VISIBLE);
            holder.language_name_cn.setText(mData.get(position).getName());
        } else if (TextUtils.equals("Tibetan", mData.get(position).getType())) {
            holder.language_name.setText("\u0f56\u0f7c\u0f51\u0f0b\u0f66\u0f90\u0f51\u0f0d");
            holder.language_name.setTextSize(13);
            // Size and rotation are reset here and below because rows are recycled; a row last
            // bound as Mongolian would otherwise keep rotation 90 and size 10.
            holder.language_name.setRotation(0);
            holder.language_name_cn.setVisibility(View.VISIBLE);
            holder.language_name_cn.setText(mData.get(position).getName());
        } else {
            holder.language_name.setText(mData.get(position).getName());
            holder.language_name.setTextSize(13);
            holder.language_name.setRotation(0);
            // Hidden with GONE rather than INVISIBLE so the plain row takes no space for the empty
            // second line.
            holder.language_name_cn.setVisibility(View.GONE);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                listener.OnItemClick(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return mData != null ? mData.size() : 0;
    }

    /**
     * item的点击事件的监听
     */
    public interface OnItemClickListener {
        void OnItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    /**
     * Looks up the three row views once per inflated row, so binding does not search the layout
     * again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout item;
        TextView language_name;
        TextView language_name_cn;

        public ViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.item_layout);
            language_name = itemView.findViewById(R.id.language_name);
            language_name_cn = itemView.findViewById(R.id.language_name_cn);

        }
    }
}
