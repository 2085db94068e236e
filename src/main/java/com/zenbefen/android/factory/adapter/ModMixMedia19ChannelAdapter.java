/*
 * Shows the channel list (MixMediaBean) with logo, name and current programme, and marks the
 * playing channel with a play-state label. Before any click, the row whose id equals channelId is
 * marked. After a click, only the clicked position is marked. Binding records the audio_only value
 * of the marked row, and a click compares it with the clicked row's value to decide which sticky
 * event to post: a plain video or audio change, or a change of both channel and type.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;
import com.zenbefen.android.library.EventUtil;

/**
 * Module:ModMixMedia19ChannelAdapter
 * 类的作用描述:列表页分栏item布局adapter
 */
public class ModMixMedia19ChannelAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * Set from outside through setChannelId; it marks the initial channel only while afterClicked
     * is false.
     */
    private String channelId;
    /**
     * Starts at 0 but is only read once afterClicked is true.
     */
    private int selectedPosition;
    private boolean afterClicked = false;
    /**
     * audio_only value of the row marked during the most recent bind; it stays null until a marked
     * row has been bound.
     */
    private String lastChannelType;
    private String sign;

    public ModMixMedia19ChannelAdapter(Context mContext, String sign) {
        super(mContext);
        this.sign = sign;
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.mix_media_style_19_item_channel, parent, false);
        return new RVBaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, final int position, boolean isItem) {
        super.onBindViewHolder(holder, position, isItem);
        final MixMediaBean mixMediaBean = (MixMediaBean) items.get(position);
        RelativeLayout layout = (RelativeLayout) holder.retrieveView(R.id.rl_channel);
        ImageView ivChannelLogo = (ImageView) holder.retrieveView(R.id.iv_channel_logo);
        TextView tvChannelName = (TextView) holder.retrieveView(R.id.tv_channel_name);
        TextView tvCurrentProgram = (TextView) holder.retrieveView(R.id.tv_current_program);
        TextView tvPlayState = (TextView) holder.retrieveView(R.id.tv_play_state);


        ImageLoaderUtil.loadingImg(mContext, mixMediaBean.getLogo(), ivChannelLogo);
        Util.setText(tvChannelName, mixMediaBean.getName());
        Util.setText(tvCurrentProgram, mixMediaBean.getProgram());

        // Matching on channelId rather than position means the initial marker follows the channel
        // wherever it sits in the list.
        if(!TextUtils.isEmpty(channelId) && channelId.equals(mixMediaBean.getId()) && !afterClicked){
            lastChannelType = mixMediaBean.getAudio_only();
            Util.setVisibility(tvPlayState, View.VISIBLE);
        } else {
            if (position == selectedPosition && afterClicked) {
                lastChannelType = mixMediaBean.getAudio_only();
                Util.setVisibility(tvPlayState, View.VISIBLE);
            } else {
                Util.setVisibility(tvPlayState, View.GONE);
            }
        }

        layout.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                selectedPosition = position;
                afterClicked = true;

                // Example: if the marked row has audio_only "0" and a row with "0" is clicked, a
                // video change is posted. If the clicked row has "1", or nothing marked was ever
                // bound, the combined event is posted on the sign channel instead.
                if (TextUtils.equals(lastChannelType, mixMediaBean.getAudio_only())) {//分栏类型相同
                    if (mixMediaBean.getAudio_only().equals("0")) {//0视频
                        EventUtil.getInstance().postSticky("action_change_channel_video", mixMediaBean);
                    } else {//音频
                        EventUtil.getInstance().postSticky("action_change_channel_audio", mixMediaBean);
                    }
                } else {
                    EventUtil.getInstance().postSticky(sign, "action_change_channel_and_type", mixMediaBean);
                }
                // The refresh moves the marker to the clicked row and updates lastChannelType for
                // the next click.
                notifyDataSetChanged();
            }
        });
    }

    public void setChannelId(String channelId) {
        // Does not refresh the list; the new id takes effect on the next bind and only while
        // afterClicked is false.
        this.channelId = channelId;
    }
}
