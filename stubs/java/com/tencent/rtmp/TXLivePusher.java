package com.tencent.rtmp;

import android.content.Context;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Stands in for the Tencent LiteAV SDK's pusher (camera, encoder and upload are native, not
 * served). It opens no device and sends nothing: it keeps the pushing state only.
 */
public class TXLivePusher {
    private boolean pushing;

    public TXLivePusher(Context context) {
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
    }

    public void setMicVolume(float volume) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setPushListener(ITXLivePushListener listener) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    /** Returns 0 when the request is taken, -1 for an empty url. */
    public int startPusher(String url) {
        if (url == null || url.length() == 0) {
            return -1;
        }
        pushing = true;
        return 0;
    }

    public void stopPusher() {
        pushing = false;
    }

    public void pausePusher() {
    }

    public void resumePusher() {
    }

    public boolean isPushing() {
        return pushing;
    }

    public void switchCamera() {
    }

    public void setBeautyFilter(int style, int beauty, int whitening, int ruddy) {
    }

    public void turnOnFlashLight(boolean enable) {
    }

    public void setMute(boolean mute) {
    }
}
