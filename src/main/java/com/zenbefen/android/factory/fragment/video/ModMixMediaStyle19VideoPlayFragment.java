/*
 * Hosts a live-channel video page: a video player on top and a row of tabs over a ViewPager of
 * program-list, album and channel pages below. getContentView builds everything in a fixed order:
 * the tag list parsed from module configuration drives both the tab indicator and the pages, and
 * the channel id from the arguments is passed to every page. A channel-detail request then fills
 * the player, and event-bus messages later switch the program being played or the whole channel.
 * Live statistics run on a scheduled executor that is replaced for each new program and released
 * in onStop.
 */
package com.zenbefen.android.factory.fragment.video;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.bean.MixMediaBean;
import com.zenbefen.android.factory.bean.MixMediaChannelBean;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.parse.MixMediaJsonParse;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.ui.theme.util.ListUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.ModMixMediaUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.views.tab.magicindicator.MagicIndicator;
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
import com.zenbefen.android.util.HGLNet;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

public class ModMixMediaStyle19VideoPlayFragment extends BaseSimpleFragment {

    private RelativeLayout rlContent;


    private LinearLayout tabContainer;
    private ViewPager viewPager;
    /**
     * Ordered tab descriptions, each map holding a "key" and a display "name"; it is read by both
     * the indicator adapter and initViewPager, so its order is the tab order.
     */
    private List<HashMap<String, String>> tagsMap;
    /**
     * Pages in the same order as the recognised keys in tagsMap; the pager adapter serves directly
     * from this list.
     */
    private List<Fragment> fragments;
    /**
     * Maps a tag key to its page so other methods can find the program-list page; with duplicate
     * keys only the last page is kept here.
     */
    private HashMap<String, Fragment> tagsFragment;

    /**
     * Page shown first; it can be overwritten by a selectIdx entry in videoColunmStyle.
     */
    private int selectIndex = 0;

    private RelativeLayout videoContainer;
    private VideoPlayerBase videoPlayer;
    private ConstraintLayout layoutAudio;
    private MagicIndicator magicIndicator;

    private MixMediaChannelBean currentMixMediaChannelBean;
    private PlayBean currentPlayBean;
    /**
     * Starts as the "id" argument, is replaced by the server's id after each channel-detail
     * response, and is replaced again on a channel change.
     */
    private String currentChannelId;
    private CloudStatisticsShareBean statisticsShareBean;
    /**
     * Executor returned by the live statistics call; the previous one is released before it is
     * replaced, and it is cleared in onStop.
     */
    private ScheduledExecutorService mScheduledExecutorService;



