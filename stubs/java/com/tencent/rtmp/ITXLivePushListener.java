package com.tencent.rtmp;

import android.os.Bundle;

/** Stands in for the Tencent LiteAV SDK's push listener (native SDK, not served). */
public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
