package com.tencent.rtmp;

import android.os.Bundle;

/** Stands in for the Tencent LiteAV SDK's live play listener (native SDK, not served). */
public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