    /**
     * When true, every loaded channel is drawn at a 16:9 ratio instead of its own ratio.
     */
    private boolean videoForceCovered;
    /**
     * Raw tab configuration string parsed by initTags.
     */
    private String videoColunmStyle;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // Order matters below: the channel id must be read before initViewPager puts it in the
        // page arguments; initTags must run before initIndicator and initViewPager, which both
        // read tagsMap; and initIndicator must run before initViewPager, whose page listener
        // forwards to magicIndicator.
        mContentView = inflater.inflate(R.layout.mix_media_style_19_video_play_layout, null);
        registerEventBus();
        initView();
        initBaseViews(mContentView);
        getCurrentChannelId();
        initTags();
        initIndicator();
        initViewPager();
        initListener();
        getCurrentMixMediaBeanById(currentChannelId);
        return mContentView;
    }

    /**
     * Parses videoColunmStyle into tagsMap. For example "program=A;channel=B;selectIdx=1" gives
     * two tabs, program then channel, with page 1 selected. Entries that do not split into exactly
     * two parts on "=" are skipped, and any entry whose text contains selectIdx sets the index
     * instead of adding a tab.
     */
    private void initTags() {
        if (tagsMap == null) {
            tagsMap = new ArrayList<>();
        } else {
            tagsMap.clear();
        }
        //格式key1=name1;key2=name2;key3=name3;selectIdx=默认选中位置;
        if (!TextUtils.isEmpty(videoColunmStyle)) {
            String[] videoColunmStyles = videoColunmStyle.split(";");
            for (String str : videoColunmStyles) {
                String[] strings = str.split("=");
                if (strings.length == 2) {
                    if (str.contains("selectIdx")) {
                        selectIndex = ConvertUtils.toInt(strings[1]);
                    } else {
                        HashMap<String, String> tagMap = new HashMap<>();
                        tagMap.put("key", strings[0]);
                        tagMap.put("name", strings[1]);
                        tagsMap.add(tagMap);
                    }
                }
            }
        }
        // An empty or unparseable configuration falls back to the three default tabs in the enum's
        // order.
        if (tagsMap.size() == 0) {
            HashMap<String, String> tagMap = new HashMap<>();
            tagMap.put("key", ColumnTags.PROGRAM.getKey());
            tagMap.put("name", ColumnTags.PROGRAM.getName());
            tagsMap.add(tagMap);

            tagMap = new HashMap<>();
            tagMap.put("key", ColumnTags.SPECIALSUB.getKey());
            tagMap.put("name", ColumnTags.SPECIALSUB.getName());
            tagsMap.add(tagMap);

            tagMap = new HashMap<>();
            tagMap.put("key", ColumnTags.CHANNEL.getKey());
            tagMap.put("name", ColumnTags.CHANNEL.getName());
            tagsMap.add(tagMap);
        }

    }

    @Override
    protected void getModuleData() {
        super.getModuleData();
        // Reads both attributes from module_data, so initTags depends on this having run before
        // the view is built.
        videoForceCovered = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data,"attrs/videoForceCovered",""));
        videoColunmStyle = ConfigureUtils.getMultiValue(module_data,"attrs/videoColunmStyle","");
    }

    @Override
    protected void initActionBar() {
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setTitle("");
        // Padding is 12 dip on each side of the share icon.
        int padding = Util.toDip(12.0F);
        ImageView imgView = new ImageView(mContext);
        imgView.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(mContext,imgView,R.drawable.mix_media_19_icon_share);
        // Menu id 3 is the id that onMenuClick maps to share().
        actionBar.addMenu(3, imgView);
    }

    private void getCurrentChannelId() {
        Bundle bundle = getArguments();
        // Without arguments currentChannelId stays null and that value is used in the page
        // arguments and request URLs.
        if (bundle == null) {
            return;
        }
        currentChannelId = bundle.getString("id");
    }

    private void initView() {
        rlContent = (RelativeLayout) mContentView.findViewById(R.id.rl_content);
        videoContainer = (RelativeLayout) mContentView.findViewById(R.id.media19_video_container);
        layoutAudio = (ConstraintLayout) mContentView.findViewById(R.id.layout_audio);
        // The audio layout is hidden because this page only plays video.
        Util.setVisibility(layoutAudio, View.GONE);

        tabContainer = (LinearLayout) mContentView.findViewById(R.id.ll_tab_container);
        viewPager = (ViewPager) mContentView.findViewById(R.id.vp_video_play);

        // 设置player
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        // The player is configured before it is attached to its container.
        initVideoPlayer();
        videoContainer.addView(videoPlayer);
    }

    private void initListener() {
        // Retry shows the progress view and repeats the channel-detail request for the current
        // channel id.
        mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showProgressView(false, rlContent);
                getCurrentMixMediaBeanById(currentChannelId);
            }
        });
    }

    private void initVideoPlayer() {
        // Binds the player to the action bar, hides its own share button so sharing goes through
        // the action-bar menu, enables auto-rotation and starts in portrait.
        videoPlayer
                .showWithActionBar(actionBar)
                .setTopShareBtnVisible(false)
                .setAutoRoate(true)
                .onOrientationPortrait();
    }

    /**
     * Requires currentMixMediaChannelBean to be set; it is only called after a successful
     * channel-detail response. The player's layout is sized from the channel's ratio and the
     * screen width in Variable.WIDTH.
     */
    private void setDataToPlayer() {
        String logo = currentMixMediaChannelBean.getLogo_square();

        //设置播放器样式
        videoPlayer.setVideoLayoutBaseData(sign, module_data,currentMixMediaChannelBean.getRatioWidth() ,currentMixMediaChannelBean.getRatioHeight(), Variable.WIDTH);
        videoPlayer
                .setProgramName(currentMixMediaChannelBean.getName())
                .displayLogo(logo)
                .onOrientationPortrait();
    }

    /**
     * Called for every "action_play_program" event. It hands the program to the player, builds a
     * new statistics bean, and restarts the statistics executor for it.
     */
    private void playProgram(PlayBean bean) {
        currentPlayBean = bean;
        videoPlayer.setPlayBean(bean);
        statisticsShareBean = getLiveCloudBean(currentPlayBean);
        onStatisticsAction();
    }

    private void initIndicator() {
        magicIndicator = new MagicIndicator(mContext);
        CommonNavigator navigator = new CommonNavigator(mContext);
        // Adjust mode is turned on for the navigator.
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Guards against tagsMap being null before initTags has run.
                if (tagsMap != null) {
                    return tagsMap.size();
                } else {
                    return 0;
                }
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                simplePagerTitleView.setNormalColor(Util.getColor(mContext, R.color.mix_media_style_19_color_title));
                simplePagerTitleView.setSelectedColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                simplePagerTitleView.setTextSize(15);
                // The index is checked against tagsMap so a title view is still returned, with no
                // text, when the count and list disagree.
                if (index < tagsMap.size()) {
                    simplePagerTitleView.setText(tagsMap.get(index).get("name"));
                }
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title scrolls the pager to the page at the same index, so
                        // titles and pages line up only while every tag has a page.
                        viewPager.setCurrentItem(index, true);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                // Exact mode with a 13 dip line width draws a fixed-length underline, 2 dip high,
                // in the selected colour.
                indicator.setLineWidth(Util.toDip(13.0F));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                indicator.setLineHeight(Util.toDip(2.0F));
                return indicator;
            }
        });
        magicIndicator.setNavigator(navigator);
        tabContainer.addView(magicIndicator);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        tagsFragment = new HashMap<>();
        // One Bundle, holding the channel id and sign, is shared as the arguments of every page
        // created below.
        Bundle bundle = new Bundle();
        bundle.putString("id", currentChannelId);
        bundle.putString("sign", sign);

        if (tagsMap != null && tagsMap.size() > 0) {
            for (HashMap<String, String> tagMap : tagsMap) {
                String key = tagMap.get("key");
                // Only the three ColumnTags keys create pages; any other key gets a title but no
                // page.
                if (TextUtils.equals(key, ColumnTags.PROGRAM.getKey())) {
                    ModMixMediaStyle19ProgramListFragment fragment = new ModMixMediaStyle19ProgramListFragment();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tagsFragment.put(key, fragment);
                } else if (TextUtils.equals(key, ColumnTags.SPECIALSUB.getKey())) {
                    ModMixMediaStyle19AlbumFragment fragment = new ModMixMediaStyle19AlbumFragment();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tagsFragment.put(key, fragment);
                } else if (TextUtils.equals(key, ColumnTags.CHANNEL.getKey())) {
                    ModMixMediaStyle19ChannelFragment fragment = new ModMixMediaStyle19ChannelFragment();
                    fragment.setArguments(bundle);
                    fragments.add(fragment);
                    tagsFragment.put(key, fragment);
                }
            }
        }

        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

        });

        // Forwards every pager event to the indicator so the highlighted tab follows swipes as
        // well as taps.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                magicIndicator.onPageScrolled(i, v, i1);
            }

            @Override
            public void onPageSelected(int i) {
                magicIndicator.onPageSelected(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                magicIndicator.onPageScrollStateChanged(i);
            }
        });
        // A limit of 2 keeps up to two pages on each side alive, so with the three default tabs no
        // page is destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        // ViewPager clamps an out-of-range index, so a selectIdx past the last page selects the
        // last page.
        viewPager.setCurrentItem(selectIndex);
    }

    /**
     * Returns null when no pages were built or when the configured tags have no program tab.
     */
    private Fragment getProgramListFragment() {
        if (tagsFragment != null && tagsFragment.size() > 0) {
            return tagsFragment.get(ColumnTags.PROGRAM.getKey());
        } else {
            return null;
        }
    }

    /**
     * Passes the channel's save time to the program-list page; it does nothing when the string is
     * empty or no program page exists.
     */
    private void setSaveTimeToProgram(String saveStr) {
        if (TextUtils.isEmpty(saveStr)){
            return;
        }
        ModMixMediaStyle19ProgramListFragment fragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
        if (fragment == null) {
            return;
        }
        fragment.resetDateRecyclerView(saveStr);
    }

    /**
     * Switches to the first page, which is the program list only when program is the first
     * configured tag, then reloads channel details and asks the program page to refresh for the
     * new channel.
     */
    private void changeChannel(MixMediaBean bean) {
        currentChannelId = bean.getId();
        viewPager.setCurrentItem(0);
        getCurrentMixMediaBeanById(currentChannelId);
        ModMixMediaStyle19ProgramListFragment programListFragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
        if (programListFragment == null) {
            return;
        }
        programListFragment.refreshProgramList(bean);
    }

    /**
     * Fetches channel details by appending the channel id to the configured channel_detail URL.
     * Invalid data, an empty list or a network error shows the failure container with its retry
     * button. On success only the first channel is used: it becomes the current channel, can be
     * forced to 16:9, configures the player, passes its save time to the program page, and may
     * trigger the fallback program request.
     */
    private void getCurrentMixMediaBeanById(String channelId) {
        String url = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channelId;
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isValidData(mContext, s)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }
                List<MixMediaChannelBean> mixMedias = MixMediaJsonParse.getChannelData(s);
                if (ListUtils.isEmpty(mixMedias)) {
                    showLoadingFailureContainer(false, rlContent);
                } else {
                    showContentView(false, rlContent);
                    MixMediaChannelBean bean = mixMedias.get(0);
                    if (bean != null) {
                        currentChannelId = bean.getId();
                        currentMixMediaChannelBean = bean;
                        if (videoForceCovered){
                            currentMixMediaChannelBean.setRatioWidth(16);
                            currentMixMediaChannelBean.setRatioHeight(9);
                        }
                        setDataToPlayer();
                        setSaveTimeToProgram(bean.getSave_time());
                        getProgramDataWhenFragmentEmpty();
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                showLoadingFailureContainer(false, rlContent);
            }
        });
    }

    /**
     * Requests the program list only when there is no program-list page to load it. Every live
     * entry in the response is posted as a sticky "action_play_program" event, which this
     * fragment's own handler turns into playProgram calls.
     */
    private void getProgramDataWhenFragmentEmpty() {
        ModMixMediaStyle19ProgramListFragment fragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
        if (fragment != null) {
            return;
        }
        // zone=0 is sent with the channel id on this request.
        String url = ConfigureUtils.getUrl(api_data, "program") + "&channel_id=" + currentChannelId + "&zone=0";
        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String s) {
                if (!ValidateHelper.isValidData(mContext, s)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }
                ArrayList<PlayBean> programList = MixMediaJsonParse.parseProgramData(s);
                if (ListUtils.isEmpty(programList)) {
                    showLoadingFailureContainer(false, rlContent);
                } else {
                    for (PlayBean bean : programList) {
                        if (bean.isLive()) {
                            EventUtil.getInstance().postSticky("action_play_program", bean);
                        }
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String s) {
                showLoadingFailureContainer(false, rlContent);
            }
        });
    }


    @Override
    public void left2Right() {

    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        // Events only work while registered, which happens at the start of getContentView and
        // stops in onDestroy.
        switch (eventBean.action) {
            case "action_play_program":
                playProgram((PlayBean) eventBean.object);
                break;
            case "action_change_channel_video":
                changeChannel((MixMediaBean) eventBean.object);
                break;
        }
    }

    //分享
    public void share() {
        // Builds the share data. The prefix and suffix come from api_data, and the title comes
        // from the current program or is empty. Nothing is shared until channel details have
        // loaded.
        String liveShareCopy = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String sharefrom = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = null != currentPlayBean ? currentPlayBean.getTitle() : "";
        if (currentMixMediaChannelBean == null) {
            return;
        }
        String shareUrl = currentMixMediaChannelBean.getContent_url();
        String picUrl = currentMixMediaChannelBean.getLogo_square();
        String content = "直播分享: " + title + " 正在热播";
        // A configured prefix replaces the built-in share text with the prefix, a space and the
        // program title.
        if (!TextUtils.isEmpty(liveShareCopy)) {
            content = liveShareCopy + " " + title;
        }
        Bundle bundle = new Bundle();
        // With a default share link set, the share URL is that link plus the live page path and
        // the channel id. Otherwise the channel's content URL gets the outlink and channel_id
        // parameters, joined with "&" when it already has a query and with "?" when it does not.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + currentChannelId;
        } else {
            if (shareUrl.contains("?")) {
                shareUrl = shareUrl + "&_hgOutLink=live/livedetail&channel_id=" + currentChannelId;
            } else {
                shareUrl = shareUrl + "?_hgOutLink=live/livedetail&channel_id=" + currentChannelId;
            }
        }
        // The share title carries the composed text, while the content field is left empty.
        bundle.putString("content", "");
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(sharefrom))
            bundle.putString("share_from", sharefrom);
        bundle.putString("pic_url", picUrl);
        bundle.putString("title", content);
        bundle.putString("content_url", shareUrl);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    private void registerEventBus() {
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
        // The status bar is switched to dark mode each time the page resumes.
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    private void onStatisticsAction() {
        // The previous executor is released first so that only one statistics task runs per played
        // program.
        ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    /**
     * 这是直播流媒体云统计
     */
    public static CloudStatisticsShareBean getLiveCloudBean(PlayBean mVideoBean) {
        CloudStatisticsShareBean mStatisticsShareBean = null;
        if (mVideoBean != null) {
            mStatisticsShareBean = new CloudStatisticsShareBean();
            mStatisticsShareBean.setId(mVideoBean.getId());
            mStatisticsShareBean.setBundle_id("live");
            mStatisticsShareBean.setContent_id(mVideoBean.getId());
            mStatisticsShareBean.setTitle(mVideoBean.getName());
            mStatisticsShareBean.setStsatis_sign("live");
            mStatisticsShareBean.setContent_type(String.valueOf(StatsContentType.live));
        }

        return mStatisticsShareBean;
    }

    @Override
    public void onStop() {
        super.onStop();
        videoPlayer.onStop();
        // The executor is released and cleared before a disconnect statistic is sent with the
        // player's current position.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        videoPlayer.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape gives the player the whole screen by hiding the tabs and pages and clears
            // mCanL2R; portrait restores the tabs and pages and sets mCanL2R back.
            mCanL2R = false;
            tabContainer.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            videoPlayer.onOrientationLandscape();
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            tabContainer.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.VISIBLE);
            videoPlayer.onOrientationPortrait();
        }
    }

    @Override
    public void onMenuClick(int menuId, View view) {
        super.onMenuClick(menuId, view);
        // Only menu id 3, the share icon added in initActionBar, is handled here.
        switch (menuId) {
            case 3:
                share();
                break;
        }
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }


    /**
     * Tab kinds known to initViewPager; the keys are the ones videoColunmStyle must use, and the
     * names are the titles of the default tabs.
     */
    private enum ColumnTags {
        PROGRAM("program", "节目单"),
        SPECIALSUB("specialSubject", "专题"),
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
}
