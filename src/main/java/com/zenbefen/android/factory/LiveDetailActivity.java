/*
 * Shows one live channel: it fetches the channel by the `id` passed in the bundle, then either
 * embeds a video player or drives the background `AudioService` for audio-only channels, with a
 * pager of daily program guides below. `loadChannelData` feeds `initLiveDate`, which builds the
 * day tabs in `setTagData`, picks the audio or video layout, and starts the play statistics.
 * Selecting a tab loads that day's programs, first from the local cache and then from the network,
 * into `setProgramData`; clicking a program starts audio or swaps the video stream. Audio state
 * (`play`, `day`, `nowPosition`) is shared with the service through shared preferences and three
 * local broadcasts registered in `onStart`. The lifecycle methods pause or stop the player and
 * open and close the statistics session.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.ProgramAdapter;
import com.zenbefen.android.factory.adapter.ProgramBaseAdapter;
import com.zenbefen.android.factory.adapter.ProgramTwoAdapter;
import com.zenbefen.android.factory.base.BaseSimpleActivity;
import com.zenbefen.android.factory.bean.AdBaseBean;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.SimplePagerView;
import com.zenbefen.android.factory.views.xlistview.XListView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the player's `VideoPlayListener`, so the video view calls back into `fullScreen`,
 * `share`, `comment`, `back` and `loadVideoUrl` here.
 */
public class LiveDetailActivity extends BaseSimpleActivity implements VideoPlayListener {

    /**
     * Maps each guide zone to its list view: zone 0 is today, -1 yesterday, 1 tomorrow and lower
     * numbers are earlier days; it is filled by `setTagData`.
     */
    private SparseArray<XListView> mListMap = new SparseArray<XListView>();
    /**
     * Holds a zone's adapter only after a non-empty program list was parsed for it; a null entry
     * makes `onPageSelected` schedule a load for that zone.
     */
    private SparseArray<ProgramBaseAdapter> mAdapterMap = new SparseArray<ProgramBaseAdapter>();
    /**
     * Each zone's loading view, hidden once a cached or network answer (or a network error)
     * arrives for that zone.
     */
    private SparseArray<LinearLayout> mRequestLayoutMap = new SparseArray<LinearLayout>();
    /**
     * `adapter` is the adapter built most recently; `oldAdapter` is the one whose row is currently
     * highlighted, cleared whenever another row is highlighted.
     */
    private ProgramBaseAdapter adapter, oldAdapter;

    /**
     * A 4:3 default, replaced by the channel's own ratio before the video player is configured.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    /**
     * `num` is the number of day tabs (3 to 7), `begin` is the week index of the first tab, and
     * `current` is the zone last requested through `mLoadDataHandler`.
     */
    private int current, num, dayOfWeek, begin;
    private String brief;
    private boolean isNewliveDetailStyle;
    private String id = "";
    private String channel_name = "";
    private String program_name = "";
    private String content_url = "";
    private String logo = "";
    private String live_shareImage_isLogo;
    private String save_time;
    private Map<String, String> sharemap;
    private AdBaseBean adbasebeab;

    /**
     * True until the first program list or a user's click has fixed the initially playing row, so
     * later list loads don't move the highlight again.
     */
    private boolean isFirst = true;
    private boolean isAudio = false;

    /**
     * Zone of the audio program now playing; it is saved as "live_play_zone" and read back in
     * `onResume`.
     */
    private int day = 0;
    private String play = "";
    private PlayBean currentProgram;
    /**
     * Row of the playing audio program within zone `day`, -1 when none; it is saved as
     * "live_play_position".
     */
    private int nowPosition = -1;
    private boolean isBundleAudio;


    private LinearLayout live_detail_layout;

    private FrameLayout mPagerLayout;
    private SimplePagerView mPagerView;
    private String[] week;
    private VideoPlayerBase mVideoViewLayout;

    private LinearLayout live_video_detail_video_layout;
    private LinearLayout mAudioLayout;   //声音
    private TextView mProgramName; //节目
    private ImageView mPlayBtn;  //播放     暂停
    private LiveChannelBean mLiveChannelBean;
    private String m3u8;
    private SeekBar mSeekBar;
    private CloudStatisticsShareBean statisticsBean;

    private MyProgressBroadCastReceiver receiver;

