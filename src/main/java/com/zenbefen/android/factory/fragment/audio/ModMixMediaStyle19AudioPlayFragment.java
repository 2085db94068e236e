/*
 * Shows a live audio channel with a rotating logo, a play/pause button, a seek bar, a row of
 * column tabs (chat, topic, anchor, channel, program) and a program sheet that slides up. The view
 * is built first, then the channel detail request runs; its success handler requests today's
 * programs and picks the program to play. Playback runs in AudioService, driven by PlayHandler
 * messages. The shared playState string is written by the handler, the broadcast receivers,
 * onResume and the event handler, and playAudio and updateTrackInfo read it to choose pause,
 * resume or a fresh start and to set the icon. Event-bus actions switch the program or the whole
 * channel, which clears the child pages and reloads the channel detail.
 */
package com.zenbefen.android.factory.fragment.audio;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.bean.VodBean;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19ChannelFragment;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19ProgramListFragment;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.service.AudioService;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.ui.views.NoDragSeekBar;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.ScreenUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.ImageLoaderUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.floatwindow.FloatWindowService;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.ViewPagerHelper;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.zenbefen.android.factory.views.tab.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.statistics.bean.StatsContentType;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.DataConvertUtil;
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ScreenUtils;
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Handles clicks for the whole-program button, the play/pause icon, the sheet's close icon and the
 * failure retry text in one onClick by view id.
 */
public class ModMixMediaStyle19AudioPlayFragment extends BaseSimpleFragment implements View.OnClickListener {

    private LinearLayout tabContainer;
    private ImageView ivChannelLogo;
    private TextView tvPlayingAudioName;
    private LinearLayout llWholeProgram;
    private ImageView ivAudioPlayState;
    private LinearLayout seekBarLayout;
    private TextView curTime, endTime;
    private NoDragSeekBar seekBar;

    private ViewPager viewPager;
    private MagicIndicator magicIndicator;

    /**
     * Starts as the "id" argument, is replaced by the id returned in the channel detail, and is
     * replaced again by the channel-change event; the program, chat and statistics requests all
     * use whatever value it holds at that moment.
     */
    private String currentChannelId;
    private String nodeId;
    private MixMediaChannelBean currentMixMediaChannelBean;
    private PlayBean currentPlayBean;
    /**
     * Set only in onResume, from the "vod_play_url" preference, when the stored state is play,
     * playing or pause; getAudioProgramInfo and playAudio compare program URLs with it so that a
     * stream that is already being served is not restarted.
     */
    private String curServingUrl;
    //直播流的stats
    private CloudStatisticsShareBean statisticsShareBean;
    //栏目配置，格式如 chat=聊天;topic=话题;anchor=主播;channel=频道
    private String radioColunmStyle;

    private List<HashMap<String, String>> tagsMap;
    private List<Fragment> fragments;
    private HashMap<String, Fragment> tagsFragment;
    /**
     * Index of the column tab shown first; defaults to the second tab and is overridden by a
     * "selectIdx=N" entry in radioColunmStyle.
     */
    private int selectIndex = 1;

    /**
     * 播放器状态
     */
    private static final int STATE_PLAY = 0;
    /**
     * The three state constants are PlayHandler message codes. playAudio maps play or playing to
     * STATE_PAUSE, pause to STATE_PLAYING, and any other state to STATE_PLAY.
     */
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSE = 2;

    private PlayCompletionBroadCastReceiver playreceiver;
    private TelephoneBroadcastReceiver telReceiver;
    private MediaStateBroadcastReceiver stateReceiver;
    private AudioProgressBroadCastReceiver prgReceiver;
    private PlayHandler handler;
    private ScheduledExecutorService mScheduledExecutorService;
    /**
     * One of "play", "playing", "pause", "stop" or empty; empty means nothing has started, so the
     * next playAudio call sends STATE_PLAY with the current URL.
     */
    private String playState;
    /**
     * Last position reported by the progress broadcast; onStop sends it with the live disconnect
     * statistics.
     */
    private long auidoCurPosition;

    //标识是否需要显示全部节目列表
    private boolean showAllAudioProgram = true;
    private ImageView ivClose;
    private ViewPager audioProgramListViewPager;
    private LinearLayout layoutAudioProgram;

    private List<ModMixMediaStyle19AudioProgramFragment> audioProgramListFragmentList;
    /**
     * Bumped on each rebuild of the program pager and shifted into the high 32 bits of the item
     * ids, so FragmentPagerAdapter, which looks up cached fragments by item id, does not hand back
     * a day page from a previous channel.
     */
    private int programPagerVersion;
    private MagicIndicator magicProgramDateIndicator;
    /**
     * Upper limit of date tabs that share the screen width; with more dates the tab row scrolls.
     */
    private static final int SHOW_PROGRAM_TAB_NUM = 5;
    /**
     * Least number of date tabs, even when the channel's save_time covers fewer days.
     */
    private static final int MIN_PROGRAM_DATE_NUM = 3;

    private LinearLayout llAudioProgramDate;
    private RelativeLayout rlPlaceHolder;
    private ObjectAnimator mRotateAnim;
    private RelativeLayout rlContent;


    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    /**
     * The init calls run in an order the code depends on. The arguments are read before
     * initViewPager puts them into the child bundles. initView runs before initListener and
     * initAnim, which use its views. initTags fills tagsMap before initIndicator and initViewPager
     * read it. The handler exists before the channel request, whose callbacks post messages to it.
     */
    @Override
    protected View getContentView(LayoutInflater inflater) {
        mContentView = inflater.inflate(R.layout.mix_media_style_19_video_play_fragment, null);
        registerEventBus();
        getCurrentChannelId();
        initView();
        initBaseViews(mContentView);
        initListener();
        initTags();
        initIndicator();
        initViewPager();
        initReceiver();
        initAnim();
        handler = new PlayHandler(this);
        getAudioChannelInfo(currentChannelId);
        return mContentView;
    }

