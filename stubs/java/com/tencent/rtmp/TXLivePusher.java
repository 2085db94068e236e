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

    public boolean setVideoQuality(int quality, boolean adjustBitrate, boolean adjustResolution) {
        return true;
    }

    public boolean setMicVolume(float volume) {
        return true;
    }

    public boolean setMirror(boolean mirror) {
        return true;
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

    public boolean setBeautyFilter(int style, int beauty, int whitening, int ruddy) {
        return true;
    }

    /** No camera: the flash cannot be turned on. */
    public boolean turnOnFlashLight(boolean enable) {
        return false;
    }

    public void setMute(boolean mute) {
    }
}
