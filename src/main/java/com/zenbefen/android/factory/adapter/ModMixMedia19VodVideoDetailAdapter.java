/*
 * Binds VodBean items into rows that show an icon, a formatted duration and a title, drawing the
 * title of one chosen row in a configurable highlight color. The constructor reads that color once
 * from module data. Each bind compares the row's position with selectedPosition to choose between
 * it and the default resource color. Tapping a row's info area stores its position as the
 * selection, rebinds every row so the old highlight is cleared, then notifies the registered
 * OnVodClickListener if one is set.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnVodClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

public class ModMixMedia19VodVideoDetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    private Map<String, String> module_data;
    /**
     * -1 matches no position, so no title is highlighted until a row is tapped or
     * setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private String titleColor = "#FF046FFC";
    private OnVodClickListener vodClickListener;

    public ModMixMedia19VodVideoDetailAdapter(Context context, Map<String, String> module_data) {
        super(context);
        this.module_data = module_data;
        initConfiguration();
    }

    /**
     * Reads "attrs/vodVideoItemValues" as ";"-separated "key:value" pairs and keeps only
     * titleColor: for "titleColor:#FF0000;x:y" the color becomes "#FF0000". Entries without a
     * colon are skipped, and a later titleColor entry overrides an earlier one.
     */
    private void initConfiguration() {
        String vodVideoItemValues = ConfigureUtils.getMultiValue(module_data, "attrs/vodVideoItemValues", "");
        String[] split = vodVideoItemValues.split(";");
        for (String str : split) {
            String[] temp = str.split(":");
            if (temp.length >= 2) {
                if (TextUtils.equals(temp[0], "titleColor")) {
                    titleColor = temp[1];
                }
            }
        }
    }

    @Override
    public RVBaseViewHolder getViewHolder(View convertView) {
        return new RVBaseViewHolder(convertView);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        final View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_vod_detail, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        // The items list must hold VodBean objects; any other type fails this cast.
        final VodBean vodBean = (VodBean) items.get(position);
        LinearLayout llVideoInfo = holder.retrieveView(R.id.ll_video_vod_info);

        ImageView ivVod = holder.retrieveView(R.id.iv_item_vod_detail_shortcut);
        ImageLoaderUtil.loadingImg(mContext, vodBean.getIcon(), ivVod);

        TextView tvTimeSum = holder.retrieveView(R.id.tv_item_vod_detail_time_sum);
        Util.setText(tvTimeSum, vodBean.getDurationFormat());

        TextView tvTitle = holder.retrieveView(R.id.tv_item_vod_detail_title);
        Util.setText(tvTitle, vodBean.getTitle());

        // Both branches set the color because rows are recycled; without the else branch a reused
        // row would keep an earlier highlight.
        if (position == selectedPosition) {
            tvTitle.setTextColor(ConfigureUtils.parseColor(titleColor));
        } else {
            tvTitle.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_video_vod_title));
        }

        llVideoInfo.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The position captured at bind time becomes the selection, and the full refresh
                // that follows rebinds the previously highlighted row with the default color.
                setSelectedPosition(position);
                notifyDataSetChanged();
                if (vodClickListener != null) {
                    vodClickListener.onVodClick(vodBean);
                }
            }
        });
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Does not refresh the list, so callers outside the click handler must call
     * notifyDataSetChanged themselves.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setVodClickListener(OnVodClickListener vodClickListener) {
        this.vodClickListener = vodClickListener;
    }
}
