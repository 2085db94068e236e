/*
 * Wraps a Tencent live pusher to stream camera and microphone to a push URL and report the outcome
 * to a TencentLiveCallback. The constructor runs initView, which loads the reminder strings and
 * calls initPushConfig; that builds the pusher and its config, starts the camera preview in the
 * shared TXCloudVideoView and registers this object as the push listener. onStartPush stores the
 * URL and starts pushing. Pause, resume, stop and startRecord reuse that stored URL and the
 * isPushStream flag. Pusher events come back through onPushEvent, which shows toasts and forwards
 * success or errors to the callback, some of them after a delay on a lazily created Handler.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePusher;
import com.tencent.rtmp.ITXLivePushListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePushConfig;
import com.tencent.rtmp.TXLivePusher;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLivePusherImpl implements TencentLivePusher, ITXLivePushListener {
    private TXLivePusher mLivePusher;
    private TencentLiveCallback mTencentLiveCallback;
    private TXLivePushConfig mLivePushConfig;
    private Context mContext;
    /**
     * Static, so every instance shares the last URL given to onStartPush; it starts as an empty
     * string until then.
     */
    private static String pushUrl = "";
    /**
     * Fixed by the constructor and read each time initPushConfig picks the home orientation.
     */
    private boolean landscape = false;
    private boolean isFlashLight = false;
    /**
     * Tracks which camera is in use by toggling on each switchCamera; initPushConfig resets it to
     * true.
     */
    private boolean mFrontCamera = true;
    private TXCloudVideoView mTXCloudVideoView;
    private String disconnectRemind;
    private String netBusyRemind;
    private String openCameraFailRemind;
    private String openMicFailRemind;
    private String videoEncodeFailRemind;
    private String audioEncodeFailRemind;
    private Toast mNetBusyToast;
    private Toast disconnectToast;
    private Toast audioEncodeToast;
    private Toast videoEncodeToast;
    private Toast openMicToast;
    private Toast openCameraToast;
    /**
     * Set by onStartPush and cleared on the first push-started event, so onSuccess fires once per
     * onStartPush call.
     */
    private boolean isStart = true;
    /**
     * Set when onStartPush actually starts a push and cleared by onStopPush, so onResumePush
     * restarts the stream only between those two calls.
     */
    private boolean isPushStream;
    private Handler mHandler;

    /**
     * Building the object already starts the camera preview and listens for push events, before
     * any URL is known.
     */
    public TencentLivePusherImpl(Context context, boolean landscape) {
        this.mContext = context;
        this.landscape = landscape;
        initView();
    }

    @Override
    public void initView() {
        // getPreviewView calls initView again when this view is null, which also rebuilds the
        // pusher and config.
        mTXCloudVideoView = new TXCloudVideoView(mContext);
        disconnectRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.disconnect_remind);
        netBusyRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.net_busy_remind);
        openCameraFailRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.open_camera_fail_remind);
        openMicFailRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.open_mic_fail_remind);
        videoEncodeFailRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.video_encode_fail_remind);
        audioEncodeFailRemind = mContext.getResources().getString(com.android.app.zunyi.R.string.audio_encode_fail_remind);
        initPushConfig();
    }

    /**
     * Each call creates a new pusher and config, replacing any earlier ones, so settings changed
     * through the setters are lost unless they are applied again.
     */
    public void initPushConfig() {
        mLivePusher = new TXLivePusher(mContext);
        mFrontCamera = true;
        mLivePushConfig = new TXLivePushConfig();
        mLivePushConfig.setTouchFocus(false);
        mLivePusher.setVideoQuality(1, true, false);
        mLivePushConfig.setHardwareAcceleration(1);
        // With auto-adjust on, the bitrate starts at the 1500 floor and may rise to the 2000
        // ceiling.
        mLivePushConfig.setAutoAdjustBitrate(true);
        mLivePushConfig.setMaxVideoBitrate(2000);
        mLivePushConfig.setMinVideoBitrate(1500);
        mLivePushConfig.setVideoBitrate(1500);
        // Landscape picks home orientation 0 and portrait picks 1.
        if (landscape) {
            mLivePushConfig.setHomeOrientation(0);
        } else {
            mLivePushConfig.setHomeOrientation(1);
        }
        // pause both video and audio
        mLivePushConfig.setPauseFlag(3);
        mLivePushConfig.setBeautyFilter(7, 7, 7);
        mLivePusher.setMicVolume(1.5f);
        // The config must be handed to the pusher here, before the preview starts, for these
        // settings to take effect.
        mLivePusher.setConfig(mLivePushConfig);
        mLivePusher.setMirror(true);
        mLivePusher.startCameraPreview(mTXCloudVideoView);
        mLivePusher.setPushListener(this);
    }

    @Override
    public void onStartPush(String pushUrl, String screen_mode, TencentLiveCallback mTencentLiveCallback) {
        TencentLivePusherImpl.pushUrl = pushUrl;
        isStart = true;
        // An empty URL or missing pusher leaves isPushStream false and keeps the new callback
        // unset, so no callback events arrive.
        if (!TextUtils.isEmpty(pushUrl) && mLivePusher != null) {
            isPushStream = true;
            this.mTencentLiveCallback = mTencentLiveCallback;
            mLivePusher.startPusher(pushUrl.trim());
        }
    }


    @Override
    public void onResumePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
        if (mLivePusher != null) {
            mLivePusher.resumePusher();
            // After the pusher resumes, the stream is started again on the stored URL, but only if
            // a push was started and not stopped since.
            if (!TextUtils.isEmpty(pushUrl) && isPushStream) {
                mLivePusher.startPusher(pushUrl.trim());
            }
        }
    }

    @Override
    public void onPausePush() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
        if (mLivePusher != null) {
            mLivePusher.pausePusher();
        }
    }

    @Override
    public void onStopPush() {
        try {
            // Releasing first stops the preview and pusher and detaches the listener before the
            // view is destroyed; any exception is printed and swallowed, which leaves isPushStream
            // unchanged.
            releasePush();
            if (mTXCloudVideoView != null) {
                mTXCloudVideoView.onDestroy();

            }
            isPushStream = false;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void releasePush() {
        if (mLivePusher != null) {
            mLivePusher.stopCameraPreview(true);
            mLivePusher.stopPusher();
            // Detaching the listener means no later onPushEvent calls reach this object from the
            // old pusher.
            mLivePusher.setPushListener(null);
        }
    }

    @Override
    public void setPushPauseImg(Bitmap pushPauseImg) {
        // The pause image is set on the stored config and only reaches the pusher through the
        // following setConfig call.
        mLivePushConfig.setPauseImg(300, 10);
        mLivePushConfig.setPauseImg(pushPauseImg);
        mLivePusher.setConfig(mLivePushConfig);
    }

    @Override
    public void onNetStatus(Bundle bundle) {
    }

    @Override
    public void switchCamera() {
        if (mLivePusher != null) {
            mLivePusher.switchCamera();
            mFrontCamera = !mFrontCamera;
        }
    }

    @Override
    public void beautyFilter(int model, int beautyLevel, int whiteningLevel, int ruddyLevel) {
        if (mLivePusher != null) {
            mLivePusher.setBeautyFilter(model, beautyLevel, whiteningLevel, ruddyLevel);
        }
    }

    @Override
    public void setMirror(boolean mirror) {
        if (mLivePusher != null) {
            mLivePusher.setMirror(mirror);
        }
    }

    @Override
    public boolean isFrontCamera() {
        // Reports false whenever the pusher or config is missing, whatever mFrontCamera holds.
        return mLivePusher != null && mLivePushConfig != null && mFrontCamera;
    }

    @Override
    public void switchFlash() {
        if (mLivePusher != null ) {
            // The flag toggles only when a pusher exists, so each call flips the light relative to
            // the last call made through this method.
            isFlashLight = !isFlashLight;
            mLivePusher.turnOnFlashLight(isFlashLight);
        }
    }

    @Override
    public void setMute(boolean mute) {
        if (mLivePusher != null) {
            mLivePusher.setMute(mute);
        }
    }

    @Override
    public void startRecord() {
        // Releases the old pusher, rebuilds the pusher and config, then pushes to the URL last
        // given to onStartPush.
        releasePush();
        initPushConfig();
        // isStart is not reset here, so a restart through this method does not fire onSuccess
        // again.
        if (mLivePusher != null) {
            mLivePusher.startPusher(pushUrl.trim());
        }
    }

    @Override
    public View getPreviewView() {
        if (mTXCloudVideoView == null) {
            initView();
        }
        return mTXCloudVideoView;
    }

    @Override
    public void resumePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onResume();
        }
    }

    @Override
    public void pausePreview() {
        if (mTXCloudVideoView != null) {
            mTXCloudVideoView.onPause();
        }
    }

    @Override
    public void setHomeOrientation(int homeOrientation) {
        // The config always receives the new orientation, but it is pushed to the pusher and the
        // preview restarted only while a stream is live; otherwise it waits for the next setConfig
        // call.
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            mLivePushConfig.setHomeOrientation(homeOrientation);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }

    @Override
    public void setHostRenderRotation(int rotate) {
        if (mLivePusher != null && mLivePushConfig != null && mTXCloudVideoView != null) {
            // Rotation goes straight to the pusher; while pushing, the config is re-applied and
            // the preview restarted, as setHomeOrientation does.
            mLivePusher.setRenderRotation(rotate);
            if (mLivePusher.isPushing()) {
                mLivePusher.setConfig(mLivePushConfig);
                mLivePusher.stopCameraPreview(true);
                mLivePusher.startCameraPreview(mTXCloudVideoView);
            }
        }
    }

    @Override
    public void setAudio(boolean isAudio) {
        // No null checks; the constructor always creates the config and pusher, so both exist
        // after construction.
        mLivePushConfig.enablePureAudioPush(isAudio);
        mLivePusher.setConfig(mLivePushConfig);
    }

    @Override
    public void onPushEvent(int event, Bundle bundle) {
        bundle.getString(TXLiveConstants.EVT_MSG);
        switch (event) {
            // push started
            case 1002:
                // With no callback or after the first success, the event is ignored; a null view
                // reports an error and leaves isStart set, so a later push-started event can still
                // succeed.
                if (mTencentLiveCallback != null && isStart) {
                    if (mTXCloudVideoView == null) {
                        mTencentLiveCallback.onError(new Exception("TXCloudVideoView is null", new Throwable("xx:TXCloudVideoView null")));
                        return;
                    }
                    isStart = false;
                    mTencentLiveCallback.onSuccess();
                }
                break;
            // network disconnected
            case -1307:
                // Each toast is created once on first use and then reused, so repeated events
                // reshow one Toast instead of creating new ones.
                if (disconnectToast == null) {
                    disconnectToast = Toast.makeText(mContext, disconnectRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(disconnectToast);
                // The stream error reaches the callback two seconds later through onPushError.
                onPushError(-1307);
                break;
            // network busy
            case 1101:
                if (mNetBusyToast == null) {
                    mNetBusyToast = Toast.makeText(mContext, netBusyRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(mNetBusyToast);
                break;
            // hardware encoding failed, fall back to software encoding
            case 1103:
                // The changed config is re-applied at once, so later pushes in this session keep
                // using software encoding until initPushConfig builds a new config.
                mLivePushConfig.setHardwareAcceleration(0);
                mLivePusher.setConfig(mLivePushConfig);
                break;
            // opening the camera failed
            case -1301:
                if (openCameraToast == null) {
                    openCameraToast = Toast.makeText(mContext, openCameraFailRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(openCameraToast);
                // The error callback runs only when the preview view is null; otherwise the toast
                // is the only report.
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + openCameraFailRemind, new Throwable("xx:" + event)));
                }
                break;
            // opening the microphone failed
            case -1302:
                if (openMicToast == null) {
                    openMicToast = Toast.makeText(mContext, openMicFailRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(openMicToast);
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + openMicFailRemind, new Throwable("xx:" + event)));
                }
                break;
            // video encoding failed
            case -1303:
                if (videoEncodeToast == null) {
                    videoEncodeToast = Toast.makeText(mContext, videoEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(videoEncodeToast);
                onPushError(-1303);
                break;
            // audio encoding failed
            case -1304:
                if (audioEncodeToast == null) {
                    audioEncodeToast = Toast.makeText(mContext, audioEncodeFailRemind, Toast.LENGTH_SHORT);
                }
                ShadowToast.show(audioEncodeToast);
                onPushError(-1304);
                break;
            // unsupported resolution
            case -1305:
                // Unlike the other failure cases, no toast is shown here; the callback is told
                // only when the preview view is null.
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(com.android.app.zunyi.R.string.push_err_unsupported_resolution), new Throwable("xx:" + event)));
                }
                break;
            // unsupported sample rate
            case -1306:
                if (mTXCloudVideoView == null) {
                    mTencentLiveCallback.onError(new Exception(event + mContext.getResources().getString(com.android.app.zunyi.R.string.push_err_unsupported_samplerate), new Throwable("xx:" + event)));
                }
                break;
            default:
                break;
        }
    }

    /**
     * The callback is read when the delayed task runs, so a callback replaced or set within the
     * two seconds is the one notified.
     */
    private void onPushError(final int code) {
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mTencentLiveCallback != null) {
                    mTencentLiveCallback.onStreamError(code);
                }
            }
        }, 2000);
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // The no-argument Handler constructor binds to the calling thread's Looper, so the
            // first caller decides which thread runs the delayed error callbacks.
            mHandler = new Handler();
        }
        return mHandler;
    }
}
