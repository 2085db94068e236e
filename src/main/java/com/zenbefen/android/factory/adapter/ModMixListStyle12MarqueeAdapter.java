/*
 * Feeds a marquee of news titles. Each item gets the configured colour and sp size, and its width
 * is set to the measured text width plus 50dp so the text has room to scroll. When the list holds
 * exactly one item, binding tells the RollListener whether that title is at least as wide as the
 * screen. A click on a title navigates with a joined module target built from its title and
 * content source, its outlink, and its id in a Bundle.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.SizeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 跑马灯的适配器
 */
public class ModMixListStyle12MarqueeAdapter extends RecyclerView.Adapter {
    private Context mContext;
    /**
     * The list is held by reference; getItemCount reads it without a null check, so setData must
     * run before the adapter is counted.
     */
    private ArrayList<Mix12Bean> data;
    private String  titleColor;
    private String titleSize;
    private RollListener rollListener;

    public ModMixListStyle12MarqueeAdapter(Context context, String titleColor, String titleSize){
        mContext = context;
        this.titleColor = titleColor;
        this.titleSize = titleSize;
    }

    public void setData(ArrayList<Mix12Bean> data){
        this.data = data;
        notifyDataSetChanged();
    }

    /**
     * The listener must be set before a one-item list is bound, since needRolling is called
     * without a null check.
     */
    public void setRollListener(RollListener rollListener){
        this.rollListener = rollListener;
    }

    public interface RollListener{
        void needRolling(boolean isRolling);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.mix12_marquee_news_item, parent, false);
        MyViewHolder vh = new MyViewHolder(v);

        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        MyViewHolder marqueeHolder = (MyViewHolder) holder;
        marqueeHolder.textView.setText(data.get(position).getTitle());
        marqueeHolder.textView.setTextColor(ConfigureUtils.parseColor(titleColor));
        // titleSize is a string converted with ConvertUtils.toFloat and applied in sp units.
        marqueeHolder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, ConvertUtils.toFloat(titleSize));
        // Width is measured after the text and size are applied, so it reflects the final style.
        int txtWidth  = (int) marqueeHolder.textView.getPaint().measureText(marqueeHolder.textView.getText().toString());
        // Only a single-item list decides rolling. If its text width reaches Variable.WIDTH,
        // rolling is requested, otherwise it is turned off. With several items, no call is made.
        if(data.size() == 1){
            if(txtWidth >= Variable.WIDTH){
                rollListener.needRolling(true);
            }else{
                rollListener.needRolling(false);
            }
        }
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) marqueeHolder.textView.getLayoutParams();
        // The 50dp margin is added in pixels. For a 600px title at density 3, the width becomes
        // 600 + 150 = 750px.
        layoutParams.width = txtWidth + SizeUtils.dp2px(50);
        marqueeHolder.textView.setLayoutParams(layoutParams);

        marqueeHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads data.get(position) when clicked, using the position captured
                // at bind time against the current list.
                Map<String, String> map = new HashMap<>();
                map.put("title", data.get(position).getTitle());
                map.put("content_fromid", data.get(position).getContent_fromid());
                Bundle bundle = new Bundle();
                bundle.putString("id", data.get(position).getId());
                Go2Util.goTo(mContext, Go2Util.join(data.get(position).getModule_id(), "", map),
                        data.get(position).getOutlink(), "", bundle);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * The holder caches the TextView found once in the item layout.
         */
        TextView textView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.marquee_item_layout);

        }
    }
}
