/*
 * Shows an on-demand audio detail screen. It loads a column's list of items and shows the selected
 * one with a spinning cover and a progress bar. It drives playback by starting AudioService with
 * play, playing or pause intents. Taps, list clicks and completion all go through playAudio, which
 * posts a message to PlayHandler; the handler starts the service, sets playState and calls
 * updateTrackInfo to sync the button, the rotation and the saved URL. Local broadcasts report
 * progress, completion, media state and phone events back into the same fields. onResume restores
 * playState and the serving URL from shared preferences, so reopening the screen does not restart
 * audio already playing.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ModMixMedia19AudioVodAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.interfaces.OnVodClickListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.utils.ShareUtils;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.recyclerview.RecyclerViewLayout;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 点播音频详情
 */
public class ModMixMediaStyle19VodAudioDetailActivity extends ModMixMediaStyle19BaseVodDetailActivity implements View.OnClickListener {
    private static final String TAG = "ModMixMediaStyle19VodAudioDetailActivity";
    /**
     * Message codes for PlayHandler.
     */
    private static final int STATE_PLAY = 0;
    /**
     * The codes are handled by PlayHandler. STATE_PLAY starts the current item's URL,
     * STATE_PLAYING resumes without a URL, and STATE_PAUSE pauses.
     */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private LinearLayout llContent;
    private LinearLayout llWholeProgram;
    private ImageView ivChannelLogo;
    private ImageView ivAudioPlayState;
    private TextView tvPlayingAudioName;

    private RecyclerViewLayout recyclerViewLayout;
    private ModMixMedia19AudioVodAdapter adapter;

    private LinearLayout seekBarLayout;
    private TextView curTime;
    private TextView endTime;

    private NoDragSeekBar seekBar;

