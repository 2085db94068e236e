package com.tencent.rtmp;

/** Stands in for the Tencent LiteAV SDK's live play settings (native SDK, not served): holds the cache settings. */
public class TXLivePlayConfig {
    boolean autoAdjustCacheTime;
    float minAutoAdjustCacheTime = 1f;
    float maxAutoAdjustCacheTime = 5f;

    public void setAutoAdjustCacheTime(boolean auto) {
        autoAdjustCacheTime = auto;
    }

    public void setMinAutoAdjustCacheTime(float time) {
        minAutoAdjustCacheTime = time;
    }

    public void setMaxAutoAdjustCacheTime(float time) {
        maxAutoAdjustCacheTime = time;
    }
}