    /**
     * Turns the `STATE_*` codes into commands for `AudioService`. Each command carries an outLink
     * built from the channel id, and each case also sets `play`, which the play button's click
     * listener reads to decide between pause and resume.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case STATE_PLAY:
                    // Remembering the playing channel lets `initLiveDate` tell a reopened channel
                    // (just restore the button) from a new one (start playback).
                    mSharedPreferenceService.put("live_play_id", id);
                    AudioService.MODE = "live";
                    Intent intent = new Intent(LiveDetailActivity.this, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", msg.obj + "");
                    //输出一个外链。播放服务的控制页面
                    Map<String, String> info = new HashMap<>();
                    info.put("id", id);
                    intent.putExtra("outLink", Go2Util.join(sign, "LiveDetail", info));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "play";

                    break;
                // Resume: unlike STATE_PLAY, no url is sent, so the service continues with the
                // stream it already holds.
                case STATE_PLAYING:
                    intent = new Intent(LiveDetailActivity.this, AudioService.class);
                    intent.putExtra("state", "playing");
                    //输出一个外链。播放服务的控制页面
                    info = new HashMap<>();
                    info.put("id", id);
                    intent.putExtra("outLink", Go2Util.join(sign, "LiveDetail", info));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                    play = "playing";

                    break;
                case STATE_PAUSE:
                    intent = new Intent(LiveDetailActivity.this, AudioService.class);
                    intent.putExtra("state", "pause");
                    //输出一个外链。播放服务的控制页面
                    info = new HashMap<>();
                    info.put("id", id);
                    intent.putExtra("outLink", Go2Util.join(sign, "LiveDetail", info));
                    startService(intent);
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                    play = "pause";

                    break;
            }
            super.handleMessage(msg);
        }
    };
    /**
     * Non-null only between `onStatisticsAction` and `onStatisticsDisConnAction`, which releases
     * it.
     */
    private ScheduledExecutorService mScheduledExecutorService;// 直播播放统计
    /**
     * Counts the action-bar menus added in `initActionBar`; with two or more, `initLiveDate` uses
     * the length-limited title setter.
     */
    private int menuNum = 0;//决定标题长度

