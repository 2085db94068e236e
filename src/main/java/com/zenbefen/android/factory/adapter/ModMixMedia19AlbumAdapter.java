/*
 * Lays out rows that each hold up to two video entries. Each element of the base class's items is
 * a List of VodBean. Binding shows the first two entries in two fixed slots with icon, name and
 * update date, and hides a slot with INVISIBLE when it has no entry. Tapping a slot calls
 * goVodDetail, which opens the ModMixMediaStyle19VodVideoDetail screen through
 * Go2Util.startDetailActivity with the uniqueid from the constructor's module data and the entry's
 * id.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;

import java.util.List;
import java.util.Map;

public class ModMixMedia19AlbumAdapter  extends  BaseSimpleRecycleAdapter<RVBaseViewHolder>{

    /**
     * Module configuration from the constructor; only its uniqueid entry is read, and only when a
     * slot is tapped.
     */
    private Map<String,String> module_data;
    public ModMixMedia19AlbumAdapter(Context context, Map<String,String> map) {
        super(context);
        this.module_data=map;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_img_two, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        // This cast is unchecked: an element that is not a List throws ClassCastException here.
        // Entries past the second are never shown.
        List<VodBean> itemBeans = (List<VodBean>) items.get(position);

        RelativeLayout rl1_mix_media_style_19_item_recom = (RelativeLayout) holder.retrieveView(R.id.rl1_mix_media_style_19_item_recom);
        ImageView iv1_mix_media_style_19_item_recom = (ImageView)holder.retrieveView(R.id.iv1_mix_media_style_19_item_recom);
        TextView tv1_mix_media_style_19_item_recom_title = (TextView)holder.retrieveView(R.id.tv1_mix_media_style_19_item_recom_title);
        TextView tv1_mix_media_style_19_item_recom_time = (TextView)holder.retrieveView(R.id.tv1_mix_media_style_19_item_recom_time);

        RelativeLayout rl2_mix_media_style_19_item_recom = (RelativeLayout) holder.retrieveView(R.id.rl2_mix_media_style_19_item_recom);
        ImageView iv2_mix_media_style_19_item_recom = (ImageView)holder.retrieveView(R.id.iv2_mix_media_style_19_item_recom);
        TextView tv2_mix_media_style_19_item_recom_title = (TextView)holder.retrieveView(R.id.tv2_mix_media_style_19_item_recom_title);
        TextView tv2_mix_media_style_19_item_recom_time = (TextView)holder.retrieveView(R.id.tv2_mix_media_style_19_item_recom_time);

        // A null or empty list hides both slots with INVISIBLE, not GONE, so the row keeps its
        // height.
        if (ListUtils.isEmpty(itemBeans)){
            Util.setVisibility(rl1_mix_media_style_19_item_recom,View.INVISIBLE);
            Util.setVisibility(rl2_mix_media_style_19_item_recom,View.INVISIBLE);
        }else{
            Util.setVisibility(rl1_mix_media_style_19_item_recom,View.VISIBLE);
            final VodBean vo1=itemBeans.get(0);
            ImageLoaderUtil.loadingImg(mContext,vo1.getIcon(),iv1_mix_media_style_19_item_recom);
            Util.setText(tv1_mix_media_style_19_item_recom_title,vo1.getName());
            // content_update_time is read as seconds and multiplied by 1000 to get a millisecond
            // timestamp; for example 1500 becomes 1500000 before it is formatted as yyyy-MM-dd.
            Util.setText(tv1_mix_media_style_19_item_recom_time,DataConvertUtil.timestampToString(ConvertUtils.toLong(vo1.getContent_update_time())*1000,"yyyy-MM-dd"));
            // The listener is replaced on each bind, so a recycled row opens the entry it now
            // shows.
            rl1_mix_media_style_19_item_recom.setOnClickListener(new OnClickEffectiveListener() {
                @Override
                public void onClickEffective(View v) {
                    goVodDetail(vo1);
                }
            });
            // A one-entry list fills only the first slot; the second stays INVISIBLE so the row
            // keeps its space.
            if (itemBeans.size()<2){
                Util.setVisibility(rl2_mix_media_style_19_item_recom,View.INVISIBLE);
            }else{
                Util.setVisibility(rl2_mix_media_style_19_item_recom,View.VISIBLE);
                final VodBean vo2=itemBeans.get(1);
                ImageLoaderUtil.loadingImg(mContext,vo2.getIcon(),iv2_mix_media_style_19_item_recom);
                Util.setText(tv2_mix_media_style_19_item_recom_title,vo2.getName());
                Util.setText(tv2_mix_media_style_19_item_recom_time,DataConvertUtil.timestampToString(ConvertUtils.toLong(vo2.getContent_update_time())*1000,"yyyy-MM-dd"));
                rl2_mix_media_style_19_item_recom.setOnClickListener(new OnClickEffectiveListener() {
                    @Override
                    public void onClickEffective(View v) {
                        goVodDetail(vo2);
                    }
                });

            }
        }


    }

    /**
     * A null bean does nothing. uniqueid falls back to null when module_data has no value, and
     * only the entry's id goes into the Bundle.
     */
    private void goVodDetail(VodBean vodBean){

        if (vodBean==null){
            return;
        }
        String uniqueid= ConfigureUtils.getMultiValue(module_data, "uniqueid", null);
        Bundle bundle=new Bundle();
        bundle.putString("id", vodBean.getId());
        Go2Util.startDetailActivity(mContext,uniqueid,"ModMixMediaStyle19VodVideoDetail",null,bundle);

    }
}
