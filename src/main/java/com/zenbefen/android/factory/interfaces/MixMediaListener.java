/*
 * Implemented by the MixMedia live detail screen. Unlike LiveInteractiveListener, its URL overload
 * takes no template, and both loadVideoHandler overloads also carry the channel's stream list.
 */
package com.zenbefen.android.factory.interfaces;

import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.player.bean.PlayBean;

import java.util.ArrayList;

/**
 * LiveInteractiveListener's variant for the MixMedia live detail: a picked programme comes with
 * its stream list (audio as a URL, video as the programme).
 */
public interface MixMediaListener {
    void setProgramText(String channelName, String programName);

    void loadVideoHandler(String m3u8, ArrayList<VideoRateBean> channel_stream);

    void loadVideoHandler(PlayBean playBean, ArrayList<VideoRateBean> channel_stream);
}
