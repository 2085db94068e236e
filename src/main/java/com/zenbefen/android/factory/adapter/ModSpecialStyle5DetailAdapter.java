/*
 * Binds special-topic items as rows. Each row gets a title, a 4:3 picture, a divider except after
 * the last item, and a tap that opens the item's outlink through Go2Util. For items with a video
 * URL, the picture area gets the shared videoPlayListener and a ListVideoBean tag, so that one
 * listener can tell which row was tapped.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.bean.ListVideoBean;
import com.zenbefen.android.factory.bean.SpecialContent;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.views.recyclerview.adapter.BaseSimpleRecycleAdapter;
import com.zenbefen.android.factory.views.recyclerview.adapter.RVBaseViewHolder;

import java.util.Map;

/**
 * The items of a special topic: title and picture; a tap opens the item's link. Items with a
 * video show a play mark on the picture, whose tap goes to the video play listener (the picture
 * view carries the ListVideoBean).
 */
public class ModSpecialStyle5DetailAdapter extends BaseSimpleRecycleAdapter<RVBaseViewHolder> {
    /**
     * One listener shared by all video pictures. Rows bound before it is set keep a null listener
     * until they are bound again.
     */
    private OnClickEffectiveListener videoPlayListener;

    public ModSpecialStyle5DetailAdapter(Context context, String sign, Map<String, String> module_data) {
        super(context);
    }

    public void setVideoPlayListener(OnClickEffectiveListener listener) {
        this.videoPlayListener = listener;
    }

    @Override
    public SpecialContent getItemData(int position) {
        // Narrows the base item type, so an item that is not a SpecialContent throws
        // ClassCastException here.
        return (SpecialContent) super.getItemData(position);
    }

    @Override
    public RVBaseViewHolder getViewHolder(View view) {
        return new RVBaseViewHolder(view);
    }

    @Override
    public RVBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isItem) {
        return new RVBaseViewHolder(LayoutInflater.from(mContext).inflate(R.layout.special5_detail_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RVBaseViewHolder holder, int position, boolean isItem) {
        final SpecialContent item = getItemData(position);
        holder.setTextView(R.id.title_tv, item.getTitle());
        // The height is three quarters of the width, with integer division rounding down. For
        // example, a width of 330 gives 247.
        int width = Util.toDip(110);
        holder.setImageView(R.id.index_iv, item.getImgUrl(), width, width * 3 / 4);
        // Any non-empty video URL counts as video, while null and empty do not.
        boolean isVideo = !TextUtils.isEmpty(item.getVideo_url());
        holder.setVisibility(R.id.play_iv, isVideo);
        holder.setVisibility(R.id.line, !item.isLastItem());
        View pic = holder.retrieveView(R.id.index_layout);
        if (isVideo) {
            ListVideoBean video = new ListVideoBean();
            video.setUrl(item.getVideo_url());
            // The stored position is position plus getStart(). For example, row 2 with a start of
            // 1 stores 3.
            video.setPosition(position + getStart());
            pic.setTag(video);
            pic.setOnClickListener(videoPlayListener);
        } else {
            // A reused view may still hold the previous row's tag and listener, so both are
            // cleared. setOnClickListener makes a view clickable even when given null, which is
            // why setClickable(false) must come after it.
            pic.setTag(null);
            pic.setOnClickListener(null);
            pic.setClickable(false);
        }
        holder.itemView.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                // Opens by the outlink alone, with the other string arguments empty and null for
                // the last one.
                Go2Util.goTo(mContext, "", item.getOutlink(), "", null);
            }
        });
    }
}
