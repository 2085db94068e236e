/*
 * A Live5Chat2Fragment keyed by a channel id. The constructor stores the id in channelId.
 * setLiveChatParams sets isImpresario and passes the id to setlive5Chat2Params with two null
 * arguments and true.
 */
package com.zenbefen.android.factory.fragment;

import android.os.Bundle;

import com.zenbefen.android.factory.player.VideoPlayerBase;

import java.util.Map;

/**
 * The live interactive screen's chat room or host column: Live5Chat2Fragment for a topic id.
 */
public class ComLiveInteractiveStyle2ChatFragment extends Live5Chat2Fragment {

    public ComLiveInteractiveStyle2ChatFragment() {
    }

    public ComLiveInteractiveStyle2ChatFragment(Map<String, String> module_data, String id, boolean isImpresario, VideoPlayerBase player, Bundle extras) {
        super(module_data, isImpresario, player, extras);
        channelId = id;
    }

    public void setLiveChatParams(String id, boolean isImpresario) {
        this.isImpresario = isImpresario;
        setlive5Chat2Params(id, null, null, true);
    }
}
