/*
 * Wraps a Tencent TXLivePlayer for live streams or a TXVodPlayer for on-demand video behind the
 * TencentLivePlayer interface, chosen by the isLivePlay flag fixed in the constructor. Both kinds
 * render into one TXCloudVideoView made in initView, and each control method forwards to the
 * player the flag selects, skipping it when null. The class is its own listener for both players:
 * it turns their events into TencentLivePlayListener calls, and on network disconnect it replays
 * the saved path up to three times before reporting an error 2 seconds later. onStartPlay must run
 * before tryPaly so that path is set. After releasePlay the players are null and control calls
 * skip them until getPlayerView rebuilds view and player.
 */
package com.zenbefen.android.factory.comptencentplayer;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.didiglobal.booster.instrument.ShadowToast;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayListener;
import com.zenbefen.android.factory.comptencentplayer.Interface.TencentLivePlayer;
import com.zenbefen.android.factory.comptencentplayer.bean.TencentLivePlayInfo;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TencentLivePlayerImpl implements TencentLivePlayer, ITXLivePlayListener, ITXVodPlayListener {
    /**
     * Receives start, buffer, progress, completion and error events; while null those events are
     * dropped.
     */
    protected TencentLivePlayListener mTencentLivePlayListener;
    /**
     * Told synchronously inside onStartPlay whether startPlay was issued.
     */
    protected TencentLiveCallback mTencentLiveCallback;
    private TXCloudVideoView mPlayerView;
    private TXLivePlayer mLivePlayer = null;
    private TXVodPlayer mVodPlayer = null;
    /**
     * Fixed at construction; it selects the live or VOD branch in every method, and only that kind
     * of player is ever created.
     */
    protected boolean isLivePlay;
    /**
     * Last path given to onStartPlay, replayed by tryPaly.
     */
    protected String path;
    /**
     * Live protocol passed to startPlay; defaults to RTMP, changed by setPlayType, unused for VOD.
     */
    private int playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
    /**
     * Disconnects seen since the last play begin; reset by resultStart and when retries run out.
     */
    private int try_play_time = 0;
    private Handler mHandler;
    /**
     * Only created for live play; releasePlay drops it.
     */
    private TXLivePlayConfig mTXLivePlayConfig;
    protected Context mContext;


    public TencentLivePlayerImpl(Context context, boolean isLivePlay) {
        super();
        this.mContext = context;
        this.isLivePlay = isLivePlay;
        // Because initView runs here, the player exists as soon as the object is built.
        initView();
    }

    @Override
    public void initView() {
        mPlayerView = new TXCloudVideoView(mContext);
        mPlayerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mPlayerView.disableLog(false);//是否打印播放器的发行版Log
        initPlayConfig();
    }

    private void initPlayConfig() {

        if (isLivePlay) {//设置直播默认属性
            mLivePlayer = new TXLivePlayer(mContext);
            mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT); //设置竖屏显示
            mTXLivePlayConfig = new TXLivePlayConfig();
            // Cache time adjusts itself between the bounds 1 and 5.
            mTXLivePlayConfig.setAutoAdjustCacheTime(true);
            mTXLivePlayConfig.setMinAutoAdjustCacheTime(1f);
            mTXLivePlayConfig.setMaxAutoAdjustCacheTime(5f);
            mLivePlayer.setConfig(mTXLivePlayConfig);
            mLivePlayer.setPlayerView(mPlayerView);
            // Registering this routes live events to the two-argument onPlayEvent.
            mLivePlayer.setPlayListener(this);
        } else {//设置点播默认属性
            mVodPlayer = new TXVodPlayer(mContext);
            mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT); //设置竖屏显示
            mVodPlayer.setPlayerView(mPlayerView);
            // VOD events go to the three-argument onPlayEvent instead.
            mVodPlayer.setVodListener(this);
        }
    }

    @Override
    public void onStartPlay(String path, TencentLiveCallback tencentLiveCallback) {
        // An empty or null path returns without calling the callback at all.
        if (TextUtils.isEmpty(path))
            return;
        this.path = path;
        this.mTencentLiveCallback = tencentLiveCallback;

        if (isLivePlay) {
            if (mLivePlayer != null) {
                // onSuccess fires right after startPlay is issued, before any PLAY_EVT_PLAY_BEGIN,
                // so it means the call was made, not that frames are playing.
                mLivePlayer.startPlay(path, playType);
                if (tencentLiveCallback != null)
                    tencentLiveCallback.onSuccess();
            } else {
                // The player is null after releasePlay, reported here as an error.
                if (tencentLiveCallback != null)
                    tencentLiveCallback.onError(new Exception("TXLivePlayer is null"));
            }
        } else {
            if (mVodPlayer != null) {
                mVodPlayer.startPlay(path);
                if (tencentLiveCallback != null)
                    tencentLiveCallback.onSuccess();
            } else {
                if (tencentLiveCallback != null)
                    tencentLiveCallback.onError(new Exception("TXVodPlayer is null"));
            }
        }
    }

    @Override
    public void onResumePlay() {
        // The view is resumed before the player; onPausePlay keeps the same order.
        if (mPlayerView != null)
            mPlayerView.onResume();
        if (isLivePlay) {
            if (mLivePlayer != null)
                mLivePlayer.resume();
        } else {
            if (mVodPlayer != null)
                mVodPlayer.resume();
        }
    }

    @Override
    public void onPausePlay() {
        if (mPlayerView != null)
            mPlayerView.onPause();
        if (isLivePlay) {
            if (mLivePlayer != null)
                mLivePlayer.pause();
        } else {
            if (mVodPlayer != null)
                mVodPlayer.pause();
        }
    }

    @Override
    public void onStopPlay() {
        // Player and view are kept, so onStartPlay or tryPaly can start again afterwards.
        if (isLivePlay) {
            if (mLivePlayer != null)
                mLivePlayer.stopPlay(true);
        } else {
            if (mVodPlayer != null)
                mVodPlayer.stopPlay(true);
        }
    }

    @Override
    public void releasePlay() {
        // The view is destroyed first, then the player is stopped before its reference is dropped.
        if (mPlayerView != null) {
            mPlayerView.onDestroy();
            mPlayerView = null;
        }

        if (isLivePlay) {
            if (mLivePlayer != null) {
                mLivePlayer.stopPlay(true);
                mLivePlayer = null;
            }
            mTXLivePlayConfig = null;
        } else {
            if (mVodPlayer != null) {
                mVodPlayer.stopPlay(true);
                mVodPlayer = null;
            }
        }
    }

    @Override
    public void setPlayType(int playType) {
        // Applies from the next live startPlay; the current stream keeps its type.
        this.playType = playType;
    }

    @Override
    public void setRenderMode(boolean isfillscreen) {
        if (isLivePlay) {
            if (mLivePlayer != null) {
                if (isfillscreen) {//补充全屏
                    mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else {
                    mLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }
        } else {
            if (mVodPlayer != null) {
                if (isfillscreen) {//补充全屏
                    mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
                } else {
                    mVodPlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
                }
            }
        }
    }

    @Override
    public void setRenderRotation(int renderRotation) {
        if (isLivePlay) {
            if (mLivePlayer != null) {
                if (renderRotation == 0) {
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT); //设置竖屏显示
                } else {
                    mLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE); //设置横屏显示
                }
            }
        } else {
            if (mVodPlayer != null) {
                if (renderRotation == 0) {
                    mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT); //设置竖屏显示
                } else {
                    mVodPlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_LANDSCAPE); //设置横屏显示
                }
            }
        }

    }

    @Override
    public void tryPaly() {
        // Stops the current player, then builds a new one on every retry and binds it to the
        // current mPlayerView. It replays the path saved by the last onStartPlay.
        onStopPlay();
        // initPlayConfig rebuilds the player and registers this as its listener again, so
        // disconnects from the new player still reach didPlayTimeOut.
        initPlayConfig();
        if (isLivePlay) {
            if (mLivePlayer != null) {
                mLivePlayer.startPlay(path, playType);
            }
        } else {
            if (mVodPlayer != null) {
                mVodPlayer.startPlay(path);
            }
        }
    }

    @Override
    public void seekTo(int startTime) {
        // Only the VOD player seeks; in live mode mVodPlayer is null and the call does nothing.
        if (mVodPlayer != null)
            mVodPlayer.seek(startTime);
    }

    @Override
    public boolean isPlaying() {
        // Returns false when the selected player is null.
        if (isLivePlay) {
            if (mLivePlayer != null)
                return mLivePlayer.isPlaying();
        } else {
            if (mVodPlayer != null)
                return mVodPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public View getPlayerView() {
        // After releasePlay this builds a new view and, through initPlayConfig, a new player.
        if (mPlayerView == null) {
            initView();
        }
        return mPlayerView;
    }

    @Override
    public void setLivePlayListener(TencentLivePlayListener tencentLivePlayListener) {
        this.mTencentLivePlayListener = tencentLivePlayListener;
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        param.getString(TXLiveConstants.EVT_MSG);
        // Only these four codes are handled; the disconnect error code is treated like an event
        // and others are ignored.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {//视频播放开始
            resultStart();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_LOADING) {//视频播放loading
            resultBuffer();
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {//视频播放end
            resultCompletion();
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {//网络断开则重连
            didPlayTimeOut();
        }
    }

    @Override
    public void onNetStatus(Bundle param) {

    }

    @Override
    public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
        param.getString(TXLiveConstants.EVT_MSG);
        switch (event) {
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN://视频播放开始
                resultStart();
                break;
            // Unlike the live handler, VOD events also forward progress.
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS://视频播放进度
                resultUpdateProgress(param);
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END: //视频播放结束
                resultCompletion();
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING://视频播放loading
                resultBuffer();
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT://网络断开则重连
                didPlayTimeOut();
                break;
        }
    }

    @Override
    public void onNetStatus(TXVodPlayer player, Bundle status) {

    }

    private void resultCompletion() {//完成
        if (mTencentLivePlayListener != null)
            mTencentLivePlayListener.onCompletion(null);
    }

    private void resultUpdateProgress(Bundle param) {//进度
        if (mTencentLivePlayListener != null) {
            // Progress and duration are copied from the bundle unchanged into the info object.
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            TencentLivePlayInfo info = new TencentLivePlayInfo();
            info.setDuration(duration);
            info.setCurrentPosition(progress);
            mTencentLivePlayListener.onUpdateProgress(info);
        }
    }

    private void didPlayTimeOut() {//加载失败
        // Trace: the first, second and third disconnect each call tryPaly, with the toast only on
        // the first; the fourth makes the count 4, resets it to 0 and posts resultError 2000 ms
        // later without retrying. A play begin in between resets the count through resultStart.
        try_play_time++;
        if (try_play_time > 3) {
            try_play_time = 0;
            getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    resultError();
                }
            }, 2000);

        } else {
            if (try_play_time == 1) {
                Resources resource = mContext.getResources();
                ShadowToast.show(Toast.makeText(mContext, resource.getString(com.android.app.zunyi.R.string.disconnect_remind), Toast.LENGTH_SHORT));
            }
            tryPaly();
        }
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // new Handler() binds to the Looper of the thread that first calls this, so the
            // delayed resultError runs on that thread.
            mHandler = new Handler();
        }
        return mHandler;
    }

    private void resultStart() {//开始
        if (mTencentLivePlayListener != null)
            mTencentLivePlayListener.onPlay(null);
        // A successful start clears the retry count, so later disconnects get three fresh retries.
        try_play_time = 0;
    }

    private void resultBuffer() {//缓冲
        if (mTencentLivePlayListener != null)
            mTencentLivePlayListener.onBuffer(null);
    }

    private void resultError() {//发生错误
        if (mTencentLivePlayListener != null)
            mTencentLivePlayListener.onError(null);
    }
}
