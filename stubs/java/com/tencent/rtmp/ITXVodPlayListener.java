package com.tencent.rtmp;

import android.os.Bundle;

/** Stands in for the Tencent LiteAV SDK's on-demand play listener (native SDK, not served). */
public interface ITXVodPlayListener {
    void onPlayEvent(TXVodPlayer player, int event, Bundle param);

    void onNetStatus(TXVodPlayer player, Bundle status);
}