    /**
     * Undoes the registrations made in getContentView: the event bus subscription and the four
     * local broadcast receivers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        unRegisterReceiver();
    }

    /**
     * Without arguments both currentChannelId and nodeId stay null.
     */
    private void getCurrentChannelId() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        currentChannelId = bundle.getString("id");
        nodeId = bundle.getString("node_id");
    }

    /**
     * radioColunmStyle defaults to an empty string, so initTags then falls back to the four
     * default columns.
     */
    @Override
    protected void getModuleData() {
        super.getModuleData();
        radioColunmStyle = ConfigureUtils.getMultiValue(module_data, "attrs/radioColunmStyle", "");
        showAllAudioProgram = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/showAllAudioProgram", "1"), true);
    }

    /**
     * Finds the views that later steps need. The seek bar stays disabled at zero until a non-live
     * program is set up in playAudio or updateTrackInfo.
     */
    private void initView() {
        rlContent = (RelativeLayout) mContentView.findViewById(R.id.rl_content);

        ConstraintLayout constraintLayout = (ConstraintLayout) mContentView.findViewById(R.id.layout_audio);
        seekBarLayout = (LinearLayout) mContentView.findViewById(R.id.mix_media_19_seek_layout);
        curTime = (TextView) mContentView.findViewById(R.id.cur_time);
        endTime = (TextView) mContentView.findViewById(R.id.end_time);
        seekBar = (NoDragSeekBar) mContentView.findViewById(R.id.seek_bar);
        seekBar.setEnabled(false);
        seekBar.setProgress(0);
        String progressNotPlayColor = ConfigureUtils.getMultiValue(module_data, "attrs/progressNotPlayColor", "#DCDCDC");
        String progressPlayedColor = ConfigureUtils.getMultiValue(module_data, "attrs/progressPlayedColor", "#ffdce7");
        // The colors come from module configuration; Color.parseColor throws
        // IllegalArgumentException for a malformed value.
        VideoPlayerUtil.setSeekBarColor(seekBar, Color.parseColor(progressPlayedColor), Color.parseColor(progressNotPlayColor));
        Util.setVisibility(constraintLayout, View.VISIBLE);

        ivChannelLogo = (ImageView) mContentView.findViewById(R.id.iv_channel_logo);
        ivAudioPlayState = (ImageView) mContentView.findViewById(R.id.iv_audio_play_state);
        tvPlayingAudioName = (TextView) mContentView.findViewById(R.id.tv_playing_audio_name);
        llWholeProgram = (LinearLayout) mContentView.findViewById(R.id.ll_whole_program);
        tabContainer = mContentView.findViewById(R.id.ll_tab_container);
        viewPager = mContentView.findViewById(R.id.vp_video_play);
        layoutAudioProgram = (LinearLayout) mContentView.findViewById(R.id.layout_audio_program);
        llAudioProgramDate = (LinearLayout) mContentView.findViewById(R.id.ll_audio_program_date);
        rlPlaceHolder = (RelativeLayout) mContentView.findViewById(R.id.rl_place_holder);
        ivClose = (ImageView) mContentView.findViewById(R.id.iv_close);
        audioProgramListViewPager = (ViewPager) mContentView.findViewById(R.id.vp_audio_program_list);
        // The program sheet stays hidden until the whole-program button runs the slide-in
        // animation.
        Util.setVisibility(layoutAudioProgram, View.GONE);
    }

    private void initListener() {
        llWholeProgram.setOnClickListener(this);
        ivAudioPlayState.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        mFailureRetryText.setOnClickListener(this);

        // Seeking happens only when the thumb is released: the progress value, which the progress
        // receiver fills in as a percentage of the total, goes out as a "<package>.seekBar" local
        // broadcast.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intent intent = new Intent(mContext.getPackageName() + ".seekBar");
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
    }

    /**
     * Makes the bar transparent with a white back icon and adds a share icon under menu id 3,
     * which onMenuClick routes to share().
     */
    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setTitle("");

        int padding = SizeUtils.dp2px(12);
        ImageView share = new ImageView(mContext);
        share.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(share, R.drawable.mix_media_19_icon_share);
        actionBar.addMenu(3, share);
    }

    /**
     * Parses radioColunmStyle as "key=name" pairs separated by ";". For
     * "chat=聊天;selectIdx=0;program=节目单" the result is tagsMap [chat, program] and selectIndex 0.
     * Items that do not split into exactly two parts are skipped, and the list is cleared first so
     * repeated calls do not stack tabs.
     */
    private void initTags() {
        if (tagsMap == null) {
            tagsMap = new ArrayList<>();
        } else {
            tagsMap.clear();
        }
        //栏目配置，格式如 chat=聊天;topic=话题;anchor=主播;channel=频道
        if (!TextUtils.isEmpty(radioColunmStyle)) {
            String[] columns = radioColunmStyle.split(";");
            for (String item : columns) {
                String[] tag = item.split("=");
                if (tag.length == 2) {
                    // Any item whose text contains selectIdx is taken as the start index, not as a
                    // tab.
                    if (item.contains("selectIdx")) {
                        selectIndex = ConvertUtils.toInt(tag[1]);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("key", tag[0]);
                        map.put("name", tag[1]);
                        tagsMap.add(map);
                    }
                }
            }
        }
        //未配置栏目时使用默认栏目
        if (tagsMap.size() == 0) {
            // With nothing configured there are four columns, chat, topic, anchor and channel,
            // with their enum titles; the program column appears only when it is configured.
            HashMap<String, String> map1 = new HashMap<>();
            map1.put("key", ColumnTags.CHAT.getKey());
            map1.put("name", ColumnTags.CHAT.getName());
            tagsMap.add(map1);

            HashMap<String, String> map2 = new HashMap<>();
            map2.put("key", ColumnTags.TOPIC.getKey());
            map2.put("name", ColumnTags.TOPIC.getName());
            tagsMap.add(map2);

            HashMap<String, String> map6 = new HashMap<>();
            map6.put("key", ColumnTags.ANCHOR.getKey());
            map6.put("name", ColumnTags.ANCHOR.getName());
            tagsMap.add(map6);

            HashMap<String, String> map7 = new HashMap<>();
            map7.put("key", ColumnTags.CHANNEL.getKey());
            map7.put("name", ColumnTags.CHANNEL.getName());
            tagsMap.add(map7);
        }
        if (radioColunmStyle.contains("program")) {
            llWholeProgram.setVisibility(View.GONE);
        } else {
            llWholeProgram.setVisibility(View.VISIBLE);
        }
        // Runs last, so showAllAudioProgram overrides the program-column check above.
        Util.setVisibility(llWholeProgram, showAllAudioProgram ? View.VISIBLE : View.GONE);
    }

    /**
     * Each of these lookups returns null when no column fragments were built or when that column
     * is not configured, so callers check for null before casting.
     */
    private Fragment getChatFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.CHAT.getKey());
        }
        return null;
    }

    private Fragment getTopicFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.TOPIC.getKey());
        }
        return null;
    }

    private Fragment getZhuboFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.ANCHOR.getKey());
        }
        return null;
    }

    private Fragment getChannelFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.CHANNEL.getKey());
        }
        return null;
    }

    /**
     * Builds the column tab row. Adjust mode spreads the titles across the width, a title click
     * pages viewPager, and the page listener in initViewPager moves the indicator back.
     */
    private void initIndicator() {

        magicIndicator = new MagicIndicator(mContext);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tagsMap != null ? tagsMap.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setNormalColor(Util.getColor(mContext, R.color.mix_media_style_19_color_title));
                pagerTitleView.setSelectedColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                pagerTitleView.setTextSize(15);
                if (index < tagsMap.size()) {
                    pagerTitleView.setText(tagsMap.get(index).get("name"));
                }
                // The captured index matches the page position because initViewPager adds
                // fragments in tagsMap order; a key without a fragment type would break that
                // match.
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index, true);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setLineWidth(SizeUtils.dp2px(13));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        tabContainer.addView(magicIndicator);
    }

    /**
     * Creates one child fragment per recognised column key, in tag order, and records it in
     * tagsFragment under its key so the pass and get helpers can find it by column. If a key
     * repeats, a second fragment is added and the map keeps the last one.
     */
    private void initViewPager() {
        fragments = new ArrayList<>();
        tagsFragment = new HashMap<>();
        // A single Bundle with the channel id, sign and node id is given to every column fragment
        // as its arguments.
        Bundle bundle = new Bundle();
        bundle.putString("id", currentChannelId);
        bundle.putString("sign", sign);
        bundle.putString("node_id", nodeId);
        if (tagsMap != null && tagsMap.size() > 0) {
            for (HashMap<String, String> item : tagsMap) {
                String key = item.get("key");
                if (TextUtils.equals(key, ColumnTags.CHAT.getKey())) {
                    ModMixMediaStyle19ChatFragment chatFragment = new ModMixMediaStyle19ChatFragment();
                    chatFragment.setArguments(bundle);
                    fragments.add(chatFragment);
                    tagsFragment.put(key, chatFragment);
                } else if (TextUtils.equals(key, ColumnTags.TOPIC.getKey())) {
                    ModMixMediaStyle19TopicFragment topicFragment = new ModMixMediaStyle19TopicFragment();
                    topicFragment.setArguments(bundle);
                    fragments.add(topicFragment);
                    tagsFragment.put(key, topicFragment);
                } else if (TextUtils.equals(key, ColumnTags.ANCHOR.getKey())) {
                    ModMixMediaStyle19ZhuboFragment zhuboFragment = new ModMixMediaStyle19ZhuboFragment();
                    zhuboFragment.setArguments(bundle);
                    fragments.add(zhuboFragment);
                    tagsFragment.put(key, zhuboFragment);
                } else if (TextUtils.equals(key, ColumnTags.CHANNEL.getKey())) {
                    ModMixMediaStyle19ChannelFragment channelFragment = new ModMixMediaStyle19ChannelFragment();
                    channelFragment.setArguments(bundle);
                    fragments.add(channelFragment);
                    tagsFragment.put(key, channelFragment);
                } else if (TextUtils.equals(key, ColumnTags.PROGRAM.getKey())) {
                    ModMixMediaStyle19ProgramListFragment programFragment = new ModMixMediaStyle19ProgramListFragment();
                    programFragment.setArguments(bundle);
                    fragments.add(programFragment);
                    tagsFragment.put(key, programFragment);
                }
            }
        }
        // Returns the instances built above and does not create fragments on demand.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = fragments.get(position);
                return fragment;
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });

        // Forwards scroll and selection to the tab indicator so it follows swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        //保留3个子页面
        viewPager.setOffscreenPageLimit(3);
        // Three offscreen pages on each side keep up to seven column pages alive, so the default
        // four are all retained. ViewPager clamps a selectIndex that is out of range to the last
        // page.
        viewPager.setCurrentItem(selectIndex);
    }

    /**
     * Rebuilds the date tab row for the program sheet; the old indicator is removed first because
     * this runs again on every channel load.
     */
    private void initProgramDateIndicator(final List<String> dateList) {
        if (llAudioProgramDate != null && llAudioProgramDate.getChildCount() != 0) {
            llAudioProgramDate.removeAllViews();
        }
        magicProgramDateIndicator = new MagicIndicator(mContext);

        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // The selected date tab scrolls to a quarter of the row width instead of the centre.
        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return dateList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setNormalColor(Util.getColor(mContext, R.color.mix_media_style_19_color_title));
                pagerTitleView.setSelectedColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                pagerTitleView.setTextSize(15);
                pagerTitleView.setGravity(Gravity.CENTER);
                // Each tab gets an equal share of the screen width minus 40dp, with at most five
                // tabs sharing it. For a 1080px screen at 3x density: (1080 - 120) / 5 = 192px for
                // seven dates, or 320px each for three dates.
                int tabNum = Math.min(getCount(), SHOW_PROGRAM_TAB_NUM);
                pagerTitleView.setWidth((ScreenUtils.getScreenWidth() - Util.dip2px(40)) / tabNum);
                pagerTitleView.setText(dateList.get(index));
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        audioProgramListViewPager.setCurrentItem(index, true);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                indicator.setLineWidth(SizeUtils.dp2px(13));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                indicator.setLineHeight(SizeUtils.dp2px(2));
                return indicator;
            }
        });
        magicProgramDateIndicator.setNavigator(commonNavigator);
        // Binds the date indicator to the program ViewPager, which must already be set up in the
        // layout; initProgramListViewPager fills its adapter afterwards.
        ViewPagerHelper.bind(magicProgramDateIndicator, audioProgramListViewPager, null);
        llAudioProgramDate.addView(magicProgramDateIndicator);
    }

    /**
     * Builds one program page per date. Each page carries its index, which the playing-item event
     * uses to find the other pages, plus the channel id and a day offset.
     */
    private void initProgramListViewPager(List<String> dateList) {
        audioProgramListFragmentList = new ArrayList<>();
        for (int i = 0; i < dateList.size(); i++) {
            Bundle bundle = new Bundle();
            bundle.putString("sign", sign);
            ModMixMediaStyle19AudioProgramFragment fragment = new ModMixMediaStyle19AudioProgramFragment();
            fragment.setArguments(bundle);
            //索引值，0表示第一个 fragment
            fragment.setFragmentIndex(i);
            fragment.setChannelId(currentChannelId);
            //接口请求的日期与dateList一一对应
            fragment.setZone(i + 2 - dateList.size());
            audioProgramListFragmentList.add(fragment);
        }

        // The page list is rebuilt even when the fragment is detached, but the adapter is only
        // replaced while attached, because getChildFragmentManager needs a host.
        if (!isAdded()) {
            return;
        }
        programPagerVersion++;
        // Example: on the second build the version is 2, so item ids are 0x200000000 + position
        // and none matches a tag from the first build.
        final long itemIdBase = ((long) programPagerVersion) << 32;
        audioProgramListViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return audioProgramListFragmentList.get(position);
            }

            @Override
            public long getItemId(int position) {
                return itemIdBase + position;
            }

            @Override
            public int getCount() {
                return audioProgramListFragmentList.size();
            }
        });

        // Mirrors page changes into the date indicator through the field, so it follows whichever
        // indicator was built last.
        audioProgramListViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicProgramDateIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicProgramDateIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicProgramDateIndicator.onPageScrollStateChanged(state);
            }
        });
    }

    /**
     * Builds the date labels from oldest to newest. Hours of replay (save_time) become days, with
     * at least three. For save_time "120" there are 5 days and the labels are [now-3 days, now-2
     * days, 昨天, 今天, 明天] (yesterday, today, tomorrow); older dates use "MM-dd". A null channel
     * gives an empty list.
     */
    private List<String> initProgramDateList(MixMediaChannelBean channelBean) {
        ArrayList<String> arrayList = new ArrayList<>();
        if (channelBean == null) {
            return arrayList;
        }
        // Integer division drops partial days, for example 50 hours gives 2 days, which the
        // minimum then raises to 3.
        int days = ConvertUtils.toInt(channelBean.getSave_time()) / 24;
        int tabNum = Math.max(days, MIN_PROGRAM_DATE_NUM);
        for (int i = tabNum - 1; i >= 0; i--) {
            if (i == 0) {
                arrayList.add("明天");
            } else if (i == 1) {
                arrayList.add("今天");
            } else if (i == 2) {
                arrayList.add("昨天");
            } else {
                // Label i is i-1 days in the past because index 0 is tomorrow; the 24L forces long
                // arithmetic so the millisecond offset cannot overflow int.
                String timeMillis2String = DataConvertUtil.timestampToString(System.currentTimeMillis() - (i - 1) * 24L * 60 * 60 * 1000, "MM-dd");
                arrayList.add(timeMillis2String);
            }
        }
        return arrayList;
    }

    /**
     * Builds the date row and the pages from the same list so that tab i and page i refer to the
     * same day.
     */
    private void initProgramView(MixMediaChannelBean channelBean) {
        List<String> dateList = initProgramDateList(channelBean);
        initProgramDateIndicator(dateList);
        initProgramListViewPager(dateList);
        // Index size-2 is the 今天 page, whose zone is 0, which matches the zone the playing program
        // is requested with.
        audioProgramListViewPager.setCurrentItem(dateList.size() - 2);
    }

    /**
     * Registers four local receivers whose actions carry the package name as a prefix: completion,
     * progress, media state and telephone. They are all in one try, so an exception leaves the
     * later ones unregistered.
     */
    private void initReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter(mContext.getPackageName()
                    + ".complete");
            playreceiver = new PlayCompletionBroadCastReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(playreceiver,
                    intentFilter);
            IntentFilter progressFilter = new IntentFilter(mContext.getPackageName()
                    + ".progress");
            prgReceiver = new AudioProgressBroadCastReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(prgReceiver,
                    progressFilter);

            IntentFilter stateFilter = new IntentFilter(mContext.getPackageName()
                    + ".media.state");
            stateReceiver = new MediaStateBroadcastReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(stateReceiver,
                    stateFilter);

            IntentFilter telFilter = new IntentFilter(mContext.getPackageName() + ".telephone");
            telReceiver = new TelephoneBroadcastReceiver();
            LocalBroadcastManager.getInstance(mContext).registerReceiver(telReceiver, telFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of initReceiver, called from onDestroy.
     */
    private void unRegisterReceiver() {
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(playreceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(prgReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(stateReceiver);
        LocalBroadcastManager.getInstance(mContext).unregisterReceiver(telReceiver);
    }

    /**
     * Requests the channel detail for channelId. An invalid or empty response, or a network error,
     * shows the failure view, whose retry text calls this method again. On success only the first
     * channel is used.
     */
    private void getAudioChannelInfo(String channelId) {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channelId;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }
                List<MixMediaChannelBean> channelBeans = MixMediaJsonParse.getChannelData(response);
                if (ListUtils.isEmpty(channelBeans)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }
                // Fires only after validation and parsing succeed, so the content replaces the
                // loading or failure state just when there is channel data.
                showContentView(false, rlContent);
                // 获取当前频道信息
                MixMediaChannelBean mixMediaChannelBean = channelBeans.get(0);
                // The channel fields are set before getAudioProgramInfo, because its request URL
                // and its showProgramInfo call read them.
                if (mixMediaChannelBean != null) {
                    // The server's id replaces the requested one, so the program request and the
                    // program pages use it.
                    currentChannelId = mixMediaChannelBean.getId();
                    currentMixMediaChannelBean = mixMediaChannelBean;
                    // 传递频道信息，获取当前节目信息
                    getAudioProgramInfo();
                    // 展示频道信息
                    showChannelInfo(mixMediaChannelBean);
                    //展示节目列表ViewPager
                    initProgramView(mixMediaChannelBean);
                    //传递频道信息
                    passChannelBeanToChat(mixMediaChannelBean);
                    // 设置节目单回看时间
                    setSaveTimeToProgram(mixMediaChannelBean.getSave_time());
                    // Hands the channel title and logo (falling back to the square logo) to
                    // FloatViewUtil.saveMusic2DBTask.
                    saveSharePre();
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
                showLoadingFailureContainer(false, rlContent);
            }
        });
    }

    /**
     * Fetches today's programs (zone 0) for currentChannelId, picks the one to play, starts it
     * through playAudio, and updates the title, the topic column and the statistics. Errors are
     * ignored and the previous program stays.
     */
    private void getAudioProgramInfo() {
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + currentChannelId + "&zone=0";
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String response) {
                if (!ValidateHelper.isValidData(mContext, response)) {
                    return;
                }
                ArrayList<PlayBean> list = MixMediaJsonParse.parseProgramData(response);
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                // List order decides the result: each item is first matched against the URL
                // already being served and then tested for being live, and the first item that
                // passes either test wins. A match on the served URL keeps playState so the stream
                // is not restarted; a live match clears playState so that playAudio starts it.
                for (PlayBean playBean : list) {
                    String playUrl = playBean == null ? "" : playBean.getM3u8();
                    // isSameM3u8 ignores a trailing "?_upt" parameter when it compares URLs.
                    if (!TextUtils.isEmpty(curServingUrl) && isSameM3u8(playUrl, curServingUrl)) {
                        currentPlayBean = playBean;
                        break;
                    }
                    if (playBean != null && playBean.isLive()) {
                        currentPlayBean = playBean;
                        playState = "";
                        break;
                    }
                }
                // If nothing matched, currentPlayBean keeps its earlier value, which after a
                // channel switch can still be the previous channel's program.
                if (currentPlayBean != null) {
                    playAudio(false);
                    showProgramInfo(currentMixMediaChannelBean, currentPlayBean);
                    passPlayBeanToTopic(currentPlayBean);
                    // Sent sticky with the chosen program on the "action_refresh_topic" action.
                    EventUtil.getInstance().postSticky("action_refresh_topic", currentPlayBean);
                }
                //更新直播统计信息
                statisticsShareBean = getLiveCloudBean(currentPlayBean);
                // Restarts the live statistics task for the chosen program; the bean is null when
                // no program was found.
                onStatisticsAction();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String err) {
            }
        });
    }

    /**
     * Forwards the channel's save_time to the program column; it does nothing when the value is
     * empty or that column is not configured.
     */
    private void setSaveTimeToProgram(String saveTimeStr) {
        if (TextUtils.isEmpty(saveTimeStr)) {
            return;
        }
        ModMixMediaStyle19ProgramListFragment programListFragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
        if (programListFragment == null) {
            return;
        }
        programListFragment.resetDateRecyclerView(saveTimeStr);
    }

    /**
     * Returns the program column fragment, or null when that column is absent.
     */
    private Fragment getProgramListFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.PROGRAM.getKey());
        }
        return null;
    }

    /**
     * Gives the chosen program to the topic column; it returns early when there are no columns or
     * no topic column.
     */
    private void passPlayBeanToTopic(PlayBean playBean) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        ModMixMediaStyle19TopicFragment topicFragment = (ModMixMediaStyle19TopicFragment) tagsFragment.get(ColumnTags.TOPIC.getKey());
        if (topicFragment == null) {
            return;
        }
        topicFragment.setPlayBean(playBean);
    }

    /**
     * Points the anchor column at the channel and program ids and then refreshes it. Both callers
     * of showProgramInfo pass a program that is not null.
     */
    private void passProgramInfoToZhubo(MixMediaChannelBean channelBean, PlayBean playBean) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        ModMixMediaStyle19ZhuboFragment zhuboFragment = (ModMixMediaStyle19ZhuboFragment) getZhuboFragment();
        if (zhuboFragment == null || channelBean == null) {
            return;
        }
        zhuboFragment.setChannelId(channelBean.getId(), playBean.getId());
        zhuboFragment.refresh();
    }

    /**
     * Gives the channel bean to the chat column when that column exists.
     */
    private void passChannelBeanToChat(MixMediaChannelBean channelBean) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }
        ModMixMediaStyle19ChatFragment chatFragment = (ModMixMediaStyle19ChatFragment) getChatFragment();
        if (chatFragment == null) {
            return;
        }
        chatFragment.setChannelBean(channelBean);
    }

    /**
     * Spins the channel logo a full turn every 20 s at constant speed, repeating without end; the
     * -1 to 359 range keeps each loop one full turn.
     */
    private void initAnim() {
        mRotateAnim = ObjectAnimator.ofFloat(ivChannelLogo, "rotation", -1f, 359f);
        mRotateAnim.setDuration(20 * 1000);
        mRotateAnim.setInterpolator(new LinearInterpolator());
        mRotateAnim.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnim.setRepeatMode(ValueAnimator.RESTART);
    }

    /**
     * Rebuilds the animator if needed before starting it.
     */
    private void startAnim() {
        if (mRotateAnim == null) {
            initAnim();
        }
        if (mRotateAnim != null) {
            mRotateAnim.start();
        }
    }

    /**
     * cancel leaves the logo at its current angle and does not reset it.
     */
    private void stopAnim() {
        if (mRotateAnim != null) {
            mRotateAnim.cancel();
        }
    }

    /**
     * Slides the program sheet vertically over 350 ms. Opening passes (screenHeight, 0): the sheet
     * is placed below the screen, made visible, moved up, and the placeholder is dimmed when it
     * arrives. Closing passes (0, screenHeight): the dim is cleared at once and the sheet is
     * hidden when it gets to the bottom.
     */
    private void initTranslationAnim(final int from, final int end) {
        if (end == 0) {
            layoutAudioProgram.setY(ScreenUtil.getScreenHeight(mContext));
            Util.setVisibility(layoutAudioProgram, View.VISIBLE);
        }
        // The dim is cleared before either slide, so it is off during the motion and comes back
        // only when an opening slide ends.
        rlPlaceHolder.setBackgroundColor(Util.getColor(mContext, R.color.transparent));
        ObjectAnimator rollAnim = ObjectAnimator.ofFloat(layoutAudioProgram, "translationY", from, end);
        rollAnim.setDuration(350);
        rollAnim.setInterpolator(new LinearInterpolator());
        rollAnim.setRepeatCount(0);
        rollAnim.start();
        rollAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (end == 0) {
                    rlPlaceHolder.setBackgroundColor(Color.parseColor("#66000000"));
                }
                if (from == 0) {
                    Util.setVisibility(layoutAudioProgram, View.GONE);
                }
            }
        });
    }

    /**
     * Brings the views in line with currentPlayBean and playState after each handler message and
     * each media state broadcast: the seek bar shows only for non-live programs, the URL is saved,
     * the title is refreshed, and the icon and spin follow playState.
     */
    private void updateTrackInfo() {
        if (currentPlayBean == null) {
            return;
        }
        if (currentPlayBean.isLive()) {
            seekBarLayout.setVisibility(View.GONE);
            seekBar.setEnabled(false);
        } else {
            seekBarLayout.setVisibility(View.VISIBLE);
            seekBar.setEnabled(true);
        }
        // Saved under "vod_play_url", the same key that onResume reads back into curServingUrl.
        saveAudioUrl(currentPlayBean.getM3u8());
        showProgramInfo(currentMixMediaChannelBean, currentPlayBean);
        if ("play".equals(playState) || "playing".equals(playState)) {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_pause);
            startAnim();
        } else {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            // When pausing while the logo spins, the animator is cancelled and its range is reset
            // to start from the current angle. Example: stopped at 179, the next start runs 179 to
            // 539, so the logo resumes where it stopped.
            if (mRotateAnim != null && mRotateAnim.isRunning()) {
                mRotateAnim.cancel();
                //保存当前的rotation
                float lastRotation = (float) mRotateAnim.getAnimatedValue();
                mRotateAnim.setFloatValues(lastRotation, lastRotation + 360f);
            }
        }
    }

    /**
     * Loads the channel logo, or the square logo when the main one is empty, into the rotating
     * image.
     */
    private void showChannelInfo(MixMediaChannelBean channelBean) {
        if (channelBean == null) {
            return;
        }
        String logo = channelBean.getLogo();
        String logoSquare = channelBean.getLogo_square();
        String logoUrl = TextUtils.isEmpty(logo) ? logoSquare : logo;
        ImageLoaderUtil.loadingImg(mContext, logoUrl, ivChannelLogo);
    }

    /**
     * Shows "channel--program", with an empty side when a bean is null, then passes both beans on
     * to the anchor column.
     */
    private void showProgramInfo(MixMediaChannelBean channelBean, PlayBean playBean) {
        String channelName = channelBean != null ? channelBean.getName() : "";
        String programName = playBean != null ? playBean.getTitle() : "";
        Util.setText(tvPlayingAudioName, channelName + "--" + programName);
        passProgramInfoToZhubo(channelBean, playBean);
    }

    /**
     * Starts, pauses or resumes playback of currentPlayBean. An automatic call (isUserClick false)
     * returns when the URL matches the one already served, so reopening the screen does not
     * restart a running stream. A tap always toggles: while playing it pauses; when paused it
     * resumes; in any other state it starts the URL, unless the URL is empty.
     */
    private void playAudio(boolean isUserClick) {
        if (currentPlayBean != null) {
            if (currentPlayBean.isLive()) {
                seekBarLayout.setVisibility(View.GONE);
                seekBar.setEnabled(false);
            } else {
                seekBarLayout.setVisibility(View.VISIBLE);
                seekBar.setEnabled(true);
            }
        }
        String playUrl = currentPlayBean == null ? "" : currentPlayBean.getM3u8();
        // An empty URL, when no program is chosen, matches only an empty curServingUrl;
        // TextUtils.equals treats two nulls as equal but not null and "".
        if (!isUserClick && isSameM3u8(playUrl, curServingUrl)) {
            return;
        }
        // The URL is stored before the message is sent, so the preference already holds the stream
        // that is about to play or pause.
        saveAudioUrl(playUrl);
        // Example: playState "pause" and a tap send STATE_PLAYING, the service resumes, and the
        // handler sets playState to "playing".
        if ("play".equals(playState) || "playing".equals(playState)) {
            handler.sendEmptyMessage(STATE_PAUSE);
        } else if ("pause".equals(playState)) {
            handler.sendEmptyMessage(STATE_PLAYING);
        } else {
            if (!TextUtils.isEmpty(playUrl)) {
                handler.sendEmptyMessage(STATE_PLAY);
            }
        }
    }

    /**
     * Routes clicks by view id: open the program sheet, toggle playback, close the sheet, or retry
     * the channel load.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.ll_whole_program) {
            initTranslationAnim(ScreenUtil.getScreenHeight(mContext), 0);
            // onEventMainThread handles this same action; there a bean whose id equals the current
            // program's id changes nothing.
            EventUtil.getInstance().postSticky("action_play_audio_program", currentPlayBean);
        } else if (i == R.id.iv_audio_play_state) {
            playAudio(true);
        } else if (i == R.id.iv_close) {
            initTranslationAnim(0, ScreenUtil.getScreenHeight(mContext));
        } else if (i == R.id.failure_retry_text) {
            // Shows progress over the content area and repeats the channel request with the
            // current id.
            showProgressView(false, rlContent);
            getAudioChannelInfo(currentChannelId);
        }
    }

    /**
     * Builds the share bundle for the current channel and program and opens the share screen. The
     * title uses the configured prefix when there is one. The link is the H5 live page under the
     * default share domain when one is set; otherwise it is the channel's content URL with
     * out-link and channel_id parameters.
     */
    private void share() {
        String prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String suffix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = currentPlayBean != null ? currentPlayBean.getTitle() : "";
        String shareUrl = "";
        String shareImgUrl = "";
        if (currentMixMediaChannelBean != null) {
            shareUrl = currentMixMediaChannelBean.getContent_url();
            String logo = currentMixMediaChannelBean.getLogo();
            String logoSquare = currentMixMediaChannelBean.getLogo_square();
            shareImgUrl = TextUtils.isEmpty(logo) ? logoSquare : logo;
        }
        // With no prefix the title is "直播分享: <program> 正在热播"; with one it is "<prefix> <program>".
        String shareTitle = "直播分享: " + title + " 正在热播";
        if (!TextUtils.isEmpty(prefix)) {
            shareTitle = prefix + " " + title;
        }
        //配置了默认分享域名时使用H5直播页地址
        String LiveUrl = "";
        Bundle mBundle = new Bundle();
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            LiveUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + currentChannelId;
        } else {
            // Chooses "&" or "?" from whether the content URL already has a query; for example
            // "x?a=1" becomes "x?a=1&_hgOutLink=live/livedetail&channel_id=<id>".
            if (shareUrl.contains("?")) {
                LiveUrl = shareUrl + "&_hgOutLink=live/livedetail"
                        + "&channel_id=" + currentChannelId;
            } else {
                LiveUrl = shareUrl + "?_hgOutLink=live/livedetail"
                        + "&channel_id=" + currentChannelId;
            }
        }
        mBundle.putString("pic_url", shareImgUrl);
        mBundle.putString("module", "common");
        if (!TextUtils.isEmpty(suffix)) {
            mBundle.putString("share_from", suffix);
        }
        mBundle.putString("title", shareTitle);
        mBundle.putString("content_url", LiveUrl);
        // The suffix is added as share_from only when it is configured.
        Go2Util.goShareActivity(mContext, sign, mBundle, null);
    }

    /**
     * Clears every day page in the program sheet; it does nothing before the first channel load
     * builds the list.
     */
    private void clearProgramFragmentData() {
        if (audioProgramListFragmentList == null) {
            return;
        }
        for (ModMixMediaStyle19AudioProgramFragment programFragment : audioProgramListFragmentList) {
            programFragment.clearData();
        }
    }

    /**
     * Menu id 3 is the share icon added in initActionBar.
     */
    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        if (menuId == 3) {
            share();
        }
    }

    /**
     * Handles three bus actions: picking a program to play, a program item tapped in one day page,
     * and switching to another channel.
     */
    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        switch (eventBean.action) {
            case "action_play_program":
            case "action_play_audio_program":
                PlayBean playBean = (PlayBean) eventBean.object;
                // A null pick, or picking the program that is already current, does nothing. Any
                // other pick clears playState so the handler starts a new stream.
                if (playBean == null || currentPlayBean != null && playBean.getId().equals(currentPlayBean.getId())) {
                    break;
                }
                currentPlayBean = playBean;
                playState = "";
                // Sending STATE_PLAY directly skips the same-URL check in playAudio, so the picked
                // program starts even if it shares a stream with the current one.
                handler.sendEmptyMessage(STATE_PLAY);
                break;
            case "action_playing_audio_click":
                //收到通知，重置其他item的状态
                int fragmentIndex = (int) eventBean.object;
                // The event object is the index of the day page that was tapped. Every other page
                // is reset with -2 and redrawn, so a selection shows on only one day.
                for (ModMixMediaStyle19AudioProgramFragment fragment : audioProgramListFragmentList) {
                    if (fragment.getFragmentIndex() == fragmentIndex) {
                        continue;
                    }
                    fragment.resetAdapterSelected(-2);
                    fragment.notifyAdapter();
                }
                break;
            case "action_change_channel_audio":
                // The new id is read from the MixMediaBean in the event.
                MixMediaBean mixMediaBean = (MixMediaBean) eventBean.object;
                currentChannelId = mixMediaBean.getId();
                // Old data is cleared before the reload. Chat and channel columns reload at once,
                // the topic column only gets the new id, and the program column is given the bean.
                clearProgramFragmentData();
                if (!ListUtils.isEmpty(fragments)) {
                    ModMixMediaStyle19ChatFragment chatFragment = (ModMixMediaStyle19ChatFragment) getChatFragment();
                    if (chatFragment != null) {
                        chatFragment.clearDatas();
                        chatFragment.setChannelId(currentChannelId);
                        chatFragment.refresh();
                    }
                    ModMixMediaStyle19TopicFragment topicFragment = (ModMixMediaStyle19TopicFragment) getTopicFragment();
                    if (topicFragment != null) {
                        topicFragment.clearDatas();
                        topicFragment.setChannelId(currentChannelId);
                    }
                    ModMixMediaStyle19ChannelFragment channelFragment = (ModMixMediaStyle19ChannelFragment) getChannelFragment();
                    if (channelFragment != null) {
                        channelFragment.clearDatas();
                        channelFragment.getChannelData();
                    }
                    ModMixMediaStyle19ProgramListFragment programListFragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
                    if (programListFragment != null) {
                        programListFragment.refreshProgramList(mixMediaBean);
                    }
                }
                // Clearing playState makes the program found for the new channel start as a new
                // stream through STATE_PLAY.
                playState = "";
                // Reloads the channel detail, which rebuilds the date row and program pages and
                // requests the new channel's programs.
                getAudioChannelInfo(currentChannelId);
                break;
            default:
                break;
        }
    }

    /**
     * Registered in getContentView and removed in onDestroy, so bus events reach the fragment
     * while its view exists.
     */
    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void left2Right() {
    }

    /**
     * If the floating window service is running, it is stopped 100 ms later. The fragment then
     * reads the playback state that was saved and sets the icon and spin to match.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Util.isServiceRunning("com.zenbefen.android.factory.views.floatwindow.FloatWindowService")) {
            Util.getHandler(mContext).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mContext.stopService(new Intent(mContext, FloatWindowService.class));
                }
            }, 100);
        }

        // When the stored state is play, playing or pause, curServingUrl is loaded so the coming
        // program request can recognise the stream that is already served.
        playState = mSharedPreferenceService.get("audio_play_state", "");
        if ("play".equals(playState) || "playing".equals(playState)) {
            curServingUrl = mSharedPreferenceService.get("vod_play_url", "");
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_pause);
            startAnim();

        } else if ("pause".equals(playState)) {
            curServingUrl = mSharedPreferenceService.get("vod_play_url", "");
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            stopAnim();
        } else {
            // In any other state curServingUrl keeps its previous value and the logo stops.
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            stopAnim();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Builds a VodBean from the channel name and logo (the square logo when the main one is empty)
     * and passes it to FloatViewUtil.saveMusic2DBTask; without a channel it does nothing.
     */
    public void saveSharePre() {
        if (currentMixMediaChannelBean != null) {
            VodBean vod = new VodBean();
            vod.setTitle(currentMixMediaChannelBean.getName());
            String logo = currentMixMediaChannelBean.getLogo();
            String logoSquare = currentMixMediaChannelBean.getLogo_square();
            String logoUrl = TextUtils.isEmpty(logo) ? logoSquare : logo;
            vod.setIndexpic(logoUrl);
            FloatViewUtil.saveMusic2DBTask(mContext, vod, null, null, true);
        }
    }

    /**
     * Updates the seek bar and the time labels from the service's progress broadcasts.
     */
    private class AudioProgressBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The position is kept in the field even when it is zero, so onStop reports the latest
            // value.
            auidoCurPosition = intent.getLongExtra("position", 0);
            long auidoEndPosition = intent.getLongExtra("total", 0);
            // Both values must be positive to show progress, which also prevents dividing by zero.
            if (auidoEndPosition > 0 && auidoCurPosition > 0) {
                // Scaled to 0–100 in long arithmetic before the cast; for example position 30000
                // of total 120000 gives 25.
                int progress = (int) ((auidoCurPosition * 100) / auidoEndPosition);
                seekBar.setProgress(progress);
                seekBar.invalidate();
                String auidoCurPositionText = Util.generateTime(auidoCurPosition);
                curTime.setText(auidoCurPositionText);
                endTime.setText(Util.generateTime(auidoEndPosition));
            } else {
                // When there is no position or no total, the end label shows the current clock
                // time and the current label shows 00:00.
                if (endTime != null) {
                    endTime.setText(DataConvertUtil.getNowTime("HH:mm:ss"));
                }
                if (curTime != null) {
                    curTime.setText("00:00");
                }
            }
        }
    }

    /**
     * On completion the play icon comes back and the seek bar returns to zero; playState is not
     * changed here.
     */
    private class PlayCompletionBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            seekBar.setProgress(0);
        }

    }

    /**
     * Stops the statistics task started in onStatisticsAction and reports the disconnect with the
     * last known position.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, auidoCurPosition);
    }

    /**
     * The previous scheduler is released before a new one is created, so a program change leaves
     * only one statistics task running.
     */
    private void onStatisticsAction() {
        ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    /**
     * Maps a program to a live statistics bean that uses the program id as both id and content id;
     * it returns null for a null program.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(PlayBean playBean) {
        CloudStatisticsShareBean mBean = null;
        if (playBean != null) {
            mBean = new CloudStatisticsShareBean();
            mBean.setId(playBean.getId());
            mBean.setBundle_id("live");
            mBean.setContent_id(playBean.getId());
            mBean.setTitle(playBean.getName());
            mBean.setStsatis_sign("live");
            mBean.setContent_type(StatsContentType.live + "");
        }
        return mBean;
    }

    /**
     * Writes the URL under "vod_play_url", the key that onResume reads back.
     */
    private void saveAudioUrl(String url){
        mSharedPreferenceService.put("vod_play_url", url);
    }

    /**
     * Compares two stream URLs after removing everything from the last "?_upt" onward.
     * "a.m3u8?_upt=1" and "a.m3u8?_upt=2" count as equal, but "a.m3u8?x=1&_upt=2" keeps its
     * "&_upt" part because only the "?_upt" form is stripped.
     */
    private boolean isSameM3u8(String url1, String url2) {

        String tempM3u81 = url1;
        if (!TextUtils.isEmpty(url1) && url1.contains("?_upt")) {
            tempM3u81 = url1.substring(0, url1.lastIndexOf("?_upt"));
        }

        String tempM3u82 = url2;
        if (!TextUtils.isEmpty(url2) && url2.contains("?_upt")) {
            tempM3u82 = url2.substring(0, url2.lastIndexOf("?_upt"));
        }
        // Two nulls count as equal, while null and an empty string do not.
        return TextUtils.equals(tempM3u81, tempM3u82);
    }

    /**
     * Column keys that radioColunmStyle can use, with their default titles. The key links a tab
     * entry, its fragment in initViewPager, and the lookups in tagsFragment.
     */
    private enum ColumnTags {
        PROGRAM("program", "节目单"),
        CHAT("chat", "聊天"),
        TOPIC("topic", "话题"),
        ANCHOR("anchor", "主播"),
        CHANNEL("channel", "频道");

        private String key;
        private String name;

        ColumnTags(String key, String name) {
            this.key = key;
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public String getName() {
            return name;
        }
    }

    /**
     * Runs playback commands on the thread that created it, the main thread in getContentView. It
     * holds the fragment only weakly, so pending messages do not keep it alive.
     */
    private static class PlayHandler extends Handler {
        private final WeakReference<ModMixMediaStyle19AudioPlayFragment> fragmentWeakReference;

        public PlayHandler(ModMixMediaStyle19AudioPlayFragment fragment) {
            this.fragmentWeakReference = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message that arrives after the fragment was collected is dropped.
            if (fragmentWeakReference.get() == null) {
                return;
            }
            ModMixMediaStyle19AudioPlayFragment fragment = fragmentWeakReference.get();
            // The program and channel names come from the channel bean, and the stream URL comes
            // from currentPlayBean; each is empty when its bean is null.
            String cur_program_name = fragment.currentMixMediaChannelBean == null ? "" : fragment.currentMixMediaChannelBean.getCur_program_name();
            String channel_name = fragment.currentMixMediaChannelBean == null ? "" : fragment.currentMixMediaChannelBean.getName();
            String m3u8Url = fragment.currentPlayBean == null ? "" : fragment.currentPlayBean.getM3u8();
            switch (msg.what) {
                // STATE_PLAY records the channel, program and name, switches
                // the service to live mode, and starts the current URL.
                case STATE_PLAY:
                    fragment.mSharedPreferenceService.put("media15_live_channel_id", fragment.currentChannelId);
                    fragment.mSharedPreferenceService.put("live_play_program", cur_program_name);
                    fragment.mSharedPreferenceService.put("live_play_name", channel_name);
                    // Only a fresh start sets the service mode to live; resume and pause leave it
                    // as it is.
                    AudioService.MODE = "live";
                    Intent intent = new Intent(fragment.mContext, AudioService.class);
                    intent.putExtra("state", "play");
                    intent.putExtra("url", m3u8Url);
                    fragment.mContext.startService(intent);
                    // playState is set before updateTrackInfo, because the icon and the spin
                    // follow it.
                    fragment.playState = "play";
                    fragment.updateTrackInfo();
                    break;
                // STATE_PLAYING resumes the service without sending a URL.
                case STATE_PLAYING:
                    fragment.mSharedPreferenceService.put("live_play_program", cur_program_name);
                    fragment.mSharedPreferenceService.put("live_play_name", channel_name);
                    intent = new Intent(fragment.mContext, AudioService.class);
                    intent.putExtra("state", "playing");
                    fragment.mContext.startService(intent);
                    fragment.playState = "playing";
                    fragment.updateTrackInfo();
                    break;
                // STATE_PAUSE pauses and passes continue_play as false.
                case STATE_PAUSE:
                    fragment.mSharedPreferenceService.put("live_play_program", cur_program_name);
                    fragment.mSharedPreferenceService.put("live_play_name", channel_name);
                    intent = new Intent(fragment.mContext, AudioService.class);
                    intent.putExtra("state", "pause");
                    intent.putExtra("continue_play", false);
                    fragment.mContext.startService(intent);
                    fragment.playState = "pause";
                    fragment.updateTrackInfo();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * On the telephone broadcast, shows the play icon and marks playback as paused, so the next
     * tap sends STATE_PLAYING; the logo animation is left as it is.
     */
    private class TelephoneBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ThemeUtil.setImageResource(ivAudioPlayState, R.drawable.mix_media_19_icon_audio_play);
            playState = "pause";
        }

    }

    /**
     * Copies the service's reported state into playState and sets the play or pause icon for
     * pause, playing and stop; other states leave the icon until updateTrackInfo redraws it.
     */
    private class MediaStateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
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
            // Redraws everything from the new state: any state other than play or playing shows
            // the play icon and stops the spin at its current angle.
            updateTrackInfo();
        }
    }
}
