/*
 * Turns each Mix12Bean into one row of up to five navigation slots filled from its child list.
 * Each slot is a LinearLayout holding an icon and a title. Slots that receive a child are made
 * visible and filled by setModuleItemView. Unused slots become INVISIBLE, so the filled ones keep
 * their positions in the row. A child count outside 1 to 5 hides all five slots with GONE. Tapping
 * a slot's icon navigates to that child's outlink.
 */
package com.zenbefen.android.factory.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.Mix12Bean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.factory.views.smartrefresh.adapter.BaseSimpleSmartRecyclerAdapter;

import java.util.ArrayList;

/**
 * 功能模块导航
 */

public class ModMixListStyle12Item55Adapter extends BaseSimpleSmartRecyclerAdapter<Mix12Bean, RVBaseViewHolder> {

    /**
     * The base adapter keeps the context as mContext and supplies the items list read in
     * onBindViewHolder.
     */
    public ModMixListStyle12Item55Adapter(@NonNull Context context) {
        super(context);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        @SuppressLint("InflateParams")
        View convertView = inflater.inflate(R.layout.mix12_ui55_sub, parent, false);
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);

        Mix12Bean bean = items.get(position);
        // A null bean or null child list returns without touching the views, so a recycled holder
        // keeps whatever it showed last.
        if (bean != null && bean.getChild_list_datas() != null) {
            // The cast requires the child list to be an ArrayList; any other List implementation
            // throws ClassCastException here.
            ArrayList<Mix12Bean> childList = (ArrayList<Mix12Bean>) bean.getChild_list_datas();
            LinearLayout ll_module_1 = holder.retrieveView(R.id.ll_module1);
            ImageView im_icon_1 = holder.retrieveView(R.id.iv_icon1);
            TextView tv_title_1 = holder.retrieveView(R.id.tv_title1);

            LinearLayout ll_module_2 = holder.retrieveView(R.id.ll_module2);
            ImageView im_icon_2 = holder.retrieveView(R.id.iv_icon2);
            TextView tv_title_2 = holder.retrieveView(R.id.tv_title2);

            LinearLayout ll_module_3 = holder.retrieveView(R.id.ll_module3);
            ImageView im_icon_3 = holder.retrieveView(R.id.iv_icon3);
            TextView tv_title_3 = holder.retrieveView(R.id.tv_title3);

            LinearLayout ll_module_4 = holder.retrieveView(R.id.ll_module4);
            ImageView im_icon_4 = holder.retrieveView(R.id.iv_icon4);
            TextView tv_title_4 = holder.retrieveView(R.id.tv_title4);

            LinearLayout ll_module_5 = holder.retrieveView(R.id.ll_module5);
            ImageView im_icon_5 = holder.retrieveView(R.id.iv_icon5);
            TextView tv_title_5 = holder.retrieveView(R.id.tv_title5);

            // Each branch fills the first N slots in order and blanks the rest. For example, three
            // children fill slots 1 to 3, while slots 4 and 5 stay invisible but still take up
            // space.
            if (childList.size() == 1) {
                setModuleItemView(childList.get(0), ll_module_1, im_icon_1, tv_title_1);
                Util.setVisibility(ll_module_2, View.INVISIBLE);
                Util.setVisibility(ll_module_3, View.INVISIBLE);
                Util.setVisibility(ll_module_4, View.INVISIBLE);
                Util.setVisibility(ll_module_5, View.INVISIBLE);
            } else if (childList.size() == 2) {
                setModuleItemView(childList.get(0), ll_module_1, im_icon_1, tv_title_1);
                setModuleItemView(childList.get(1), ll_module_2, im_icon_2, tv_title_2);
                Util.setVisibility(ll_module_3, View.INVISIBLE);
                Util.setVisibility(ll_module_4, View.INVISIBLE);
                Util.setVisibility(ll_module_5, View.INVISIBLE);
            } else if (childList.size() == 3) {
                setModuleItemView(childList.get(0), ll_module_1, im_icon_1, tv_title_1);
                setModuleItemView(childList.get(1), ll_module_2, im_icon_2, tv_title_2);
                setModuleItemView(childList.get(2), ll_module_3, im_icon_3, tv_title_3);
                Util.setVisibility(ll_module_4, View.INVISIBLE);
                Util.setVisibility(ll_module_5, View.INVISIBLE);
            } else if (childList.size() == 4) {
                setModuleItemView(childList.get(0), ll_module_1, im_icon_1, tv_title_1);
                setModuleItemView(childList.get(1), ll_module_2, im_icon_2, tv_title_2);
                setModuleItemView(childList.get(2), ll_module_3, im_icon_3, tv_title_3);
                setModuleItemView(childList.get(3), ll_module_4, im_icon_4, tv_title_4);
                Util.setVisibility(ll_module_5, View.INVISIBLE);
            } else if (childList.size() == 5) {
                setModuleItemView(childList.get(0), ll_module_1, im_icon_1, tv_title_1);
                setModuleItemView(childList.get(1), ll_module_2, im_icon_2, tv_title_2);
                setModuleItemView(childList.get(2), ll_module_3, im_icon_3, tv_title_3);
                setModuleItemView(childList.get(3), ll_module_4, im_icon_4, tv_title_4);
                setModuleItemView(childList.get(4), ll_module_5, im_icon_5, tv_title_5);
            } else {
                Util.setVisibility(ll_module_1, View.GONE);
                Util.setVisibility(ll_module_2, View.GONE);
                Util.setVisibility(ll_module_3, View.GONE);
                Util.setVisibility(ll_module_4, View.GONE);
                Util.setVisibility(ll_module_5, View.GONE);
            }
        }
    }


    /**
     * The slot is set VISIBLE first because an earlier bind of this recycled holder may have
     * hidden it. The image loads with the loading_50 placeholder and no explicit size. Only the
     * icon gets a click listener, not the slot or title. Navigation uses just the outlink, with an
     * empty module and a null Bundle.
     */
    public void setModuleItemView(final Mix12Bean bean, LinearLayout ll, ImageView im, TextView tv) {
        Util.setVisibility(ll, View.VISIBLE);
        ImageLoaderUtil.loadingImg(mContext, bean.getImgUrl(), im,
                ImageLoaderUtil.loading_50);
        Util.setText(tv, bean.getTitle());

        im.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View view) {
                Go2Util.goTo(mContext, "", bean.getOutlink(), "", null);
            }
        });
    }
}
