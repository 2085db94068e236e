/*
 * The calls a screen uses to drive a camera push stream. Starting takes a push URL, a screen mode
 * and a TencentLiveCallback for the outcome. Further calls cover pause, resume, stop and release,
 * as well as camera, flash, mirror, mute, beauty and orientation settings. getPreviewView supplies
 * the preview to place in the layout.
 */
package com.zenbefen.android.factory.comptencentplayer.Interface;

import android.graphics.Bitmap;
import android.view.View;

import com.zenbefen.android.factory.comptencentplayer.TencentLiveCallback;

/**
 * A camera pusher and its preview view.
 */
public interface TencentLivePusher {
    void initView();

    void onStartPush(String pushUrl, String screen_mode, TencentLiveCallback tencentLiveCallback);

    void onResumePush();

    void onPausePush();

    void onStopPush();

    void releasePush();

    void setPushPauseImg(Bitmap pushPauseImg);

    void switchCamera();

    void beautyFilter(int model, int beautyLevel, int whiteningLevel, int ruddyLevel);

    void setMirror(boolean mirror);

    boolean isFrontCamera();

    void switchFlash();

    void setMute(boolean mute);

    void startRecord();

    View getPreviewView();

    void resumePreview();

    void pausePreview();

    void setHomeOrientation(int homeOrientation);

    void setHostRenderRotation(int rotate);

    void setAudio(boolean isAudio);
}
