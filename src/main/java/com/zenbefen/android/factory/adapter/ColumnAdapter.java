/*
 * Shows recommended video columns as a two-across grid of cards with image, name and brief. Each
 * card's image opens the item's own link, or the configured TV live detail page when the link is
 * empty. The tap also records a menu-action report. Items must be VodBean instances.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.Map;

/**
 *
 * 新模板混媒(七)类型的二级详情专栏下推荐栏目
 */

public class ColumnAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * Fallback navigation target for items with no link, resolved once in the constructor.
     */
    private final String tvLiveDetail;
    private Map<String, String> module_data;

    public ColumnAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        // The value is looked up in module_data under attrs/TVLiveDetail, with
        // vod/ModVodStyle10Column given as the extra argument.
        tvLiveDetail = ConfigureUtils.getMultiValue(module_data, "attrs/TVLiveDetail", "vod/ModVodStyle10Column");
    }

    /**
     * Delegates unchanged to the base class.
     */
    @Override
    public void appendData(ArrayList list) {
        super.appendData(list);
    }

    /**
     * Delegates unchanged, so every row uses the base class's view type.
     */
    @Override
    public int getAdapterItemViewType(int position) {
        return super.getAdapterItemViewType(position);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View itemView) {
        return new RVBaseViewHolder(itemView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType,boolean onlyForOneValue) {
        // Inflating against the parent with attachToRoot false applies the item layout's root
        // params without adding the view yet.
        View view = LayoutInflater.from(parent.getContext()).inflate( R.layout.mixmedia7_column_item,parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position,boolean onlyForOneValue) {
        // The base class binding runs before this item's fields are filled in.
        super.onBindViewHolder(holder, position,onlyForOneValue);
        final VodBean bean = (VodBean) items.get(position);
        RoundedImageView imageView = holder.retrieveView(R.id.mixmedia7_column_image);
        ImageView imgBg = holder.retrieveView(R.id.mixmedia7_column_image_bg);
        TextView titleTv = holder.retrieveView(R.id.mixmedia7_column_title_tv);
        TextView timeTv = holder.retrieveView(R.id.mixmedia7_column_time_tv);
        // The image's params are assumed to be RelativeLayout params, which depends on the item
        // layout's structure.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // Half the screen width after 40 dip is removed gives two cards per row; the height is 28
        // percent of the screen width, truncated. With WIDTH 1080 and dip2px(40) at 120, the card
        // is 480 by 302.
        lp.width = (Variable.WIDTH - Util.dip2px(40)) / 2;
        lp.height = (int) (Variable.WIDTH * 0.28);
        // The image is requested at the same size computed for the view.
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), imageView, lp.width, lp.height);
        // The background view receives the same params object, so it takes the image's size.
        imgBg.setLayoutParams(lp);
        titleTv.setText(bean.getName());
        timeTv.setText(bean.getBrief());
        // Only the image responds to taps, not the title or brief text.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("id", bean.getId());
                // The item id goes in the bundle, and a non-empty link takes priority over
                // tvLiveDetail.
                Go2Util.goTo(mContext, "", !TextUtils.isEmpty(bean.getLink()) ? bean.getLink() : tvLiveDetail, "", bundle);
                // After navigating, a menu-action report is sent with the fixed section label and
                // the item's name.
                HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, "精彩推荐", bean.getName()));
            }
        });

    }


}
