/*
 * Plays one live channel at the top of the screen and shows a tab pager below it. Video plays in
 * an embedded player, while audio-only channels show a spinning logo and drive AudioService
 * through intents sent from the `handler` field. Channel choices arrive as "refresh_live_bean"
 * events from the event bus, and resolveVideoData then switches between audio and video and passes
 * the channel to the tab fragments. The audio play state is shared between the `play` string,
 * shared preferences ("live_play_id", "vod_play_url", "audio_play_state") and three local
 * broadcast receivers. Cloud statistics start in resolveVideoData or onStart and stop in onStop,
 * and a credit task is scheduled once per fragment.
 */
package com.zenbefen.android.factory;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.DBListBean;
import com.zenbefen.android.factory.bean.LiveChannelBean;
import com.zenbefen.android.factory.bean.TabData;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.constants.LiveUtil;
import com.zenbefen.android.factory.fragment.Live5Chat2Fragment;
import com.zenbefen.android.factory.fragment.Live5ListFragment;
import com.zenbefen.android.factory.fragment.Live5ProgramFragment;
import com.zenbefen.android.factory.interfaces.LiveInteractiveListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.parse.LiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.util.ReflectResourceUtil;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.credit.CCMemberCreditUtil;
import com.zenbefen.android.factory.util.statistics.CloudEvent;
import com.zenbefen.android.factory.util.statistics.CloudStatisticsUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.system.SystemUtils;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.comp.CompColumnBarBase;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentStatePagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.LogUtil;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

public class ModLiveStyle5Fragment extends BaseSimpleFragment implements VideoPlayListener, LiveInteractiveListener {
    private final String TAG = "ModLiveStyle5Fragment";
    private LiveChannelBean bean;
    private String id;
    private String content_url;
    private String brief;
    private FrameLayout pager_layout;
    /*title*/
    private ArrayList<TabData> tabDataList;
    private List<Fragment> tabViews;
    private ColorStateList tabStateList;
    /**
     * Converted from dp to pixels once, when the field is initialised. It is the side padding of
     * the tab bar when there are fewer than TAB_MAX_COUNT tabs, and it narrows each tab's width in
     * initTabView.
     */
    private int tabPadding = Util.dip2px(30);
    /**
     * Height of each tab item, and also the top padding of the ViewPager, so that the pages start
     * below the tab row.
     */
    private int tabHeight = SizeUtils.dp2px(40);
    private int checkedColor;
    private int defaultColor;
    private FragmentStatePagerView mPagerView;
    //Fragment列表
    Live5Chat2Fragment mLivechatFragment;
    Live5Chat2Fragment mLiveImpresarioFragment;
    Live5ProgramFragment mLiveProgramFragment;
    /*VideoLive*/
    private LinearLayout live5_video_layout;
    private LinearLayout controlLayout;
    private LinearLayout seek_layout;

    private RelativeLayout audio_top_layout;
    private VideoPlayerBase live_video_play_layout;
    private RelativeLayout main_layout;
    private TextView curTime, endTime;
    private NoDragSeekBar seekBar;
    private boolean playBackHidderSeekBar;
    private float audioPlayerScale;
    private ImageView iv_audio_share;
    private ImageView fullScreen;
    private ImageView guide_live_details;
    /* Intent的参数*/
    private String play_id;
    private String logo;
    private String play;
    /**
     * Passed unchanged to the program fragment as the selected programme index.
     */
    private int nowPosition = 0;//播放的哪个节目
    //开启动画的三个View
    private ImageView channel_logo;
    private ObjectAnimator animator;
    private ImageView pauseBtn;
    /**
     * Set to true whenever a channel not stored as "live_play_id" is opened, and passed on to the
     * program fragment.
     */
    private boolean isFirst;
    private boolean isLive;
    private boolean isleft;
    private String channel_name = "";
    private String program_name = "";
    private boolean isAudio;
    //控制分享图标
    private boolean mShowNavBar;
    //滑动效果
    private Animation anim_top_in;
    private Animation anim_bottom_in;
    private Animation anim_bottom_out;
    private Animation anim_top_out;
    /**
     * Menu height in dp, applied as bottom padding of the pager so that the tabs are not covered
     * by a bottom menu. It stays 0 for "more" modules.
     */
    private int menuHeight;
    //广播
    private MyProgressBroadCastReceiver receiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    //其它
    private Map<String, String> sharemap;
    private boolean goShare;
    /**
     * Day offset for the programme list. It is reset to 0 whenever a new channel starts playing.
     */
    private int day = 0;
    /* 视频宽高比*/
    private int ratioWidth = 16;
    private int ratioHeight = 9;
    /**
     * Elapsed audio position in milliseconds, reported as the watched duration when statistics
     * stop in audio mode.
     */
    private long auidoCurPosition;
    private boolean isShow = true;
    /*title的列表*/
    private ArrayList<TagBean> tagList = new ArrayList<TagBean>();
    /**
     * Built from the current channel in resolveVideoData. While it is null, statistics calls send
     * nothing.
     */
    private CloudStatisticsShareBean statisticsBean;
    /**
     * Becomes true after the first channel-list fragment is built, so that only that first list is
     * told to auto-play.
     */
    private boolean isAutoPlaySet = false;
    /**
     * Set to -1 when statistics are stopped, so onStart restarts them only after a previous stop.
     */
    private int videoState = 0;
    private boolean topIsVideo;
    private boolean isCurrentRunningForeground = true;
    private ScheduledExecutorService mScheduledExecutorService;
    private boolean isFromListContainer;
    /**
     * Set as soon as loadTab runs. setUserVisibleHint checks it so that tabs are loaded only once
     * for list-container use.
     */
    public boolean tabIsLoad = false;
    /**
     * Handle of the one-shot watch-credit task. It is created only while null and released in
     * onDestroy.
     */
    private Future<String> mFuture;
    /**
     * Handles only HIDE_CONTROLBAR. Audio shown inside a list container is force-hidden through
     * showOrHide(true), which does nothing if the controls are already gone. In all other cases
     * the controls are hidden only while isShow is true.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == HIDE_CONTROLBAR) {
                if (isAudio && isFromListContainer) {
                    showOrHide(true);
                } else {
                    if (isShow) {
                        hide();
                    }
                }
            }
        }
    };

    /**
     * Message code for the delayed control-bar hide posted by show().
     */
    private static final int HIDE_CONTROLBAR = 3;
    /**
     * Caps the visible tabs. It also sets the ViewPager's off-screen page limit, the tab widths
     * and the bar padding.
     */
    private static final int TAB_MAX_COUNT = 4;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            mContentView = mLayoutInflater.inflate(R.layout.live5_video_layout, null);

