package com.tencent.rtmp;

import android.graphics.Bitmap;

/** Stands in for the Tencent LiteAV SDK's push settings (native SDK, not served): accepts the settings the app makes. */
public class TXLivePushConfig {
    /**
     * Every setter ignores its argument, unlike the SDK, which keeps each setting for the pusher.
     */
    public void setTouchFocus(boolean touchFocus) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setAutoAdjustBitrate(boolean auto) {
    }

    public void setMaxVideoBitrate(int bitrate) {
    }

    public void setMinVideoBitrate(int bitrate) {
    }

    public void setVideoBitrate(int bitrate) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setPauseFlag(int flag) {
    }

    public void setBeautyFilter(int beauty, int whitening, int ruddy) {
    }

    public void setPauseImg(int time, int fps) {
    }

    public void setPauseImg(Bitmap bitmap) {
    }

    public void enablePureAudioPush(boolean enable) {
    }
}