    /**
     * Holds "play", "playing", "pause", an empty string, or whatever state string the media-state
     * broadcast carries. Only "play" and "playing" count as playing in updateTrackInfo and
     * playAudio.
     */
    private String playState;
    /**
     * Holds the last position from the progress broadcast. onStop reports it in the disconnect
     * statistics.
     */
    private long auidoCurPosition;
    private CloudStatisticsShareBean statisticsShareBean;
    private String currentVodId;
    /**
     * Holds the URL restored from "vod_play_url" in onResume when the saved state is play, playing
     * or pause. The next playAudio(false) reads it once and then clears it.
     */
    private String curServingUrl;
    private VodBean currentVodBean;
    /**
     * Holds a copy of the loaded list. autoPlayNext walks it to find the item that follows the
     * current one.
     */
    private ArrayList<VodBean> vodBeanList = new ArrayList<>();
    /**
     * Holds the executor returned by the statistics helper. onStop releases it and sets the field
     * to null, so it is only released once.
     */
    private ScheduledExecutorService mScheduledExecutorService;
    private PlayHandler handler;
    private PlayCompletionBroadCastReceiver playreceiver;
    private AudioProgressBroadCastReceiver prgReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private ObjectAnimator mRotateAnim;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so the field is already set while the base
        // class's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        // Reads the id before any request is built, because initCurrentVodDetail sends it as
        // column_id.
        getBundleData();
        setContentView(R.layout.mix_media_style_19_vod_audio_detail_activity, false);
        initBaseViews();
        initView();
        initVodListData();
        initReceiver();
        initAnim();
        initListener();
        // The handler must exist before initCurrentVodDetail, because that request's callback
        // calls playAudio, which posts to it. It is created on the main thread, so its messages
        // run there.
        handler = new PlayHandler(this);
        initCurrentVodDetail();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setTitle("");
        // The share icon gets 12 dip of padding on every side, which enlarges the touch area. Menu
        // id 3 is the value onMenuClick checks.
        int shareButtonPadding = Util.toDip(12);
        ImageView ivShare = new ImageView(mContext);
        ivShare.setPadding(shareButtonPadding, shareButtonPadding, shareButtonPadding, shareButtonPadding);
        ThemeUtil.setImageResource(mContext, ivShare, R.drawable.mix_media_19_icon_share);
        actionBar.addMenu(3, ivShare);
    }

    private void getBundleData() {
        if (null == bundle) {
            return;
        }
        currentVodId = bundle.getString("id");
    }

    private void initView() {
        llContent = findViewById(R.id.ll_content);
        rlEmptyContent = findViewById(R.id.empty_layout);
        ivChannelLogo = findViewById(R.id.iv_channel_logo);
        ivAudioPlayState = findViewById(R.id.iv_audio_play_state);
        tvPlayingAudioName = findViewById(R.id.tv_playing_audio_name);
        llWholeProgram = findViewById(R.id.ll_whole_program);
        // The whole-program link stays hidden on this screen.
        Util.setVisibility(llWholeProgram, View.GONE);

        recyclerViewLayout = findViewById(R.id.rvl_vod_audio_detail);

        seekBarLayout = findViewById(R.id.mix_media_19_seek_layout);
        curTime = findViewById(R.id.cur_time);
        endTime = findViewById(R.id.end_time);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setEnabled(true);
        seekBar.setProgress(0);
        seekBarLayout.setVisibility(View.VISIBLE);
        // Both bar colours come from the module's attrs, with fixed defaults. If a configured
        // string is not a valid colour, Color.parseColor throws.
        String bottomNotPlayColor = ConfigureUtils.getMultiValue(module_data, "attrs/progressNotPlayColor", "#DCDCDC");
        String bottomPlayedColor = ConfigureUtils.getMultiValue(module_data, "attrs/progressPlayedColor", "#ffdce7");
        VideoPlayerUtil.setSeekBarColor(seekBar, Color.parseColor(bottomPlayedColor), Color.parseColor(bottomNotPlayColor));
    }

    private void initListener() {
        ivAudioPlayState.setOnClickListener(this);
        mFailureRetryText.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sends the bar's current progress when the user lets go. The progress receiver
                // keeps that progress on a 0 to 100 percentage scale.
                Intent intent1 = new Intent(mContext.getPackageName() + ".seekBar");
                intent1.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent1);
            }
        });
    }

    private void initVodListData() {
        // Pull to refresh and load more are both off, because the whole list arrives in one
        // request.
        recyclerViewLayout.setPullLoadEnable(false);
        recyclerViewLayout.setPullRefreshEnable(false);
        adapter = new ModMixMedia19AudioVodAdapter(mContext);
        adapter.setVodClickListener(new OnVodClickListener() {
            @Override
            public void onVodClick(VodBean vodBean) {
                // Updates the current bean and its id together before showing its info, because
                // playAudio and executeVodDetail both read currentVodBean.
                setAudioData(vodBean);
                showVodInfo();
                // Clearing playState makes playAudio send STATE_PLAY with the new URL rather than
                // toggling the previous item's state. playAudio still returns early if this is its first
                // call since onResume and the new URL is the one already serving.
                playState = "";
                playAudio(false);
                // Requests the new item's detail. The response is only logged.
                executeVodDetail();
            }
        });
        recyclerViewLayout.setAdapter(adapter);
    }

    private void initReceiver() {
        // All four receivers use actions prefixed with the package name and are registered through
        // LocalBroadcastManager. Any failure here is only printed, so a later receiver may be left
        // unregistered.
        try {
            playreceiver = new PlayCompletionBroadCastReceiver();
            IntentFilter completeFilter = new IntentFilter(mContext.getPackageName() + ".complete");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(playreceiver, completeFilter);

            prgReceiver = new AudioProgressBroadCastReceiver();
            LocalBroadcastManager.getInstance(mContext).
                    registerReceiver(prgReceiver, new IntentFilter(mContext.getPackageName() + ".progress"));

            stateReceiver = new MediaStateBroadcastReceiver();
            LocalBroadcastManager.getInstance(mContext).
                    registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));

            telReceiver = new TelephoneBroadcastReceiver();
            LocalBroadcastManager.getInstance(mContext).
                    registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs from onDestroy and undoes each registration made in initReceiver.
     */
    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playreceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(prgReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
    }

    private void initAnim() {
        // Rotates from -1 to 359 degrees in 20000 ms with a linear interpolator, repeating
        // forever. That is one full turn every 20 seconds at constant speed.
        mRotateAnim = ObjectAnimator.ofFloat(ivChannelLogo, "rotation", -1f, 359f);
        mRotateAnim.setDuration(20000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnim.setRepeatMode(ValueAnimator.RESTART);
    }

    private void startAnim() {
        // Rebuilds the animator if it was ever cleared, so starting the rotation never
        // dereferences null.
        if (null == mRotateAnim) {
            initAnim();
        }
        if (null != mRotateAnim) {
            mRotateAnim.start();
        }
    }

    private void stopAnim() {
        if (null != mRotateAnim) {
            mRotateAnim.cancel();
        }
    }

    private void updateTrackInfo() {
        if (null == currentVodBean) {
            return;
        }
        // Saves the current item's URL each time the track info refreshes, so onResume can later
        // tell which URL is serving.
        saveAudioUrl(currentVodBean.getVideo());
        boolean isNotPlaying = !"play".equals(playState) && !"playing".equals(playState);
        if (isNotPlaying) {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            // Pauses the rotation without losing its angle. It cancels the animator, then sets the
            // range to start from the last animated value. For example, if it stopped at 90
            // degrees, the next start turns from 90 to 450.
            if (null != mRotateAnim && mRotateAnim.isRunning()) {
                mRotateAnim.cancel();
                // Next start continues the rotation from the current angle
                float currentX = (float) mRotateAnim.getAnimatedValue();
                mRotateAnim.setFloatValues(currentX, currentX + 360f);
            }
        } else {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_pause);
            startAnim();
        }
    }

    private void initCurrentVodDetail() {
        // Fetches the list for the column id taken from the bundle, or for the id of the item last
        // selected with setAudioData.
        String url = ConfigureUtils.getUrl(api_data, "vod") + "&column_id=" + currentVodId;
        DataRequestUtil dataRequestUtil = DataRequestUtil.getInstance(mContext.getApplicationContext());
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                if (ValidateHelper.isValidData(mContext, response)) {
                    ArrayList<VodBean> vodBeans = MixMediaJsonParse.getVodList(response);
                    if (ListUtils.isEmpty(vodBeans)) {
                        showLoadingFailureContainer(false, llContent);
                    } else {
                        setPlayList(vodBeans);

                        int selectPosition = 0;
                        // The item whose URL matches the one already serving becomes current,
                        // ignoring "?_upt" suffixes. Its index is highlighted and playAudio skips
                        // restarting it. For example, with three items and a served URL that
                        // equals the third one's apart from a "?_upt=5" tail, selectPosition
                        // becomes 2.
                        if (!TextUtils.isEmpty(curServingUrl)) {
                            for (int i = 0; i < vodBeans.size(); i++) {
                                VodBean vodBean = vodBeans.get(i);
                                if (vodBean == null) {
                                    continue;
                                }
                                String mediaUrl = vodBean.getVideo();
                                if (!TextUtils.isEmpty(curServingUrl) && isSameM3u8(mediaUrl, curServingUrl)) {
                                    setAudioData(vodBean);
                                    selectPosition = i;
                                    break;
                                }
                            }
                        }
                        // Falls back to the first item only when no item is current yet. Clearing
                        // playState then makes playAudio send a fresh STATE_PLAY for that item.
                        if (null == currentVodBean) {
                            setAudioData(vodBeans.get(0));
                            playState = "";
                        }

                        showContentView(false, llContent);
                        showVodInfo();
                        executeVodDetail();

                        // The selected position is set before the data is appended, so the
                        // highlight is correct on the first bind.
                        adapter.clearData();
                        adapter.setSelectedPosition(selectPosition);
                        adapter.appendData(vodBeans);
                        playAudio(false);

                        recyclerViewLayout.showData(true);
                        // Builds the statistics bean from the item finally chosen, then starts the
                        // periodic statistics task for it.
                        statisticsShareBean = getLiveCloudBean(currentVodBean);
                        onStatisticsAction();
                    }
                } else {
                    // A blank response, "[]", a quoted empty string, "null" or "{}" shows the
                    // empty view. Any other invalid response shows the failure view with its retry
                    // button.
                    if (TextUtils.isEmpty(response) || response.equals("[]") || response.equals("\"\"")
                            || response.equalsIgnoreCase("null") || response.equals("{}")) {
                        showEmptyContainer(false, llContent);
                    } else {
                        showLoadingFailureContainer(false, llContent);
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                showLoadingFailureContainer(false, llContent);
            }
        });
    }

    private void executeVodDetail() {
        // Needs currentVodBean to be set first. Every caller calls setAudioData, autoPlayNext's
        // selection, or the list load before this.
        String url = ConfigureUtils.getUrl(api_data, "item") + "&id=" + currentVodBean.getId();
        DataRequestUtil dataRequestUtil = DataRequestUtil.getInstance(mContext.getApplicationContext());
        dataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                LogUtil.i(TAG, "vod detail response success");
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                LogUtil.i(TAG, "vod detail response fail and error is " + error);
            }
        });
    }


    private void setPlayList(ArrayList<VodBean> newListData) {
        // Copies the items into the field instead of keeping the caller's list. Later changes to
        // that list therefore do not change vodBeanList.
        vodBeanList.clear();
        vodBeanList.addAll(newListData);
    }
    private void setAudioData(VodBean vodBean) {
        currentVodId = vodBean.getId();
        currentVodBean = vodBean;
    }
    private void showVodInfo() {
        if (null == currentVodBean) {
            return;
        }
        String columnName = currentVodBean.getColumn_name();
        String videoTitle = currentVodBean.getTitle();
        // The label joins the column name and title with "--". For example, a column "News" and
        // title "Morning" gives "News--Morning".
        Util.setText(tvPlayingAudioName, columnName + "--" + videoTitle);

        ImageLoaderUtil.loadingImg(mContext, currentVodBean.getIndexpic(), ivChannelLogo);
    }

    /**
     * With isPerformClick false, the first call after onResume does nothing when the current
     * item's URL equals curServingUrl, the one already serving; "?_upt" suffixes are ignored.
     * Every call then clears curServingUrl. A tap passes true so the button always toggles.
     * The state machine runs: play/playing to pause, pause to resume, anything else to a fresh
     * start, but only when a URL exists.
     */
    private void playAudio(boolean isPerformClick) {
        // A missing current item gives an empty link. The fresh-start branch then posts nothing,
        // because it needs a non-empty URL.
        String m3u8Link = currentVodBean == null ? "" : currentVodBean.getVideo();
        boolean isServing = !isPerformClick && isSameM3u8(curServingUrl, m3u8Link);
        curServingUrl = null;
        if (isServing) {
            return;
        }
        // The URL is saved before the message is handled, so the stored serving URL already names
        // the item being switched to.
        saveAudioUrl(m3u8Link);
        if ("play".equals(playState) || "playing".equals(playState)) {
            handler.sendEmptyMessage(STATE_PAUSE);
        } else if ("pause".equals(playState)) {
            handler.sendEmptyMessage(STATE_PLAYING);
        } else {
            if (!TextUtils.isEmpty(m3u8Link)) {
                handler.sendEmptyMessage(STATE_PLAY);
            }
        }
        // Every call that was not skipped records the current item, the adapter's full item list
        // and the cover through FloatViewUtil.
        saveSharePre();
    }

    private void autoPlayNext() {
        if (null == currentVodBean) {
            return;
        }
        // If the current id is not found in the list, cur stays 0 and currentVodBean is unchanged.
        // The first row is highlighted while the same item replays.
        int cur = 0;
        for (int i = 0, length = vodBeanList.size(); i < length; i++) {
            if (!vodBeanList.get(i).getId().equals(currentVodBean.getId())) {
                continue;
            }
            // Moves to the next item, or wraps to the first after the last. With three items,
            // finishing index 0 selects 1, and finishing index 2 selects 0.
            if (i != length - 1) {
                currentVodBean = vodBeanList.get(i + 1);
                currentVodId = vodBeanList.get(i + 1).getId();
                cur = i + 1;
                break;
            }
            currentVodBean = vodBeanList.get(0);
            currentVodId = vodBeanList.get(0).getId();
            cur = 0;
        }
        showVodInfo();
        // Clearing the state forces a fresh STATE_PLAY for the new item, unless this is the first
        // play since onResume and its URL is the one already serving.
        playState = "";
        playAudio(false);
        executeVodDetail();
        adapter.setSelectedPosition(cur);
        // Rebinds the whole list so both the old and the new row redraw their selection state.
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        if (id == 3) {
            share();
        }
    }

    public void share() {
        if (null == currentVodBean) {
            return;
        }
        // The share bundle is null when the item has no title. It is passed on as it is.
        Go2Util.goShareActivity(mContext, sign, getShareBundle(currentVodBean, ""), null);
    }

    @Override
    protected void left2Right() {
    }

    @Override
    protected void right2Left() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Passes true so a tap always toggles, even on the first call after onResume when the URL
        // is already serving.
        if (id == R.id.iv_audio_play_state) {
            playAudio(true);
        } else if (id == R.id.failure_retry_text) {
            // Shows the progress view, then reloads the whole list as on first open.
            showProgressView(false, llContent);
            initCurrentVodDetail();
        }
    }

    private Bundle getShareBundle(VodBean contentBean, String full_screen) {
        if (contentBean == null || TextUtils.isEmpty(contentBean.getTitle())) {
            return null;
        }
        String shareUrl;
        // When a default share link is configured, the link points to its dianbo page with the
        // item id. Otherwise the outlink parameters go onto the item's content URL, joined with
        // "&" if it already has a query and with "?" if not.
        if (!Util.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/dianbo/index.html?id=" + contentBean.getId();
        } else {
            if (contentBean.getContent_url().contains("?")) {
                shareUrl = contentBean.getContent_url() + "&_hgOutLink=vod/videoDetail&id=" + contentBean.getId();
            } else {
                shareUrl = contentBean.getContent_url() + "?_hgOutLink=vod/videoDetail&id=" + contentBean.getId();
            }
        }

        String shareImgUrl = contentBean.getIndexpic();
        Bundle shareData = new Bundle();
        shareData.putString("content", ShareUtils.getShareContent(contentBean.getBrief()));
        shareData.putString("content_url", shareUrl);
        shareData.putString("title", contentBean.getTitle());
        // Asks for the cover image at 640 by 480 dip converted to pixels.
        shareData.putString("pic_url", Util.getImageUrlByWidthHeight(shareImgUrl, Util.toDip(640f), Util.toDip(480f)));

        if (!TextUtils.isEmpty(full_screen)) {
            shareData.putString("from_full_video", full_screen);
        }
        return shareData;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // If the floating player service is running, it is stopped 100 ms later, since this screen
        // now shows playback itself.
        boolean isFloatWindowRunning = Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService");
        if (isFloatWindowRunning) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }
        // Reads the saved state with an empty default. The button icon and the rotation match it
        // before the list loads.
        playState = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(playState) || "playing".equals(playState)) {
            // Keeps the serving URL only for play, playing or pause. The first playAudio(false)
            // after the list loads can then skip restarting that same audio.
            curServingUrl = mSharedPreferenceService.get("vod_play_url", "");
            ThemeUtil.setImageResource(mContext, ivAudioPlayState, R.drawable.mix_media_19_icon_audio_pause);
            startAnim();
        } else {
            if ("pause".equals(playState)) {
                curServingUrl = mSharedPreferenceService.get("vod_play_url", "");
                ThemeUtil.setImageResource(mContext, ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
                stopAnim();
            } else {
                ThemeUtil.setImageResource(mContext, ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
                stopAnim();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
    }

    private static class PlayHandler extends Handler {
        /**
         * Holds the activity weakly, so a queued message does not keep a destroyed activity alive.
         * handleMessage returns when the reference has been cleared.
         */
        private final WeakReference<ModMixMediaStyle19VodAudioDetailActivity> activityWeakReference;

        public PlayHandler(ModMixMediaStyle19VodAudioDetailActivity activity) {
            activityWeakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityWeakReference.get() == null) {
                return;
            }
            ModMixMediaStyle19VodAudioDetailActivity activity = activityWeakReference.get();
            // Reads the item fields when the message is handled, not when it was sent. They are
            // empty strings if no item is current.
            String columnName = activity.currentVodBean == null ? "" : activity.currentVodBean.getTitle();
            String channelName = activity.currentVodBean == null ? "" : activity.currentVodBean.getName();
            String channelId = activity.currentVodBean == null ? "" : activity.currentVodBean.getId();
            String m3u8Path = activity.currentVodBean == null ? "" : activity.currentVodBean.getVideo();
            switch (msg.what) {
                case STATE_PLAY: {
                    // Only a fresh play stores the channel id, sets AudioService.MODE to "live"
                    // and passes the URL. Resume and pause send just the state.
                    activity.mSharedPreferenceService.put("media15_live_channel_id", channelId);
                    activity.mSharedPreferenceService.put("live_play_program", columnName);
                    activity.mSharedPreferenceService.put("live_play_name", channelName);
                    AudioService.MODE = "live";
                    Intent intent = new Intent(activity.mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", m3u8Path);
                    activity.mContext.startService(intent);
                    // playState is set before updateTrackInfo, so the icon and the rotation follow
                    // the new state.
                    activity.playState = "play";
                    activity.updateTrackInfo();
                    break;
                }
                case STATE_PLAYING: {
                    activity.mSharedPreferenceService.put("live_play_program", columnName);
                    activity.mSharedPreferenceService.put("live_play_name", channelName);
                    Intent intent = new Intent(activity.mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    activity.mContext.startService(intent);
                    activity.playState = "playing";
                    activity.updateTrackInfo();
                    break;
                }

                case STATE_PAUSE: {
                    activity.mSharedPreferenceService.put("live_play_program", columnName);
                    activity.mSharedPreferenceService.put("live_play_name", channelName);
                    Intent intent1 = new Intent(activity.mContext, AudioService.class);
                    intent1.putExtra("state", "pause");
                    // Pauses with continue_play false, the only case that sends this extra.
                    intent1.putExtra("continue_play", false);
                    activity.mContext.startService(intent1);
                    activity.playState = "pause";
                    activity.updateTrackInfo();
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * 通知播放完成广播
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Resets the button and the bar, then advances to the next item, wrapping after the
            // last.
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            seekBar.setProgress(0);
            updateTrackInfo();
            autoPlayNext();
        }
    }

    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the icon and playState change here. The rotation keeps running and no intent
            // goes to AudioService.
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            playState = "pause";
        }
    }

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The state comes from the broadcast's "state" extra. The three checks set the button
            // icon, and updateTrackInfo then resyncs the icon and the rotation from the same
            // value. For "stop", that means the play icon and a paused rotation.
            playState = intent.getStringExtra("state");
            if (playState.equals("pause")) {
                ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            }
            if (playState.equals("playing")) {
                ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_pause);
            }
            if (playState.equals("stop")) {
                ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            }
            updateTrackInfo();
        }
    }

    private class AudioProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            auidoCurPosition = intent.getLongExtra("position", 0);
            long totalTime = intent.getLongExtra("total", 0);
            // Progress is a percentage of position over total, computed in long arithmetic. For
            // example, 30000 of 120000 gives 25. If either value is zero, the end label shows the
            // current clock time as HH:mm:ss and the current label shows "00:00".
            if (totalTime > 0 && auidoCurPosition > 0) {
                int progress = (int) ((auidoCurPosition * 100) / totalTime);
                seekBar.setProgress(progress);
                seekBar.invalidate();

                curTime.setText(Util.generateTime(auidoCurPosition));
                endTime.setText(Util.generateTime(totalTime));
            } else {
                if (null != endTime) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (null != curTime) {
                    curTime.setText("00:00");
                }
            }
        }
    }

    private void saveSharePre() {
        if (null != currentVodBean) {
            FloatViewUtil.saveMusic2DBTask(mContext, currentVodBean, adapter.getItems(), currentVodBean.getIndexpic(), false);
        }
    }

    private void saveAudioUrl(String url) {
        mSharedPreferenceService.put("vod_play_url", url);
    }

    // Compares two media urls, ignoring a trailing "?_upt" part
    private boolean isSameM3u8(String oldUrl, String newUrl) {
        // Cuts each URL at its last "?_upt", then compares them. For example, "a.m3u8?_upt=123"
        // and "a.m3u8" both become "a.m3u8" and match. Two nulls match, but null and an empty
        // string do not.
        String oldM3u8 = !TextUtils.isEmpty(oldUrl) && oldUrl.contains("?_upt") ? oldUrl.substring(0, oldUrl.lastIndexOf("?_upt")) : oldUrl;
        String newM3u8 = !TextUtils.isEmpty(newUrl) && newUrl.contains("?_upt") ? newUrl.substring(0, newUrl.lastIndexOf("?_upt")) : newUrl;
        return TextUtils.equals(oldM3u8, newM3u8);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        // Reports the disconnect with the last received position. It runs on every stop, even when
        // the statistics task was never started.
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, auidoCurPosition);
    }

    private void onStatisticsAction() {
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    public static CloudStatisticsShareBean getLiveCloudBean(VodBean vodBean) {
        // Returns null for a null item. Otherwise it fills id and content id from the item id and
        // the title from its name, and tags the bundle, sign and content type as live.
        CloudStatisticsShareBean bean = null;
        if (vodBean != null) {
            bean = new CloudStatisticsShareBean();
            bean.setId(vodBean.getId());
            bean.setBundle_id("live");
            bean.setContent_id(vodBean.getId());
            bean.setTitle(vodBean.getName());
            bean.setStsatis_sign("live");
            bean.setContent_type(String.valueOf(StatsContentType.live));
        }
        return bean;
    }
}