            // When true, assignViews hides the audio seek row.
            playBackHidderSeekBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/playBackHidderSeekBar", "0"));
            // Height-to-width factor of the audio header. The default 0.56 gives 604 px on a 1080
            // px wide screen, because the int cast drops the .8 of 604.8.
            audioPlayerScale = ConvertUtils.toFloat(ConfigureUtils.getMultiValue(module_data, "attrs/audioPlayerScale", "0.56"));
            assignViews(mContentView);
            live_video_play_layout = VideoPlayer.createVideoPlayer(mContext);
            live5_video_layout.addView(live_video_play_layout);
            initBaseViews(mContentView);
            actionBar.setHide_actionBar(!mShowNavBar);
            if (getArguments() != null && getArguments().getBoolean("NORMAL_LOAD")) {
                actionBar.setPadding(0, -10, 0, 0);
            }
            if (getArguments() != null) {
                id = getArguments().getString("id", "");
            }
            // Chooses which top area shows before any channel arrives. resolveVideoData switches
            // it again once the channel is known.
            if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/initialPlayer", "0"))) {
                topIsVideo = false;
                showAudioLayout();
            } else {
                topIsVideo = true;
                showVideoLayout();
            }
            checkedColor = Color.WHITE;
            defaultColor = Color.parseColor("#646464");
            // Tapping the failure view retries the whole tab load.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadTab();
                }
            });
            menuHeight = 0;
            // The "actual" menu height wins, then the plain menu height, then 0. It is only read
            // for modules that are not "more" modules.
            if (!ConfigureUtils.isMoreModule(sign)) {
                menuHeight = ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuActualHeight", ConfigureUtils.getMultiNum(ConfigureUtils.config_map, "attrs/menuHeight", 0));
            }
            initView();
        }
        if (!isFromListContainer) {
            SystemBarTintUtil.StatusBarDarkMode(mActivity);
        }
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Registers on every call. onDestroy unregisters the fragment.
        EventUtil.getInstance().register(this);
        FloatViewUtil.closeFloatViewAndSerivce(mContext);
        // Inside a list container, loading waits for setUserVisibleHint. Otherwise the tabs load
        // 500 ms after the view is returned.
        if(!isFromListContainer){
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTab();
                }
            }, 500);
        }
        return mContentView;
    }

    private void assignViews(View contentView) {
        // Looks up the views, sizes the audio header from the screen width, loads the slide
        // animations and shows the first-run guide image.
        main_layout = (RelativeLayout) contentView.findViewById(R.id.main_layout);
        live5_video_layout = (LinearLayout) contentView.findViewById(R.id.live5_video_layout);
        pager_layout = (FrameLayout) contentView.findViewById(R.id.pager_layout);
        audio_top_layout = (RelativeLayout) contentView.findViewById(R.id.top_layout);
        channel_logo = (ImageView) contentView.findViewById(R.id.live5_detai_channel_logo);
        iv_audio_share = (ImageView) contentView.findViewById(R.id.iv_audio_share);
        curTime = (TextView) contentView.findViewById(R.id.cur_time);
        seekBar = (NoDragSeekBar) contentView.findViewById(R.id.seek_bar);
        endTime = (TextView) contentView.findViewById(R.id.end_time);
        pauseBtn = (ImageView) contentView.findViewById(R.id.pause_btn);
        fullScreen = (ImageView) contentView.findViewById(R.id.full_screen);
        controlLayout = (LinearLayout) contentView.findViewById(R.id.control_layout);
        seek_layout = (LinearLayout) contentView.findViewById(R.id.seek_layout);
        Util.setVisibility(seek_layout, playBackHidderSeekBar ? View.GONE : View.VISIBLE);
        Util.setVisibility(fullScreen, View.GONE);
        VideoPlayerUtil.setSeekBarBg(seekBar);
        if (audio_top_layout.getLayoutParams() != null)
            audio_top_layout.getLayoutParams().height = (int) (Variable.WIDTH * audioPlayerScale);
        initAnim();
        guide_live_details = (ImageView) contentView.findViewById(R.id.guide_live_details);
        int guide_res = ReflectResourceUtil.getDrawableId(mContext, "guide_1080_1920_live_details");
        String str = mSharedPreferenceService.get("is_first_open_live_details", "1");
        // The guide shows only if the drawable exists and the preference still holds its default
        // "1". Writing "0" makes sure it appears only on the first open.
        if (guide_res != 0 && TextUtils.equals("1",str)) {
            guide_live_details.setVisibility(View.VISIBLE);
            guide_live_details.setImageResource(guide_res);
            mSharedPreferenceService.put("is_first_open_live_details","0");
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Uses the default 16:9 ratio until a channel supplies its own in resolveVideoData. The
        // player reports its callbacks back to this fragment.
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).setOnVideoPlayListener(this);
        if (!mShowNavBar)
            live_video_play_layout.showWithActionBar(mShowNavBar ? null : actionBar);
        live_video_play_layout.setTopShareBtnVisible(false).setAutoRoate(false).onOrientationPortrait();
        mPagerView = new FragmentStatePagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(true);
        // Closes the soft keyboard when a page is swiped to, then updates the highlighted tab
        // text.
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        mPagerView.getViewPager().setPadding(0, tabHeight, 0, 0);
        // With four tabs at most, this limit keeps every tab fragment alive when the user switches
        // between them.
        mPagerView.getViewPager().setOffscreenPageLimit(TAB_MAX_COUNT);
        pager_layout.addView(mPagerView);
        // menuHeight is in dp and is converted to pixels here.
        pager_layout.setPadding(0, 0, 0, SizeUtils.dp2px(menuHeight));
        initReceiver();
        setListeners();
    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        tabStateList = ConfigureUtils.getTabTextColor(module_data);
        if(getArguments()!=null){
            isFromListContainer = getArguments().getInt("isFromListContainer") == 1;
        }
        mShowNavBar = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showNavBar", "0"));
        if (isFromListContainer) {
            mShowNavBar = false;
        }
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        if (!mShowNavBar){
            actionBar.setBackgroundColor(Color.TRANSPARENT);
            actionBar.hideDivider();
        }
        setActionBarTitle("");
        // The back icon is shown only for a "more" module that is not hosted in MainTabActivity.
        // In every other case the player's close/back button is hidden.
        if(ConfigureUtils.isMoreModule(sign) && !TextUtils.equals(getActivity().getClass().getSimpleName(),"MainTabActivity")){
            actionBar.setBackView(R.drawable.nav_back_icon);
        }else {
            if(live_video_play_layout != null){
                live_video_play_layout.hideCloseBackBtn();
            }
        }
        if (!mShowNavBar && ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            int padding = SizeUtils.dp2px(12);
            ImageView imageView = new ImageView(mContext);
            imageView.setPadding(padding, padding, padding, padding);
            ThemeUtil.setImageResource(imageView, R.drawable.live5_share_icon);
            actionBar.addMenu(3, imageView);
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        // The content sits below the action bar only when the nav bar is shown. Otherwise the
        // action bar overlays the video.
        return mShowNavBar;
    }

    private void setActionBarTitle(String title){
        // The title is only written while the action bar acts as the overlay, that is, while the
        // nav bar is hidden.
        if (!mShowNavBar) {
            actionBar.setTitle(title);
        }
    }

    @Override
    protected void setTintManager() {
        // Inside a list container the host owns the status-bar tint, so the base tint setup is
        // skipped.
        if (!isFromListContainer) super.setTintManager();
    }

    @Override
    public void onMenuClick(int id, View view) {
        super.onMenuClick(id, view);
        // Id 3 is the share menu item added in initActionBar.
        if (id == 3) {
            share();
        }
    }

    /**
     * 初始化广播
     */
    private void initReceiver() {
        receiver = new MyProgressBroadCastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(receiver, new IntentFilter(mContext.getPackageName() + ".progress"));
        stateReceiver = new MediaStateBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver, new IntentFilter(mContext.getPackageName() + ".media.state"));
        telReceiver = new TelephoneBroadcastReceiver();
        LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, new IntentFilter(mContext.getPackageName() + ".telephone"));
    }

    private void initAnim() {
        anim_top_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_in);
        anim_top_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_top_out);
        anim_bottom_in = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_in);
        anim_bottom_out = AnimationUtils.loadAnimation(mContext, R.anim.video_anim_bottom_out);
    }

    /**
     * 此处主要是点击事件处理
     */
    private void setListeners() {
        //播放按钮开始,暂停的逻辑
        pauseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next state follows from `play`: "play" or "playing" leads to pause, "pause"
                // leads to playing. Any other value, such as empty or "stop", only shows a toast.
                if ("play".equals(play) || "playing".equals(play)) {
                    handler.sendEmptyMessage(STATE_PAUSE);
                } else if ("pause".equals(play)) {
                    handler.sendEmptyMessage(STATE_PLAYING);
                } else {
                    showToast("请选择要播放的节目", Toast.LENGTH_SHORT);
                }
            }
        });
        //播放条拖动的逻辑
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                //发送广播
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
                intent.setPackage(Variable.PACKAGE_NAME);
                // Sends the bar's raw progress. The progress receiver sets the bar as a percentage
                // of the total, so the value sent is on that scale.
                intent.putExtra("seekBarPosition", seekBar.getProgress());
                LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        audio_top_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In a list container, audio toggles only the control bar. Everywhere else the
                // action bar and the share icon are toggled as well.
                if(isFromListContainer && isAudio){
                    showOrHide(false);
                }else {
                    if (isShow)
                        hide();
                    else
                        show();
                }
            }
        });
        guide_live_details.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                guide_live_details.setVisibility(View.GONE);
            }
        });
        iv_audio_share.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                share();
            }
        });
    }

    /**
     * Shows the action bar and the controls, then arms two 5-second hides: a posted runnable and
     * the HIDE_CONTROLBAR message. Only the message is replaced on each call. Both check isShow
     * first, so a manual hide in the meantime is not repeated.
     */
    private void show() {
        isShow = true;
        Util.setVisibility(actionBar, View.VISIBLE);
        if (!mShowNavBar) Util.startAnimation(actionBar, anim_top_in);
        setIvAudioVisible(true);
        Util.setVisibility(controlLayout, View.VISIBLE);
        Util.startAnimation(controlLayout, anim_bottom_in);
        Util.getHandler(mContext).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isShow == true)
                    hide();
            }
        }, 1000 * 5);

        mHandler.removeMessages(HIDE_CONTROLBAR);
        mHandler.sendMessageDelayed(mHandler.obtainMessage(HIDE_CONTROLBAR), 5000);
    }

    /**
     * Toggles the control bar. With isForceHide it only ever hides, and it returns at once when
     * the bar is already GONE. Example: the bar is GONE and isForceHide is false, so it becomes
     * VISIBLE with anim_bottom_in, and 5000 ms later showOrHide(true) slides it out.
     */
    private void showOrHide(boolean isForceHide) {
        int visible = controlLayout.getVisibility();
        if(isForceHide && visible == View.GONE) return;
        Util.setVisibility(controlLayout,visible == View.VISIBLE ? View.GONE : View.VISIBLE);
        Util.startAnimation(controlLayout, visible == View.VISIBLE ? anim_bottom_out : anim_bottom_in);
        // visible still holds the state from before the toggle, so this branch runs only when the
        // bar has just been shown.
        if(visible == View.GONE){
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    showOrHide(true);
                }
            }, 1000 * 5);
        }
    }

    private void setIvAudioVisible(boolean show) {
        // Audio in a list container keeps the share icon visible at all times. With the nav bar
        // hidden, the icon stays gone. Otherwise it shows only for audio while the controls are
        // shown, and it slides with the top animations.
        if(isFromListContainer && isAudio){
            Util.setVisibility(iv_audio_share, View.VISIBLE);
        }else if(!mShowNavBar){
            Util.setVisibility(iv_audio_share, View.GONE);
        }else {
            Util.setVisibility(iv_audio_share, isAudio && show ? View.VISIBLE : View.GONE);
            Util.startAnimation(iv_audio_share, show ? anim_top_in : anim_top_out);
        }
    }

    /**
     * Counterpart of show(). The action bar is hidden only when it acts as an overlay.
     */
    private void hide() {
        isShow = false;
        if (!mShowNavBar) {
            Util.setVisibility(actionBar, View.GONE);
            Util.startAnimation(actionBar, anim_top_out);
        }
        setIvAudioVisible(false);
        Util.setVisibility(controlLayout, View.GONE);
        Util.startAnimation(controlLayout, anim_bottom_out);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isFromListContainer && isVisibleToUser && mContentView != null && !tabIsLoad) {
            loadTab();
        }
        if (isAudio && handler != null) {
            if (isVisibleToUser) {
                handler.sendEmptyMessage(STATE_PLAYING);
            } else {
                handler.sendEmptyMessage(STATE_PAUSE);
            }
        } else {
            if (live_video_play_layout != null) {
                if (isVisibleToUser) {
                    live_video_play_layout.onResume();
                } else {
                    live_video_play_layout.onPause();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isleft = false;
        if (mSharedPreferenceService != null) {
            // Reloads the audio state that the service saved, so the play button's toggle logic
            // starts from the real state.
            play = mSharedPreferenceService.get("audio_play_state", "");
            // Video resumes here only for a "more" module whose content view has focus. Other
            // cases rely on setUserVisibleHint.
            if (!isAudio && ConfigureUtils.isMoreModule(sign) && mContentView.hasFocus())
                live_video_play_layout.onResume();
        }
        // goShare is set by the "share_jifen" event, so the share credit is granted once on the
        // next resume.
        if (goShare) {
            CCMemberCreditUtil.creditOpration("share", null);
            goShare = false;
        }
    }

    @Override
    public void setDynamicBundle(Bundle bundle) {
        super.setDynamicBundle(bundle);
        // When a new bundle arrives while audio is playing, the float window is closed and the
        // audio paused.
        if (isAudio) {
            FloatViewUtil.closeFloatView(mContext);
            if (handler != null) {
                handler.sendEmptyMessage(STATE_PAUSE);
            }
        }
    }

    @Override
    protected void dynamicChangeTab() {
        super.dynamicChangeTab();
    }

    @Override
    public void onStart() {
        // Restarts the click and online statistics only if onStop stopped them earlier.
        super.onStart();
        if (videoState == -1) {
            onStatisticsAction();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_play_layout.onStop();
        onStatisticsDisConnAction();
        isCurrentRunningForeground = SystemUtils.isAppOnForeground(mActivity);
        // Audio is paused only when the app is still in the foreground, this is not a "more"
        // module, and no float window service is running.
        if (isAudio && !ConfigureUtils.isMoreModule(sign) && isCurrentRunningForeground && !Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            handler.sendEmptyMessage(STATE_PAUSE);
        }
    }

    /**
     * 定时器-统计上报用的定时器
     */
    private void onStatisticsAction() {
        if (statisticsBean != null) {
            //点击
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.click));
            //在线
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = CloudStatisticsUtil.sendLiveOnlineContent(mContext, statisticsBean);
        }
    }

    /**
     * Marks statistics as stopped, reports the watched time and a disconnect, and releases the
     * online reporter.
     */
    private void onStatisticsDisConnAction() {
        videoState = -1;
        if (statisticsBean != null) {
            long currentPosition;
            if (isAudio) {
                currentPosition = auidoCurPosition;
            } else {
                currentPosition = live_video_play_layout.getCurrentPosition();
            }
            //用了多长时间
            statisticsBean.setData_num(ConvertUtils.toString(currentPosition / 1000));
            //时长
            CloudStatisticsUtil.sendLiveContent(mContext, statisticsBean, String.valueOf(CloudEvent.duration));
            //停止在线
            CloudStatisticsUtil.sendLiveOnDisContent(mContext, statisticsBean);
        }
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remembered so that showVideoLayout pauses a newly configured player when a channel
        // arrives while the fragment is not in front.
        isleft = true;
        live_video_play_layout.onPause();
        // Requests a GC after pausing the player.
        System.gc();
    }
    /*视频的一些数据*/
    private void resolveVideoData() {
        channel_name = bean.getName();
        sharemap = bean.getShareMap();
        logo = bean.getLogo_square();
        content_url = bean.getContent_url();
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        //判断是否为音频
        if (isAudio = ConvertUtils.toBoolean(bean.getAudio_only())) {
            setActionBarTitle(channel_name);
            // Pauses any video before switching to audio, so that both do not play together.
            live_video_play_layout.onPause();
            showAudioLayout(bean);
            if (isFromListContainer) {
                actionBar.setVisibility(View.GONE);
                iv_audio_share.setVisibility(View.VISIBLE);
            }
        } else {
            // Opening a video channel in a "more" module pauses a running AudioService.
            if (Util.isServiceRunning("com.zenbefen.android.factory.service.AudioService") && ConfigureUtils.isMoreModule(sign)) {
                handler.sendEmptyMessage(STATE_PAUSE);
            }
            // Dropping the animator makes the next audio channel build a new rotation from the
            // start.
            animator = null;
            showVideoLayout(bean);
        }
        //设置Fragment参数
        if (mLiveProgramFragment != null) {
            mLiveProgramFragment.setlive5ProgramParams(channel_name, id, nowPosition, isFirst, isAudio, day, true);
        }
        statisticsBean = LiveUtil.getCloudShareBean(bean);
        if (mLivechatFragment != null) {
            mLivechatFragment.setlive5Chat2Params(id, channel_name, statisticsBean, true);
        }
        if (mLiveImpresarioFragment != null) {
            mLiveImpresarioFragment.setlive5Chat2Params(id, channel_name, statisticsBean, true);
        }
        FloatViewUtil.ISAUDIO = isAudio;
        onStatisticsAction();
        //观看积分的定时任务只启动一次
        if(mFuture == null){
            // The delay is Variable.videoPlayEffectiveTime multiplied by 1000. The task runs once,
            // and onDestroy releases it.
            mFuture = ThreadPoolUtil.executeScheduledThread(new MyTimeTask(mContext), Variable.videoPlayEffectiveTime * 1000);
        }
    }

    /**
     * Changes visibility only when it differs, swapping the video area for the audio header.
     */
    private void showAudioLayout() {
        if (live5_video_layout != null) {
            if (live5_video_layout.getVisibility() == View.VISIBLE)
                live5_video_layout.setVisibility(View.GONE);
        }
        if (audio_top_layout != null) {
            if (audio_top_layout.getVisibility() == View.GONE)
                audio_top_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Mirror of showAudioLayout(): shows the video area and hides the audio header.
     */
    private void showVideoLayout() {
        if (live5_video_layout != null) {
            if (live5_video_layout.getVisibility() == View.GONE)
                live5_video_layout.setVisibility(View.VISIBLE);
        }
        if (audio_top_layout != null) {
            if (audio_top_layout.getVisibility() == View.VISIBLE)
                audio_top_layout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示音频
     */
    private void showAudioLayout(LiveChannelBean bean) {
        // id must be non-null here. A new stream starts only when id differs from the stored
        // "live_play_id". Otherwise the current audio keeps playing.
        show();
        // Loads the channel logo at 60 dp square, with a default image as a placeholder.
        ImageLoaderUtil.loadingImg(mContext, logo, channel_logo, R.drawable.live5_detail_channel_defimg, SizeUtils.dp2px(60), SizeUtils.dp2px(60));
        showAudioLayout();
        if (!id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            day = 0;
            PlayBean playBean = new PlayBean();
            playBean.setM3u8(getPlayUrl(bean));
            playBean.setId(bean.getId());
            playBean.setLive(true);
            // The stream goes through loadVideoHandler, which routes it to AudioService because
            // isAudio is already true.
            loadVideoHandler(playBean);
            // Saves the channel and programme names to preferences for the audio display.
            setProgramText(channel_name, program_name);
        }
    }

    /**
     * 显示视频
     *
     **/
    private void showVideoLayout(LiveChannelBean bean) {
        // Reconfigures the player with this channel's aspect ratio, upload data, logo and title.
        // Playback is reset only for a channel that differs from "live_play_id".
        showVideoLayout();
        live_video_play_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH)
                .setUploadData(true, id, channel_name, "", "").displayLogo(logo).setLive(true).setProgramName(channel_name + " " + bean.getCur_program_name()).onOrientationPortrait();
        //非播放的频道第一次默认播放
        if (!id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(getPlayUrl(bean));
            playBean.setId(bean.getId());
            live_video_play_layout.initAdData(bean.getAdbean(), playBean);
            // Live playback hides the seek bar.
            live_video_play_layout.hidderSeekBarPlayBack(true);
            day = 0;
        }
        // A channel that arrives while the fragment is paused leaves the player paused. The flag
        // is cleared so this happens only once.
        if (isleft) {
            live_video_play_layout.onPause();
            isleft = false;
        }
    }

    /**
     * 获取直播的流信息-主码流
     */
    private String getPlayUrl(LiveChannelBean bean) {
        //默认取bean里面的地址
        String play_url = bean.getM3u8();
        LogUtil.d(TAG, "getPlayUrl>>>>" + play_url);
        //如果有多个 从多个里面取
        if (bean.getChannel_stream() != null && bean.getChannel_stream().size() > 0) {
            for (VideoRateBean play : bean.getChannel_stream()) {
                //如果存在主码流 直接获取 然后跳出循环
                if (ConvertUtils.toBoolean("" + play.getIs_main())) {
                    play_url = play.getM3u8();
                    LogUtil.d(TAG, "getPlayUrl>>>>" + play.getName());
                    LogUtil.d(TAG, "getPlayUrl>>>>" + play.getM3u8());
                    break;
                }
            }
        }
        return play_url;
    }

    /**
     * 加载Tab
     */
    private void loadTabFromConfig() {
        //主要是Tab这块
        String columnsStr = ConfigureUtils.getMultiValue(module_data, "attrs/columnSet", "channel=频道,program=回看,chat=聊天室,impresario=@主持人");
        String[] columns = columnsStr.split(",");
        for (String column : columns) {
            String[] item = column.split("=");
            TagBean tagBean = new TagBean();
            tagBean.setSign(item[0]);
            tagBean.setTitle(item[1]);
            tagList.add(tagBean);
        }
    }

    //控制按钮的点击事件 文字颜色变化
    private ArrayList<TextView> btn_list = new ArrayList<TextView>();
    /**
     * Message codes for `handler`: start a new stream, resume, or pause the audio service.
     */
    private static final int STATE_PLAY = 0x00;
    private static final int STATE_PLAYING = 0x01;
    private static final int STATE_PAUSE = 0x02;

    /**
     * 请求Tabs
     */
    private void loadTab() {
        showProgressView(false, main_layout);
        tagList.clear();
        tabIsLoad = true;
        if (!ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isRequestColumnName", "0"), false)) {
            loadTabFromConfig();
            setTabsDataToView();
            return;
        }
        final String url = ConfigureUtils.getUrl(api_data, "channel_kantv_node_new");
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // An empty response leaves the progress view up, because no tab setup runs.
                if (!Util.isEmpty(response)) {
                    Util.save(fdb, DBListBean.class, response, url);
                    if (ValidateHelper.isHogeValidData(mContext, response)) {
                        tagList = LiveJsonParse.parseLiveTabList(response);
                    } else {
                        loadTabFromConfig();
                    }
                    setTabsDataToView();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The tabs cached for this url, else the config tabs.
                DBListBean listInDB = (DBListBean) Util.find(fdb, DBListBean.class, url);
                if(listInDB == null){
                    loadTabFromConfig();
                } else {
                    tagList = LiveJsonParse.parseLiveTabList(listInDB.getData());
                }
                setTabsDataToView();
            }
        });
    }

    /**
     * 把获取到的Tabs数据传递到view里面更新Tab
     */
    private void setTabsDataToView() {
        int tabCount = tagList.size();
        //按照默认规则处理，当长度为0的时候显示默认加载失败
        if(tagList.size() == 0){
            showLoadingFailureContainer(false, main_layout);
            return;
        }
        if (tabViews == null) tabViews = new ArrayList<Fragment>();
        tabViews.clear();
        if (tabDataList == null) tabDataList = new ArrayList<TabData>();
        tabDataList.clear();
        btn_list.clear();
        TagBean tagBean;
        Fragment fragment = null;
        for (int i = 0; i < tabCount; i++) {
            tagBean = tagList.get(i);
            TabData tabData = new TabData(tagBean.getTitle(), tagBean);
            tabDataList.add(tabData);
            if (TextUtils.equals(tagBean.getSign(), "channel")) {
                // Only the first channel list ever built for this fragment is asked to auto-play.
                // Rebuilds pass false.
                fragment = new Live5ListFragment(module_data, id, tagBean.getId(), !isAutoPlaySet);
                isAutoPlaySet = true;
                tabViews.add(fragment);
            } else if (TextUtils.equals(tagBean.getSign(), "program")) {
                // Kept as fields so that resolveVideoData can push channel parameters into these
                // fragments later.
                fragment = mLiveProgramFragment = new Live5ProgramFragment(module_data);
                mLiveProgramFragment.setLiveInteractiveListener(this);
                tabViews.add(fragment);
            } else if (TextUtils.equals(tagBean.getSign(), "chat")) {
                fragment = mLivechatFragment = new Live5Chat2Fragment(module_data, false, live_video_play_layout, null);
                tabViews.add(fragment);
            } else if (TextUtils.equals(tagBean.getSign(), "impresario")) {
                fragment = mLiveImpresarioFragment = new Live5Chat2Fragment(module_data, true, live_video_play_layout, null);
                tabViews.add(fragment);
            }
        }// end for
        // With fewer than TAB_MAX_COUNT tabs, the bar is inset by tabPadding on both sides to
        // match the widths from initTabView.
        if(tabDataList.size() < TAB_MAX_COUNT){
            mPagerView.getCompColumnBarBase().setPadding(tabPadding,0,tabPadding,0);
        }else {
            mPagerView.getCompColumnBarBase().setPadding(0,0,0,0);
        }
        mPagerView.getCompColumnBarBase().setMaxCount(TAB_MAX_COUNT).showDriver(false).setTagsList(tabDataList).setIColumnBarItem(new CompColumnBarBase.IColumnBarItem() {

            @Override
            public View getItemView(int index, TabData tabData) {
                return initTabView(index, tabData);
            }
        }).setIColumnBarCursor(new CompColumnBarBase.IColumnBarCursor() {
            @Override
            public View getCursorView() {
                return new View(mContext);
            }
        }).showColunmBar();
        mPagerView.setViews(tabViews, getChildFragmentManager());
        showContentView(false, main_layout);
        // Highlights the first tab to match the pager's starting page.
        changeState(0);
    }

    /**
     * 切换Tab选中状态
     */
    private void changeState(int position) {
        for (int i = 0; i < btn_list.size(); i++) {
            if (i == position) {
                btn_list.get(i).setTextColor(checkedColor);
                btn_list.get(i).setBackgroundResource(R.drawable.live5_choosed_background);
            } else {
                btn_list.get(i).setTextColor(defaultColor);
                btn_list.get(i).setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /*设置selector*/
    private View initTabView(final int position, TabData tabData) {
        // Fewer than four tabs share the inset width, otherwise each gets a quarter of the screen.
        // Example: 3 tabs on a 1080 px screen at density 3 have tabPadding 90, so (1080 - 180) / 3
        // = 300 px each; 4 tabs give 1080 / 4 = 270 px.
        int width = tagList.size() < TAB_MAX_COUNT ? (Variable.WIDTH - tabPadding*2) / tagList.size() : Variable.WIDTH / TAB_MAX_COUNT;
        View relativeLayout = LayoutInflater.from(mContext).inflate(R.layout.live5_video_tab_item, null);
        TextView textView = (TextView) relativeLayout.findViewById(R.id.live5_video_tab_item_title);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, tabHeight);
        layoutParams.weight = 1;
        relativeLayout.setLayoutParams(layoutParams);
        textView.setText(tabData.getTitle());
        relativeLayout.setTag(position);
        // The state list is applied first. changeState then overwrites it with the plain checked
        // and default colours.
        textView.setTextColor(tabStateList);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPagerView.getViewPager().setCurrentItem(position);
            }
        });
        // Each built tab view is added here in index order, which is what changeState relies on.
        btn_list.add(textView);
        return relativeLayout;
    }

    //音频的本地广播
    private class MyProgressBroadCastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context paramContext, Intent paramIntent) {
            long position = paramIntent.getLongExtra("position", 0);
            long total = paramIntent.getLongExtra("total", 0);
            // When either value is 0, which the missing-extra default also gives, the end label
            // shows the current time and the current label resets to "00:00".
            if (total > 0 && position > 0) {
                int progress = (int) (100 * position / total);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String time = Util.generateTime(position);
                curTime.setText(time);
                endTime.setText(Util.generateTime(total));
            } else {
                if (endTime != null)
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                if (curTime != null)
                    curTime.setText("00:00");
            }
        }
    }

    //广播-电话来了
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(pauseBtn, R.drawable.video_typetwo_play_btn_hover);
            play = "pause";
        }
    }

    /**
     * 切换全屏横屏事件处理
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //横屏
            mCanL2R = false;
            live_video_play_layout.onOrientationLandscape();
            live_video_play_layout.showVideoBackBtn();
            pager_layout.setVisibility(View.GONE);
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 2);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 2);
            actionBar.setHide_actionBar(true);
            actionBar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            //竖屏
            mCanL2R = true;
            live_video_play_layout.onOrientationPortrait();
            live_video_play_layout.hideCloseBackBtn();
            pager_layout.setVisibility(View.VISIBLE);
            // The action bar is shown again only when it is a real nav bar. As an overlay it is
            // left to the show/hide logic.
            if (mShowNavBar)
                actionBar.setVisibility(View.VISIBLE);
            EventUtil.getInstance().post("hide_main_tab_sign", "hide_main_tab_action", 1);
            EventUtil.getInstance().post("video_play_sign", "video_play_action", 1);
        }
    }

    @Override
    public void loadVideoHandler(String play_url, String template, ArrayList<VideoRateBean> channel_stream) {
        if (!isAudio) {
            live_video_play_layout.hidderSeekBarPlayBack(TextUtils.equals("1",template));
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), play_url);
        }
    }

    @Override
    public void loadVideoHandler(PlayBean playBean) {
        if (!isAudio){
            live_video_play_layout.hidderSeekBarPlayBack(playBean.isLive());
            live_video_play_layout.initAdData(live_video_play_layout.getAdbasebean(), playBean);
        }else{
            if (!Util.isConnected()) {
                this.showToast(R.string.no_connection, 100);
                return;
            }
            if (TextUtils.isEmpty(playBean.getM3u8()))
                return;
            // Saved before sending, because STATE_PLAY writes play_id into "live_play_id".
            play_id = playBean.getId();
            Message msg = new Message();
            isLive = playBean.isLive();
            // Seeking is disabled for live audio and enabled for on-demand audio.
            if (isLive) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
            }

            msg.what = STATE_PLAY;
            if (!Util.isEmpty(mSharedPreferenceService.get("vod_play_url", ""))) {
                if (TextUtils.equals(mSharedPreferenceService.get("vod_play_url", ""), playBean.getM3u8())) {
                    if ("play".equals(play) || "playing".equals(play)) {
                        handler.sendEmptyMessage(STATE_PAUSE);
                    } else if ("pause".equals(play)) {
                        handler.sendEmptyMessage(STATE_PLAYING);
                    } else {
                        showToast("请选择要播放的节目", Toast.LENGTH_SHORT);
                    }
                } else {
                    msg.obj = playBean.getM3u8();
                    msg.what = STATE_PLAY;
                    mSharedPreferenceService.put("vod_play_url", playBean.getM3u8());
                    handler.sendMessage(msg);

                }

            } else {
                mSharedPreferenceService.put("vod_play_url", playBean.getM3u8());
                msg.obj = playBean.getM3u8();
                msg.what = STATE_PLAY;
                handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void setProgramText(String channelName, String programName) {
        channel_name = channelName;
        program_name = programName;
        if (isAudio) {
            setActionBarTitle(channelName);
            mSharedPreferenceService.put("live_play_program", channelName);
            mSharedPreferenceService.put("live_play_name", programName);
            mSharedPreferenceService.put("live_play_logo", logo);
        } else
            live_video_play_layout.setProgramName(channelName + " " + programName);
    }

    @Override
    public void loadVideoUrl(String url) {
        if (TextUtils.isEmpty(url))
            return;
        live_video_play_layout.setVideoUrl(url);
    }

    @Override
    public void back() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void comment() {

    }

    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }


    @Override
    public void left2Right() {

    }

    public void finish() {

    }

    @Override
    public void share() {
        String share_pre = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_prefix", "");
        String share_suffix = ConfigureUtils.getMultiValue(module_data, "attrs/live_shareCopy_suffix", "");
        boolean isShareLogo = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/live_shareImage_isLogo", ""));
        //分享默认文案
        String share_title = "直播分享: " + channel_name + program_name + " 正在热播";
        if (!TextUtils.isEmpty(share_pre)) {
            share_title = share_pre + " " + program_name;
        }
        Bundle bundle = new Bundle();
        String content_url = Variable.SHARE_URL_DEFAULT + "?_hgOutLink=live/livedetail&channel_id=" + id;
        // Without a default share link, the channel's content_url is extended with the live-detail
        // parameters, using "&" when it already has a query and "?" otherwise. Without a
        // content_url, the default share url is used. With a default share link, the live page url
        // takes precedence over both.
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!Util.isEmpty(this.content_url)) {
                if (this.content_url.contains("?")) {
                    content_url = this.content_url + "&_hgOutLink=live/livedetail&channel_id=" + id;
                } else {
                    content_url = this.content_url + "?_hgOutLink=live/livedetail&channel_id=" + id;
                }
            } else {
                content_url = Variable.SHARE_URL_DEFAULT + "?_hgOutLink=live/livedetail&channel_id=" + id;
            }
        } else {
            content_url = Variable.SHARE_Default_Link + "pages/live/index.html?=" + id;
        }
        bundle.putString("content", brief);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(share_suffix)) {
            bundle.putString("share_from", share_suffix);
        }
        // When the logo setting is on, no pic_url is put in the bundle.
        if (!isShareLogo) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("title", share_title);
        bundle.putString("content_url", content_url);
        bundle.putSerializable("CloudStatisticsbean", statisticsBean);
        if (bean != null && bean.getShareBean() != null) {
            bundle.putSerializable("mxushare_bean", bean.getShareBean());
        }
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    @Override
    public void onEventMainThread(EventBean event) {
        super.onEventMainThread(event);
        if (EventUtil.isEvent(event, "share_jifen", "share_jifen")) {
            goShare = true;
        }
        // The share check runs before this return, so it still works for events that carry no
        // object.
        if (event.object == null) return;
        // Switching to another main tab pauses the audio, unless the float window service is
        // running. The object is the new tab index, compared against this module's sign.
        if (isAudio && EventUtil.isEvent(event, "main_tab_change_sign", "main_tab_change_action")
                && !Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            int index = (Integer) event.object;
            if (index >= 0 && ConfigureUtils.mAppList != null && !TextUtils.equals(ConfigureUtils.mAppList.get(index).getModule_id(), sign)) {
                handler.sendEmptyMessage(STATE_PAUSE);
            }
        } else if (sign.equals(event.sign)) {
            super.onEventMainThread(event);
            if (event.action.equals("refresh_live_bean")) {
                String tag_id = null;
                String program_name = null;
                LiveChannelBean temp = null;
                if (event.object instanceof LiveChannelBean){
                    temp = (LiveChannelBean)event.object;
                    tag_id = temp.getId();
                    program_name = temp.getCur_program_name();
                }
                LogUtil.e(TAG, "onEventMainThread: " + play);
                // The channel is reloaded when the id changed, or when nothing is playing yet
                // because `play` is empty. Re-selecting the channel that is already playing does
                // nothing.
                if (!TextUtils.equals(id, tag_id) || TextUtils.isEmpty(play)) {
                    id = tag_id;
                    this.program_name = program_name;
                    if(temp != null){
                        bean = temp;
                    }
                    resolveVideoData();
                    String moduleName = module_data != null ? module_data.get("name") : "";
                    HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getMenuActionParams(mContext, moduleName, bean == null ? "" : bean.getName()));
                }
            }
            // With more than one stream, the rate switcher opens on the main stream's clarity,
            // falling back to the first stream's clarity. One stream or none hides the switcher.
            if (event.action.equals("refresh_stream_bean")) {
                ArrayList<VideoRateBean> vrb = (ArrayList<VideoRateBean>) event.object;
                if (vrb != null && vrb.size() > 1) {
                    String clarity = "";
                    for (VideoRateBean r : vrb) {
                        if (r.getIs_main() == 1) {
                            clarity = r.getClarity();
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(clarity)) {
                        clarity = vrb.get(0).getClarity();
                    }
                    live_video_play_layout.setLiveChannelRateList(vrb, clarity);
                    live_video_play_layout.showSwitchVideoRate(true);
                } else {
                    live_video_play_layout.showSwitchVideoRate(false);
                }
            }

        }

    }

    /*切换动画*/
    private void setAnimation(boolean isPlaying) {
        try {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(channel_logo, "rotation", -1f, 359f);
                animator.setDuration(20 * 1000);
                animator.setInterpolator(new LinearInterpolator());
                animator.setRepeatCount(ValueAnimator.INFINITE);
                animator.setRepeatMode(ValueAnimator.RESTART);
                animator.start();
            } else {
                if (isPlaying) {
                    animator.start();
                } else {
                    animator.pause();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each message sends AudioService an intent with the state and this module's out link, then
     * updates the button icon, the rotation and `play`. STATE_PLAY also records "live_play_id" and
     * passes the url taken from msg.obj.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case STATE_PLAY: {
                    mSharedPreferenceService.put("live_play_id", play_id);
                    AudioService.MODE = "live";
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", msg.obj + "");
                    intent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                    setAnimation(true);
                    play = "play";
                    break;
                }
                case STATE_PLAYING: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    intent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                    play = "playing";
                    setAnimation(true);
                    break;
                }
                case STATE_PAUSE: {
                    Intent intent = new Intent(mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("outLink", Go2Util.join(sign, "", null));
                    mContext.startService(intent);
                    ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                    play = "pause";
                    setAnimation(false);
                    break;
                }
            }
            super.handleMessage(msg);
        }
    };

    //广播-播放/暂停
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            play = intent.getStringExtra("state");
            if (play.equals("pause")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
            if (play.equals("playing")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_pause);
                setAnimation(true);
            }
            if (play.equals("stop")) {
                ThemeUtil.setImageResource(pauseBtn, R.drawable.video_player_play);
                setAnimation(false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) handler.sendEmptyMessage(STATE_PAUSE);
        if (live_video_play_layout != null) {
            live_video_play_layout.onDestroy();
            live_video_play_layout = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(receiver);
        }

        if (telReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
        }

        if (stateReceiver != null) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        }
        if (isAudio && !Util.isWifiActive(mContext) && AudioService.playing) {
            showToast(mContext.getString(R.string.audio_playing_tip), 100);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (animator != null) {
            animator = null;
        }
        anim_top_in = null;
        anim_bottom_in = null;
        anim_bottom_out = null;
        anim_top_out = null;
        if(mFuture != null){
            ThreadPoolUtil.releaseThreadPool(mFuture);
            mFuture = null;
        }
        EventUtil.getInstance().unregister(this);
        System.gc();
    }

    /**
     * Runs on a pool thread and grants the "live" credit on the UI thread. The context it gets
     * must be an Activity, because of the cast.
     */
    private class MyTimeTask implements Runnable {
        private Context context;

        private MyTimeTask(Context mContext) {
            this.context = mContext;
        }

        @Override
        public void run() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CCMemberCreditUtil.creditOpration("live", null);
                }
            });
        }
    }
}
