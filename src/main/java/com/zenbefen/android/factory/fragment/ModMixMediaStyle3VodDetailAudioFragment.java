/*
 * Reuses the video column detail with two changes: the header is a 16:9 cover picture, and only a
 * tapped episode starts, by sending its URL to AudioService. The first episode that the parent
 * sets up after each load is skipped, so nothing sounds until the user picks one.
 */
package com.zenbefen.android.factory.fragment;

import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.variable.Variable;

/**
 * Style 3 on-demand column detail (audio): the column's picture over its episodes; a tapped
 * episode plays through AudioService.
 */
public class ModMixMediaStyle3VodDetailAudioFragment extends ModMixMediaStyle3VodDetailVideoFragment {
    public ModMixMediaStyle3VodDetailAudioFragment() {
    }

    public ModMixMediaStyle3VodDetailAudioFragment(String sign, String id, VodBean bean) {
        super(sign, id, bean);
    }

    /**
     * Because this override builds no player, the parent's videoPlayer stays null, and the
     * parent's lifecycle methods check for that.
     */
    @Override
    protected void initHeader(FrameLayout header) {
        ImageView cover = new ImageView(mContext);
        cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The height is 9/16 of Variable.WIDTH in integer math; for example, 1080 gives 607.
        header.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, Variable.WIDTH * 9 / 16));
        ImageLoaderUtil.loadingImg(mContext, bean.getIndexpic(), cover);
    }

    @Override
    protected void play(VodBean item, boolean tapped) {
        // The parent calls play with tapped false for the first episode after loading, so
        // returning here keeps the list load from starting audio.
        if (!tapped) {
            return;
        }
        // Every tap sends a new start command carrying the episode's video field as "url";
        // startService delivers it whether or not the service is already running.
        Intent intent = new Intent(mContext, AudioService.class);
        intent.putExtra("state", "play");
        intent.putExtra("url", item.getVideo());
        mContext.startService(intent);
    }
}
