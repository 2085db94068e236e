/*
 * Callbacks from a programme list to its host: one loadVideoHandler starts playback from a URL
 * with its template and stream list, the other from a ready PlayBean, and setProgramText updates
 * the names shown.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * What a programme list tells the live screen that hosts it: play this stream or programme, show
 * this channel and programme name. ComLiveInteractiveListener is the same listener under the name
 * the interactive screen imports; MixMediaListener is its variant that hands over the stream list.
 */
public interface LiveInteractiveListener {
    /**
     * channel_stream is the channel's list of VideoRateBean streams, sent along with the URL to
     * play.
     */
    void loadVideoHandler(String play_url, String template, ArrayList<VideoRateBean> channel_stream);

    void loadVideoHandler(PlayBean playBean);

    void setProgramText(String channelName, String programName);
}
