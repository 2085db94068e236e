/*
 * Shows audio on-demand items (VodBean) with title, play count and duration, and highlights one
 * selected row. A click updates selectedPosition, refreshes the whole list and then hands the item
 * to an optional OnVodClickListener, so the highlight moves before the listener reacts.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnVodClickListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

/**
 * 音频点播列表Adapter
 */
public class ModMixMedia19AudioVodAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {

    /**
     * -1 means no row is highlighted; the value can also be set from outside through
     * setSelectedPosition.
     */
    private int selectedPosition = -1;
    private OnVodClickListener vodClickListener;

    public ModMixMedia19AudioVodAdapter(Context mContext) {
        super(mContext);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_audio_detail, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final VodBean vodBean = (VodBean) items.get(position);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.rl_audio_vod);
        TextView tvProgramName = (TextView) holder.retrieveView(R.id.tv_audio_program_name);
        TextView tvPlaySum = (TextView) holder.retrieveView(R.id.tv_audio_play_sum);
        TextView tvPlayTimeSum = (TextView) holder.retrieveView(R.id.tv_audio_play_time_sum);
        TextView tvPlaying = (TextView) holder.retrieveView(R.id.tv_audio_playing);
        View viewDivider = holder.retrieveView(R.id.view_audio_program_divider);

        Util.setText(tvProgramName, vodBean.getTitle());
        Util.setText(tvPlaySum, vodBean.getClick_num());
        String timeSum = vodBean.getDurationFormat();
        // The duration text is written only when it is non-empty, with colons turned into
        // apostrophes; for example "03:25" is shown as "03'25".
        if (!TextUtils.isEmpty(timeSum)) {
            Util.setText(tvPlayTimeSum, timeSum.replace(":", "'"));
        }
        if (position == selectedPosition) {//正在播放
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
            Util.setVisibility(tvPlaying, View.VISIBLE);
        } else {
            tvProgramName.setTextColor(Util.getColor(mContext, R.color.mix_media_style_19_color_video_vod_title));
            Util.setVisibility(tvPlaying, View.GONE);
        }
        //分割线
        if (position == items.size() - 1) {
            Util.setVisibility(viewDivider, View.GONE);
        } else {
            Util.setVisibility(viewDivider, View.VISIBLE);
        }

        layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // The selection and the refresh come before the listener call, so the new
                // highlight is already requested when the listener starts playback.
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

    public void setSelectedPosition(int selectedPosition) {
        // Does not refresh the list; a caller outside this class must call notifyDataSetChanged
        // itself to redraw.
        this.selectedPosition = selectedPosition;
    }

    public void setVodClickListener(OnVodClickListener vodClickListener) {
        this.vodClickListener = vodClickListener;
    }
}