    private static final int STATE_PLAY = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    /**
     * Last position reported by the audio progress broadcast; it is divided by 1000 before being
     * reported as the play duration.
     */
    private long auidoCurPosition;//音频播放当前位置
    private int oldPosition;
    /**
     * Set to -1 by `onStatisticsDisConnAction` in `onStop`, so that the next `onStart` reopens the
     * statistics session; on the first start `initLiveDate` opens it instead.
     */
    private int videoState = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets a global flag from app config; it defaults to off when "attrs/canShowQuickEntry" is
        // absent.
        FloatViewUtil.OPENSHOWQUICKENTRY = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/canShowQuickEntry", "0"));
        isBundleAudio = ConvertUtils.toBoolean(bundle.getString("isAudio"));
        // The layout must be set before `initBaseViews` and `getViews` look up their views.
        setContentView(R.layout.live_detail_layout);
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        week = getResources().getStringArray(R.array.live_week);
        initBaseViews();
        getViews();
        setListeners();
        //拿到id
        id = bundle.getString("id");
        // Registration here is paired with the unregister in `onDestroy`; it lets
        // `onEventMainThread` receive program changes made from the player.
        EventUtil.getInstance().register(this);
        loadChannelData();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        //是否使用新的ui样式
        isNewliveDetailStyle = ConvertUtils.toBoolean(LiveUtil.LoadLiveDetailStyle(module_data));
        // Menu id 4 opens comments and id 3 opens sharing (see `onMenuClick`); each menu is added
        // only when its module attribute is true, and the default is off.
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenComment", "0"))) {
            menuNum++;
            if (isNewliveDetailStyle) {
                actionBar.addMenu(4, R.drawable.live_icon_detail_comment);
            } else {
                actionBar.addMenu(4, R.drawable.photo_comment_selector);
            }
        }
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"))) {
            menuNum++;
            if (isNewliveDetailStyle) {
                actionBar.addMenu(3, R.drawable.live_icon_detail_share);
            } else {
                actionBar.addMenu(3, R.drawable.photo_share_selector);
            }
        }
    }

    @Override
    public void onMenuClick(int mid, View v) {
        super.onMenuClick(mid, v);
        switch (mid) {
            case 3:
                goShare();
                break;
            case 4:
                goComment();
                break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The receivers are created and registered once, on the first start, and are only
        // unregistered in `onDestroy`, so they stay active while the activity is stopped.
        if (receiver == null) {
            receiver = new MyProgressBroadCastReceiver();
            IntentFilter filter = new IntentFilter(getPackageName() + ".progress");
            LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

            telReceiver = new TelephoneBroadcastReceiver();
            IntentFilter filter1 = new IntentFilter(getPackageName() + ".telephone");
            LocalBroadcastManager.getInstance(this).registerReceiver(telReceiver, filter1);

            stateReceiver = new MediaStateBroadcastReceiver();
            IntentFilter filter2 = new IntentFilter(getPackageName() + ".media.state");
            LocalBroadcastManager.getInstance(this).registerReceiver(stateReceiver, filter2);
        }
        // Reopens the heartbeat after an `onStop` closed it.
        if (videoState == -1) {
            onStatisticsAction();
        }
    }

    /**
     * 开启单次直播心跳统计
     */
    private void onStatisticsAction() {
        // Does nothing until `initLiveDate` has built `statisticsBean`. It sends one click event,
        // then keeps the executor returned for the periodic online reports so that it can be
        // released later.
        if (statisticsBean != null) {
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, CloudEvent.click + "");
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // When the floating window service is running, it is stopped after a 100 ms delay now that
        // this full screen is visible again.
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    LiveDetailActivity.this.mContext.stopService(new Intent(LiveDetailActivity.this.mContext, FloatWindowService.class));
                }
            }, 100);
        }
        // For audio channels, the playback state, zone and row last saved by this screen or the
        // service are restored, and the button icon is chosen from the state: pause icon while
        // "play"/"playing", play icon otherwise.
        if (isAudio) {
            play = mSharedPreferenceService.get("audio_play_state", "");
            day = mSharedPreferenceService.get("live_play_zone", 0);
            nowPosition = mSharedPreferenceService.get("live_play_position", -1);
            if ("play".equals(play) || "playing".equals(play)) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
            } else if ("pause".equals(play)) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            } else {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
        }
        mVideoViewLayout.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mVideoViewLayout.onStop();
        onStatisticsDisConnAction();
    }

    /**
     * 关闭单次直播统计
     */
    private void onStatisticsDisConnAction() {
        // Marks the session closed so that `onStart` reopens it.
        videoState = -1;
        if (statisticsBean != null) {
            long l;
            if (isAudio) {
                l = auidoCurPosition;
            } else {
                // For video the duration comes from the player's position, for audio from the last
                // progress broadcast; e.g. 65000 becomes data_num "65" after `l / 1000`.
                l = mVideoViewLayout.getCurrentPosition();
            }
            statisticsBean.setData_num(ConvertUtils.toString(l / 1000));
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, CloudEvent.duration + "");
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        // The heartbeat executor is released and nulled so that a later `onStatisticsAction`
        // starts a fresh one.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mVideoViewLayout.onPause();
        // Stores the last played audio program in the music history each time the screen leaves
        // the foreground.
        saveSharePre();
    }


    @Override
    protected void onDestroy() {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(telReceiver);
        }
        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(stateReceiver);
        }
        // Leaving the screen does not stop `AudioService`; off Wi-Fi, a toast warns that audio is
        // still playing.
        if (!Util.isWifiActive(mContext)) {
            if (AudioService.playing) {
                showToast(mContext.getString(R.string.audio_playing_tip), 100);
            }
        }
        mVideoViewLayout.onDestroy();
        EventUtil.getInstance().unregister(this);
        super.onDestroy();
    }

    private void getViews() {
        // When this attribute is "1", `goShare` leaves the logo out as the share picture.
        live_shareImage_isLogo = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", "");
        live_detail_layout = (LinearLayout) findViewById(R.id.live_detail_layout);
        mPagerLayout = (FrameLayout) findViewById(R.id.live_detail_pager_layout);
        mPagerView = new SimplePagerView(this, R.layout.default_tag_pager_layout, module_data, actionBar);
        mPagerView.enableTabBar(true);

        mPagerLayout.addView(mPagerView);

        mAudioLayout = (LinearLayout) findViewById(R.id.live_detail_audio_layout);
        mProgramName = (TextView) findViewById(R.id.live_audio_detail_program_name);
        mPlayBtn = (ImageView) findViewById(R.id.footer_left_btn);
        mSeekBar = (SeekBar) findViewById(R.id.footer_seekbar);
        live_video_detail_video_layout = (LinearLayout) findViewById(R.id.live_video_detail_video_layout);
        // The player view is created in code and added to its container; all player calls in this
        // class go through `mVideoViewLayout`.
        mVideoViewLayout = VideoPlayer.createVideoPlayer(mContext);
        live_video_detail_video_layout.addView(mVideoViewLayout);

        mPagerLayout.setBackgroundColor(LiveUtil.ColorListbackgroundColor(module_data));
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // When the drag ends, the chosen progress is broadcast as "seekBarPosition" on the
                // ".seekBar" action for the audio player to seek.
                mSeekBar.setProgress(seekBar.getProgress());
                Intent intent = new Intent(getPackageName() + ".seekBar");
                intent.setPackage(Variable.PACKAGE_NAME);
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                mCanL2R = false;
            }
        });
    }

    /**
     * Starts audio playback of `url` through the handler's STATE_PLAY case. Without a connection
     * it only shows a toast; an empty url is ignored.
     */
    private void loadAudioHandler(String url) {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The bar restarts at 0 until the progress receiver reports the new stream's position.
        mSeekBar.setProgress(0);
        Message message = new Message();
        message.what = STATE_PLAY;
        message.obj = url;
        handler.sendMessage(message);
    }

    /**
     * Shows the video container and hides both the audio controls and the loading view;
     * `showAudioLayout` does the reverse for the two players.
     */
    private void showVideoLayout() {
        if (live_video_detail_video_layout != null && live_video_detail_video_layout.getVisibility() == View.GONE) {
            live_video_detail_video_layout.setVisibility(View.VISIBLE);
        }
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.VISIBLE) {
            mAudioLayout.setVisibility(View.GONE);
        }
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    private void showAudioLayout() {
        if (live_video_detail_video_layout != null && live_video_detail_video_layout.getVisibility() == View.VISIBLE) {
            live_video_detail_video_layout.setVisibility(View.GONE);
        }
        if (mAudioLayout != null && mAudioLayout.getVisibility() == View.GONE) {
            mAudioLayout.setVisibility(View.VISIBLE);
        }
        if (mRequestLayout.getVisibility() == View.VISIBLE) {
            mRequestLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void loadVideoUrl(String url) {
        // Player callback: the title shown on the player is the channel name followed by the
        // program name.
        mVideoViewLayout.setProgramName(channel_name + " " + program_name);
        mVideoViewLayout.setVideoUrl(url);
    }


    /**
     * 请求频道的信息
     */
    private void loadChannelData() {
        showProgressView(false, live_detail_layout);
        String channel_detail_url = ConfigureUtils.getUrl(api_data, "channel_detail");
        // The channel id and the mobile ad group are appended to the configured "channel_detail"
        // url; only a success listener is passed here.
        channel_detail_url = channel_detail_url + "&channel_id=" + id + "&ad_group=mobile";
        mDataRequestUtil.request(channel_detail_url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                initLiveDate(response);
            }
        }, null);
    }

    /**
     * 处理数据
     */
    private void initLiveDate(String response) {
        // An empty channel list shows the failure view, whose click listener (set in
        // `setListeners`) calls `loadChannelData` again.
        if (LiveJsonParse.getChannelData(response).size() == 0) {
            showLoadingFailureContainer(false, live_detail_layout);
            return;
        } else {
            showContentView(false,live_detail_layout);
        }
        mLiveChannelBean = LiveJsonParse.getChannelData(response).get(0);
        save_time = mLiveChannelBean.getSave_time();
        channel_name = mLiveChannelBean.getName();
        m3u8 = mLiveChannelBean.getM3u8();
        isAudio = ConvertUtils.toBoolean(mLiveChannelBean.getAudio_only());
        content_url = mLiveChannelBean.getContent_url();
        // When the channel has no content url, its share url is used as the base of the share
        // link.
        if (TextUtils.isEmpty(content_url)) {
            content_url = mLiveChannelBean.getShare_url();
        }
        brief = mLiveChannelBean.getBrief();
        sharemap = mLiveChannelBean.getShareMap();
        // The day tabs are built for every channel, audio or video, with a count that depends on
        // `save_time`.
        setTagData(save_time);

        if (menuNum >= 2) {
            actionBar.setTitleWithLength(channel_name);
        } else {
            actionBar.setTitle(channel_name);
        }
        if (isAudio) {
            // Audio channels are locked to portrait; `onConfigurationChanged` and `fullScreen`
            // ignore rotation for them as well.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
            showAudioLayout();

            // A channel other than the last one sent to the audio service starts playing its
            // channel stream from today's zone; the same channel only restores the button from the
            // saved state.
            if (!this.id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                isFirst = true;
                loadAudioHandler(m3u8);
                day = 0;
            } else {
                String status_play = mSharedPreferenceService.get("audio_play_state", "");
                if (TextUtils.equals("play", status_play) ||
                        TextUtils.equals("playing", status_play)) {
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
                } else {
                    ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
                }
                play = status_play;
            }
        } else {
            showVideoLayout();
            // The player chooses the stream url from the channel's stream list, falling back to
            // `m3u8`.
            m3u8 = mVideoViewLayout.getCurrentRateUrl(mLiveChannelBean.getChannel_stream(), m3u8);

            logo = mLiveChannelBean.getLogo();
            ratioWidth = mLiveChannelBean.getRatioWidth();
            ratioHeight = mLiveChannelBean.getRatioHeight();
            // The chain passes layout data, the aspect ratio and screen width, registers this
            // activity as listener, and sets the logo, auto-rotation and upload data before
            // starting in portrait.
            mVideoViewLayout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                    .setOnVideoPlayListener(this)
                    .displayLogo(logo)
                    .setAutoRoate(true)
                    .setHasFixedActionBar(true)
                    .setUploadData(true, id, channel_name, "", "")
                    .onOrientationPortrait();
            //广告
            adbasebeab = mLiveChannelBean.getAdbean();
            // Video is started through the ad data together with the stream url, both here and
            // when a program is clicked.
            mVideoViewLayout.initAdData(adbasebeab, m3u8);
        }
        // Statistics start only after the channel data exists, because the bean is built from it.
        statisticsBean = LiveUtil.getCloudShareBean(mLiveChannelBean);
        onStatisticsAction();
    }

    /**
     * 设置tag
     */
    private void setTagData(String save_time) {
        // `save_time` counts hours and gives one tab per full day, clamped to 3..7; e.g. "120"
        // gives 5 tabs, "30" gives 3 (1 raised to the minimum) and "240" gives 7. A non-numeric
        // value makes `parseInt` throw.
        if (TextUtils.isEmpty(save_time)) {
            num = 3;
        } else {
            int day = Integer.parseInt(save_time);
            num = day / 24;
            if (num < 3) {
                num = 3;
            }
        }
        num = num > 7 ? 7 : num;

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Converts Calendar's 1 (Sunday) to 7 (Saturday) into a 0..6 index into `week`.
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // `begin` is the week index `num - 2` days before today, so that the last three tabs are
        // yesterday, today and tomorrow. E.g. Wednesday (3) with `num` 5 gives `begin` (3+7-5+2)%7
        // = 0, and tabs week[0], week[1], yesterday, today and tomorrow.
        begin = (dayOfWeek + 7 - num + 2) % 7;
        List<View> list = new ArrayList<View>();
        ArrayList<TabData> dlist = new ArrayList<TabData>();
        int layoutHeight = Util.toDip(ConvertUtils.toInt(ConfigureUtils.getMultiValue(module_data, "attrs/CompColumnBar/columnHeight", "35")));
        for (int i = begin; i < begin + num; i++) {
            TabData bean;
            if (i == begin + num - 3) {
                bean = new TabData(Util.getString(R.string.yesterday_str), Util.getString(R.string.yesterday_str));
            } else if (i == begin + num - 2) {
                bean = new TabData(Util.getString(R.string.today_str), getString(R.string.today_str));
            } else if (i == begin + num - 1) {
                bean = new TabData(getString(R.string.tomorrow_str), getString(R.string.tomorrow_str));
            } else {
                bean = new TabData(week[i % 7], week[i % 7]);
            }
            dlist.add(bean);
            View v = mLayoutInflater.inflate(R.layout.live_detail_pager, null);
            XListView mListView = (XListView) v.findViewById(R.id.list_view);
            mListView.init(layoutHeight, 0);
            LinearLayout mRequestLayout = (LinearLayout) v.findViewById(R.id.request_layout);
            ConfigureUtils.getLoadingGifView(mContext, mRequestLayout);
            list.add(v);
            // Keys are `i - begin - (num - 2)`, which runs from -(num-2) up to 1; in the example
            // the tabs map to zones -3, -2, -1, 0 and 1.
            mListMap.put(i - begin - (num - 2), mListView);
            mRequestLayoutMap.put(i - begin - (num - 2), mRequestLayout);
        }
        mPagerView.getCompColumnBarBase().setBackgroundColor(Color.parseColor("#f4f4f4"));
        mPagerView.getCompColumnBarBase().setTagsList(dlist).showColunmBar();
        mPagerView.setViews(list);

        // Selecting page `num - 2` (today) is delayed by 100 ms; the resulting page-selected
        // callback triggers today's load.
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                mPagerView.getViewPager().setCurrentItem(num - 2);
            }
        }, 100);
    }

    private void setListeners() {
        mPagerView.getViewPager().setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                mPagerView.getCompColumnBarBase().updatePosition(arg0, false);
                // Page index to zone: with `num` 5, page 3 is zone 0 (today) and page 0 is zone
                // -3.
                int zone = arg0 - num + 2;
                if (mAdapterMap.get(zone) == null) {
                    // The zone is the message code; the 500 ms delay lets a quick swipe pass
                    // before the load. The zone may be negative, which is allowed for
                    // `Message.what`.
                    mLoadDataHandler.sendEmptyMessageDelayed(zone, 500);
                } else if (oldAdapter != null && (oldAdapter == mAdapterMap.get(zone)) &&
                        (mListMap.get(zone) != null)) {
                    mListMap.get(zone).setSelection(oldPosition);
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                mPagerView.getCompColumnBarBase().move(arg0, arg1);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        mPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles by the shared `play` string; before anything has played it
                // only asks the user to pick a program.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast(getString(R.string.live_select_program), 100);
                }
            }
        });

        mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadChannelData();
            }
        });
    }

    private Handler mLoadDataHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Records the zone being loaded and begins the cache-then-network load.
            current = msg.what;
            getProgramDataFromDB(msg.what);
        }
    };

    private void getProgramDataFromDB(int zone) {
        String url = ConfigureUtils.getUrl(api_data, "program");
        url += "&channel_id=" + id + "&zone=" + zone;
        // A cached answer stored under the same url is shown at once. The network request in
        // `getProgramData` always follows and redraws the list with fresh data.
        DBListBean bean = (DBListBean) Util.find(fdb, DBListBean.class, url);
        LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);
        if (bean != null) {
            mRequestLayout.setVisibility(View.GONE);
            setProgramData(url, bean.getData(), zone);
        }
        getProgramData(zone);
    }

    private void getProgramData(final int zone) {
        final String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + id + "&zone=" + zone;

        final LinearLayout mRequestLayout = mRequestLayoutMap.get(zone);

        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                mRequestLayout.setVisibility(View.GONE);
                // The raw response is cached under its url for the next visit before it is parsed.
                Util.save(fdb, DBListBean.class, response, url);
                setProgramData(url, response, zone);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the loading view is hidden and the list stays as it was, whether cached
                // or empty.
                mRequestLayout.setVisibility(View.GONE);
            }
        });
    }

    private void setProgramData(final String url, String json, final int zone) {
        XListView mListView = mListMap.get(zone);
        ArrayList<PlayBean> list = null;
        try {
            // A parse exception leaves `list` null, which skips the adapter setup but still
            // installs the click listener below.
            list = LiveJsonParse.parseJsonData2(json);
        } catch (Exception e) {

        }
        if (list != null && list.size() > 0) {
            if (isNewliveDetailStyle) {
                adapter = new ProgramTwoAdapter(mContext, list, module_data);
            } else {
                adapter = new ProgramAdapter(mContext, list, module_data);
            }

            mAdapterMap.put(zone, adapter);
            mListView.setAdapter(adapter);
            mListView.setPullLoadEnable(false);
            mListView.setPullRefreshEnable(false);
            if (isAudio) {
                // On the first load of an audio channel, the parser's `nowPosition` is saved as
                // the playing row, together with zone `day`.
                if (isFirst) {
                    nowPosition = LiveJsonParse.nowPosition;
                    isFirst = false;
                    mSharedPreferenceService.put("live_play_position", nowPosition);
                    mSharedPreferenceService.put("live_play_zone", day);
                }
                // The highlight and the program name are applied only for the zone that is
                // playing, and only when the audio service holds this channel.
                if (zone == day && this.id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
                    setAdapterPoition(adapter, zone, LiveJsonParse.nowPosition);

                    mListView.setSelection(nowPosition);
                    if (LiveJsonParse.nowPosition < list.size()) {
                        PlayBean epgBean = list.get(LiveJsonParse.nowPosition);
                        mProgramName.setText(getString(R.string.live_playing) + "：" + epgBean.getTheme());
                        program_name = epgBean.getTheme();
                        mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
                        mSharedPreferenceService.put("live_play_name", epgBean.getTheme());
                    }
                }
            } else {
                // For video, only today's first load highlights the current program and gives the
                // player this adapter for its program list.
                if (zone == 0 && isFirst && LiveJsonParse.nowPosition < list.size()) {
                    program_name = list.get(LiveJsonParse.nowPosition).getTheme();
                    setAdapterPoition(adapter, zone, LiveJsonParse.nowPosition);
                    mListView.setSelection(LiveJsonParse.nowPosition);
                    mVideoViewLayout.setDramaAdapter(mAdapterMap.get(zone));
                }
            }
        }
        // The list is stored as the view's tag so that the click listener reads the list shown now
        // rather than a captured copy.
        mListView.setTag(list);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // The first two list positions come before the programs, so position 2 maps to
                // program 0; lower positions, out-of-range rows and null beans are ignored.
                int position = arg2 - 2;
                if (position < 0) {
                    return;
                }
                ArrayList<PlayBean> list = (ArrayList<PlayBean>) mListView.getTag();
                if (list == null || position >= list.size()) {
                    return;
                }
                PlayBean bean = list.get(position);
                if (bean == null) {
                    return;
                }
                currentProgram = bean;

                String time_date = bean.getDates() + " " + bean.getStart_time();
                // A click acts only when the program's display flag is not "0" and `compareTime`
                // returns false for its "yyyy-MM-dd HH:mm" start compared with now.
                if (!"0".equals(bean.getDisplay()) &&
                        !DataConvertUtil.compareTime(DataConvertUtil.formatTime(time_date, "yyyy-MM-dd HH:mm"),
                                DataConvertUtil.getNowTime("yyyy-MM-dd HH:mm"),
                                "yyyy-MM-dd HH:mm")) {

                    if (isAudio) {
                        String m3u8 = bean.getM3u8();
                        mProgramName.setText(getString(R.string.live_playing) + "：" + bean.getTheme());
                        program_name = bean.getTheme();
                        mSharedPreferenceService.put("live_play_program", mProgramName.getText().toString());
                        loadAudioHandler(m3u8);
                        mSharedPreferenceService.put("live_play_name", bean.getTheme());
                        setAdapterPoition(mAdapterMap.get(zone), zone, position);
                        // Records the clicked program as playing and saves its zone and row, which
                        // `onResume` and later list loads read.
                        day = zone;
                        nowPosition = position;
                        mSharedPreferenceService.put("live_play_position", nowPosition);
                        mSharedPreferenceService.put("live_play_zone", day);
                    } else {
                        program_name = bean.getTheme();
                        // The video branch picks the program's stream url and restarts it through
                        // the ad data, like the initial channel start.
                        String url = mVideoViewLayout.getCurrentRateUrl(bean.getChannel_stream(), bean.getM3u8());
                        mVideoViewLayout.initAdData(adbasebeab, url);
                        setAdapterPoition(mAdapterMap.get(zone), zone, position);
                        // Clearing `isFirst` stops a later today-zone load from moving the
                        // highlight back to the current program.
                        isFirst = false;
                    }
                    if (!isAudio){
                        mVideoViewLayout.setDramaAdapter(mAdapterMap.get(zone));
                    }
                }
            }

        });
    }

    /**
     * Clears the highlight in the previously marked adapter (-1), marks `position` in the given
     * one, and stores both so that page changes can scroll back to it; both style branches do the
     * same.
     */
    private void setAdapterPoition(ProgramBaseAdapter adapter, int zone, int position) {
        if (isNewliveDetailStyle) {
            if (oldAdapter != null) {
                oldAdapter.setSelectedItem(-1);
            }
            adapter.setSelectedItem(position);
        } else {
            if (oldAdapter != null) {
                oldAdapter.setSelectedItem(-1);
            }
            adapter.setSelectedItem(position);
        }
        oldAdapter = adapter;
        oldPosition = position;
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // When the player reports a "vod"/"drama_change" event, the object is taken as the new row
        // index, and it is applied as the highlight and scroll target.
        if (EventUtil.isEvent(eventBean, "vod", "drama_change")) {
            int position = (int) eventBean.object;
            if (oldAdapter != null && oldAdapter.getItems() != null && oldAdapter.getItems().size() > 0 && oldAdapter.getItems().size() >= position) {
                adapter.setSelectedItem(position);
                oldPosition = position;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (isAudio) {
            return;
        }
        // In landscape the video fills the screen: the guide pager and the action bar are hidden,
        // and portrait shows them again.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mVideoViewLayout.onOrientationLandscape();
            mPagerLayout.setVisibility(View.GONE);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mVideoViewLayout.onOrientationPortrait();
            mPagerLayout.setVisibility(View.VISIBLE);
            actionBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empty override, so the base class's left-to-right action does nothing on this screen.
     */
    @Override
    protected void left2Right() {

    }

    @Override
    public void fullScreen() {
        if (!isAudio) {
            // Full screen is only a forced landscape orientation; `onConfigurationChanged` then
            // does the layout work.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);//切换为横屏
        }
    }

    @Override
    public void share() {
        // "1" tells the share screen the request came from full-screen video.
        goShare(mVideoViewLayout.isFull() ? "1" : "");
    }

    public void setDanmu() {

    }

    @Override
    public void comment() {
        goComment();
    }

    private void goShare() {
        goShare("");
    }

    private void goShare(String full_screen) {
        String share_url = "";
        String copyright_prefix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String copyright_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        // The default title is built from string resources and the program name; a configured
        // prefix replaces it with the prefix and the program name.
        String share_content = getString(R.string.live_share_live) + ": " + program_name + getString(R.string.live_hot_play);
        if (!TextUtils.isEmpty(copyright_prefix)) {
            share_content = copyright_prefix + " " + program_name;
        }

        Bundle bundle = new Bundle();
        // Without a global default share link, the channel's content url gets the outLink query
        // appended using '&' when it already has a query and '?' otherwise. An empty content url
        // leaves `share_url` empty. With a default link, a fixed live page path with the id is
        // used.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(content_url)) {
                if (content_url.contains("?")) {
                    share_url = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id;
                } else {
                    share_url = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id;
                }
            }
        } else {
            share_url = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id;
        }
        bundle.putString("content", brief);
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");

        if (!TextUtils.isEmpty(copyright_suffix)) {
            bundle.putString("share_from", copyright_suffix);
        }
        bundle.putString("title", share_content);
        bundle.putString("content_url", share_url);
        if (!TextUtils.isEmpty(full_screen)) {
            bundle.putString("from_full_video", full_screen);
        }
        // The statistics bean goes with both share and comment so those screens can report against
        // this channel.
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    private void goComment() {
        Bundle bundle = new Bundle();
        // The channel id serves as both "cid" and "content_id" for comments.
        bundle.putString("cid", id);
        bundle.putString("content_id", id);
        bundle.putString("content_title", channel_name);
        bundle.putString("mod_uniqueid", "live");
        bundle.putString("app_uniqueid", "live");
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        Go2Util.goToComment(mContext, sign, false, bundle);
    }

    @Override
    public void back() {
        // For video in landscape, back first returns to portrait and only a second back leaves;
        // audio leaves at once.
        if (!isAudio) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//切换为竖屏
            } else {
                goBack();
            }
        } else {
            goBack();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed and routed through `back()`, so its landscape handling
        // applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first granted screen-capture result is kept globally, and the grant is recorded in
        // preferences; later results are ignored while one is stored.
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION && resultCode == RESULT_OK && Variable.CAPTUREINTENT == null) {
            Variable.CAPTUREINTENT = data;
            Variable.CAPTURERESULT = resultCode;
            mSharedPreferenceService.put("screenpermission", true);
        }
    }

    public void saveSharePre() {
        //保存音频播放记录
        if (!TextUtils.isEmpty(mSharedPreferenceService.get("live_play_name", ""))) {
            VodBean program = new VodBean();
            program.setTitle(mSharedPreferenceService.get("live_play_name", ""));
            program.setIndexpic(logo);
            FloatViewUtil.saveMusic2DBTask(mContext, program, null, null, true);
        }
    }

    //广播，更新滑动条
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Progress is a percentage of the reported total; e.g. position 30000 of 120000 gives
            // 25. A total of 0 or less resets the bar to 0 rather than dividing by zero.
            auidoCurPosition = intent.getLongExtra("position", 0);
            long total = intent.getLongExtra("total", 0);
            if (total > 0) {
                int progress = (int) (auidoCurPosition * 100 / total);
                mSeekBar.setProgress(progress);
                mSeekBar.invalidate();
            } else {
                mSeekBar.setProgress(0);
                mSeekBar.invalidate();
            }
        }
    }

    private MediaStateBroadcastReceiver stateReceiver;

    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The service's reported state replaces `play`, so the button toggles correctly;
            // "stop" shows the play icon like "pause".
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_pause_2x);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            }
        }

    }

    private TelephoneBroadcastReceiver telReceiver;

    //电话
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // On the telephone broadcast the button shows play and `play` is set to "pause", so
            // the next click sends STATE_PLAYING to resume.
            ThemeUtil.setImageResource(mContext, mPlayBtn, R.drawable.player_icon_play_2x);
            play = "pause";
        }
    }
}
