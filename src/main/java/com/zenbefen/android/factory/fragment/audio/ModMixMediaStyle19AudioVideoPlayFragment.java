/*
 * A live channel play screen: it shows a video player above a row of tabs, each tab holding a
 * chat, topic, anchor, channel or program-list fragment. The tabs come from the module's
 * radioColunmStyle setting, or from four defaults when that setting yields none. Loading happens
 * in a chain: the channel detail request fills the player header and leads to the program request,
 * which plays the live program and passes it on to the tab fragments. Event-bus messages switch
 * the program or the channel, and a switched channel runs the same chain again. While a program is
 * playing, live statistics are reported, and they are stopped when the screen stops.
 */
package com.zenbefen.android.factory.fragment.audio;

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
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19ChannelFragment;
import com.zenbefen.android.factory.fragment.video.ModMixMediaStyle19ProgramListFragment;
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
import com.zenbefen.android.util.SizeUtils;
import com.zenbefen.android.util.ThreadPoolUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * A Fragment that owns the player and the tab pager. It keeps the current channel and program so
 * that the player, the share action, the statistics and the child tabs all read the same state.
 */
public class ModMixMediaStyle19AudioVideoPlayFragment extends BaseSimpleFragment {

    private RelativeLayout rlContent;

    private RelativeLayout videoContainer;
    private ConstraintLayout layoutAudio;

    private VideoPlayerBase videoPlayer;
    private MixMediaChannelBean currentMixMediaChannelBean;
    private PlayBean currentPlayBean;
    /**
     * Set from the videoForceCovered module attribute. When true, each loaded channel's ratio is
     * replaced with 16:9 before the player is laid out.
     */
    private boolean videoForceCovered;//视频是否强制16*9覆盖

    /**
     * Raw tab setting, a list of "key=name" entries separated by ';', read in getModuleData and
     * parsed by initTags.
     */
    private String radioColunmStyle;
    /**
     * One map per tab, in display order, each with a "key" (compared against ColumnTags keys) and
     * a "name" (the tab title).
     */
    private List<HashMap<String, String>> tagsMap;
    /**
     * Page the pager opens on. It defaults to 1, the second tab, and can be changed by a selectIdx
     * entry in radioColunmStyle.
     */
    private int selectIndex = 1;

    private LinearLayout tabContainer;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    /**
     * Tab fragments in page order. The pager adapter reads this list for both its items and its
     * count.
     */
    private List<Fragment> fragments;
    /**
     * The same fragments indexed by tag key, so the helper getters can find a tab by its
     * ColumnTags key without knowing its position.
     */
    private HashMap<String, Fragment> tagsFragment;

    /**
     * Starts as the "id" argument and is replaced by the id the server returns and by the id
     * carried in channel-change events. Every request and share link uses it.
     */
    private String currentChannelId;
    private String node_id;

    @Override
    protected View getContentView(LayoutInflater inflater) {
        // The order here matters. Arguments must be read before initViewPager copies id and
        // node_id into the child bundles. initView must find tabContainer and viewPager before the
        // indicator and pager are attached. initTags must fill tagsMap before the indicator and
        // pager count it.
        mContentView = inflater.inflate(R.layout.mix_media_style_19_video_play_layout, null);
        registerEventBus();

        // The event bus is registered here and unregistered only in onDestroy.
        getBundleData();
        initView();
        initBaseViews(mContentView);
        // Called after initBaseViews; it attaches the retry handler to the inherited
        // mFailureRetryText view.
        initListener();
        initTags();
        initIndicator();
        initViewPager();
        // The first network load. Its success path goes on to load programs.
        getCurrentMixMediaBeanById(currentChannelId);
        return mContentView;
    }

    @Override
    protected void getModuleData() {
        // Reads the per-module attributes that initTags and the channel loader use later. If this
        // has not run when initTags runs, radioColunmStyle is still null and the default tabs are
        // built.
        super.getModuleData();
        radioColunmStyle = ConfigureUtils.getMultiValue(module_data, "attrs/radioColunmStyle", "");
        // ConvertUtils.toBoolean turns the attribute text into a flag; the "" default covers the
        // case where the attribute is absent.
        videoForceCovered = ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/videoForceCovered", ""));
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    protected void initActionBar() {
        // Styles the bar to lie over the video: a light back icon, white title, transparent
        // background and no divider.
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.hideDivider();
        actionBar.setTitleColor(Color.WHITE);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        actionBar.setTitle("");
        int padding = SizeUtils.dp2px(12);
        ImageView imageShare = new ImageView(mContext);
        imageShare.setPadding(padding, padding, padding, padding);
        ThemeUtil.setImageResource(imageShare, R.drawable.mix_media_19_icon_share);
        // Menu id 3 is the same id that onMenuClick checks to start share().
        actionBar.addMenu(3, imageShare);
    }

    private void getBundleData() {
        Bundle bundle = getArguments();
        // With no arguments, currentChannelId stays null and the first detail request is made with
        // the text "null" as its channel id.
        if (null == bundle) {
            return;
        }
        currentChannelId = bundle.getString("id");
        // node_id falls back to "" so that it is never null when it is passed to the tabs or
        // joined into mxu_params.
        node_id = bundle.getString("node_id", "");
    }

    private void initView() {
        rlContent = mContentView.findViewById(R.id.rl_content);

        videoContainer = mContentView.findViewById(R.id.media19_video_container);

        layoutAudio = mContentView.findViewById(R.id.layout_audio);
        // The audio layout starts hidden; nothing else in this class shows it again.
        Util.setVisibility(layoutAudio, View.GONE);

        tabContainer = mContentView.findViewById(R.id.ll_tab_container);
        viewPager = mContentView.findViewById(R.id.vp_video_play);

        // The player is created in code and added to the container after initVideoPlayer has bound
        // it to the action bar.
        videoPlayer = VideoPlayer.createVideoPlayer(mContext);
        initVideoPlayer();
        videoContainer.addView(videoPlayer);
    }

    private void initListener() {
        // Retry shows the progress view over rlContent again and restarts the full load chain,
        // using whatever channel id is current at that moment.
        mFailureRetryText.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                showProgressView(false, rlContent);
                getCurrentMixMediaBeanById(currentChannelId);
            }
        });
    }

    private void initVideoPlayer() {
        // Ties the player's controls to the action bar, hides the player's own share button, turns
        // on rotation with the device, and starts in portrait layout.
        videoPlayer.showWithActionBar(actionBar)
                .setTopShareBtnVisible(false)
                .setAutoRoate(true)
                .onOrientationPortrait();
    }

    /**
     * Needs currentMixMediaChannelBean to be set. Its ratio (16:9 when forced) and the screen
     * width Variable.WIDTH decide the player layout before the name and square logo are shown.
     */
    private void setDataToPlayer() {
        String thumbnailUrl = currentMixMediaChannelBean.getLogo_square();
        videoPlayer.setVideoLayoutBaseData(sign, module_data, currentMixMediaChannelBean.getRatioWidth(), currentMixMediaChannelBean.getRatioHeight(), Variable.WIDTH);
        videoPlayer.setProgramName(currentMixMediaChannelBean.getName())
                .displayLogo(thumbnailUrl)
                .onOrientationPortrait();

    }

    private void playProgram(PlayBean playBean) {
        // Each program that is played also replaces statisticsShareBean and restarts the
        // statistics executor, so reporting always follows the program that is currently playing.
        this.currentPlayBean = playBean;
        videoPlayer.setPlayBean(playBean);

        statisticsShareBean = getLiveCloudBean(currentPlayBean);
        onStatisticsAction();
    }

    private void initIndicator() {
        magicIndicator = new MagicIndicator(mContext);
        CommonNavigator commonNavigator = new CommonNavigator(mContext);
        // Adjust mode spreads the titles across the width instead of scrolling them.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Counts tab titles from tagsMap, while the pager counts fragments. The two match
                // only when every tag key is one of the five ColumnTags keys.
                return tagsMap != null ? tagsMap.size() : 0;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView pagerTitleView = new SimplePagerTitleView(context);
                pagerTitleView.setNormalColor(Util.getColor(mContext, R.color.mix_media_style_19_color_title));
                pagerTitleView.setSelectedColor(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                pagerTitleView.setTextSize(15);
                // Guards against an index past the end of the list; in that case the title is left
                // without text.
                if (index < tagsMap.size()) {
                    pagerTitleView.setText(tagsMap.get(index).get("name"));
                }
                pagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title moves the pager, and the pager listener below moves the
                        // indicator, so there is a single way to change pages.
                        viewPager.setCurrentItem(index, true);
                    }
                });
                return pagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(mContext);
                // MODE_EXACTLY keeps the underline at a fixed 13dp width under each title.
                indicator.setLineWidth(SizeUtils.dp2px(13f));
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Util.getColor(mContext, R.color.mix_media_style_19_color_selected));
                indicator.setLineHeight(SizeUtils.dp2px(2f));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        tabContainer.addView(magicIndicator);
    }

    private void initViewPager() {
        fragments = new ArrayList<>();
        tagsFragment = new HashMap<>();

        // Every tab gets this same Bundle object, holding the channel id, module sign and node_id.
        Bundle bundle = new Bundle();
        bundle.putString("id", currentChannelId);
        bundle.putString("sign", sign);
        bundle.putString("node_id", node_id);

        // Builds one fragment for each tag whose key matches a ColumnTags key, in tag order. A tag
        // whose key matches none of them adds no page.
        if (tagsMap != null && tagsMap.size() > 0) {
            for (HashMap<String, String> item : tagsMap) {
                String tagKey = item.get("key");

                if (TextUtils.equals(tagKey, ColumnTags.CHAT.getKey())) {
                    ModMixMediaStyle19ChatFragment chatFragment = new ModMixMediaStyle19ChatFragment();
                    chatFragment.setArguments(bundle);

                    fragments.add(chatFragment);
                    tagsFragment.put(tagKey, chatFragment);
                } else if (TextUtils.equals(tagKey, ColumnTags.TOPIC.getKey())) {
                    ModMixMediaStyle19TopicFragment topicFragment = new ModMixMediaStyle19TopicFragment();
                    topicFragment.setArguments(bundle);

                    fragments.add(topicFragment);
                    tagsFragment.put(tagKey, topicFragment);
                } else if (TextUtils.equals(tagKey, ColumnTags.ANCHOR.getKey())) {
                    ModMixMediaStyle19ZhuboFragment zhuboFragment = new ModMixMediaStyle19ZhuboFragment();
                    zhuboFragment.setArguments(bundle);

                    fragments.add(zhuboFragment);
                    tagsFragment.put(tagKey, zhuboFragment);
                } else if (TextUtils.equals(tagKey, ColumnTags.CHANNEL.getKey())) {
                    ModMixMediaStyle19ChannelFragment channelFragment = new ModMixMediaStyle19ChannelFragment();
                    // Adds "&node_id=<node_id>" to the shared bundle just before the channel tab
                    // gets it; for example, a node_id of 5 gives "&node_id=5".
                    bundle.putString("mxu_params", "&node_id=" + node_id);
                    channelFragment.setArguments(bundle);

                    fragments.add(channelFragment);
                    tagsFragment.put(tagKey, channelFragment);
                } else if (TextUtils.equals(tagKey, ColumnTags.PROGRAM.getKey())) {
                    ModMixMediaStyle19ProgramListFragment programListFragment = new ModMixMediaStyle19ProgramListFragment();
                    programListFragment.setArguments(bundle);

                    fragments.add(programListFragment);
                    tagsFragment.put(tagKey, programListFragment);
                }
            }
        }

        // FragmentPagerAdapter keeps the created fragments under the child fragment manager, so
        // the instances stored in tagsFragment stay the ones shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // Passes every pager scroll, selection and state change to the indicator, which keeps the
        // underline and highlighted title in step with swipes.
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
        // Keeping three pages off screen on each side keeps up to seven tabs alive, so the
        // fragments stay attached while the methods below push data into them.
        viewPager.setOffscreenPageLimit(3);
        // Applied after the adapter is set. With the default selectIndex of 1 and the four default
        // tabs, the topic tab opens first.
        viewPager.setCurrentItem(selectIndex);
    }

    //根据频道id获取媒体详情
    private void getCurrentMixMediaBeanById(final String channelId) {
        // Adds the channel id to the configured channel_detail URL as an extra query parameter.
        String playUrl = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + channelId;

        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(playUrl, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String returnObj) {
                // An invalid response, an empty parse and a network error all end in the same
                // failure view, whose retry button repeats this request.
                if (!ValidateHelper.isValidData(mContext, returnObj)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }

                List<MixMediaChannelBean> channelBeans = MixMediaJsonParse.getChannelData(returnObj);

                if (ListUtils.isEmpty(channelBeans)) {
                    showLoadingFailureContainer(false, rlContent);
                } else {
                    showContentView(false, rlContent);
                    // Only the first channel in the response is used. Its id then replaces
                    // currentChannelId, so the program request that follows uses the server's id.
                    MixMediaChannelBean mixMediaChannelBean = channelBeans.get(0);
                    if (null != mixMediaChannelBean) {
                        currentChannelId = mixMediaChannelBean.getId();
                        currentMixMediaChannelBean = mixMediaChannelBean;
                        // The ratio is forced before setDataToPlayer reads it, so the player lays
                        // out at 16:9 whatever ratio the server sent.
                        if (videoForceCovered) {
                            currentMixMediaChannelBean.setRatioWidth(16);
                            currentMixMediaChannelBean.setRatioHeight(9);
                        }
                        setDataToPlayer();
                        // Programs are loaded only after the channel is known, because
                        // passProgramInfoToZhubo below needs currentMixMediaChannelBean.
                        getProgramData();
                        passChannelBeanToChat(mixMediaChannelBean);
                        // Hands the channel's save_time to the program-list tab;
                        // setSaveTimeToProgram returns early when the value is empty or there is
                        // no such tab.
                        setSaveTimeToProgram(mixMediaChannelBean.getSave_time());
                    }
                }
            }
        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String statusCode) {
                showLoadingFailureContainer(false, rlContent);
            }
        });
    }

    private void getProgramData() {
        // Asks the program endpoint for the current channel's programs, with zone=0 added to the
        // query.
        String url = ConfigureUtils.getUrl(api_data, "program")
                + "&channel_id=" + currentChannelId
                + "&zone=0";

        DataRequestUtil.getInstance(mContext.getApplicationContext()).request(url, new HGLNet.SuccessResponseListener() {

            @Override
            public void successResponse(String returnObj) {
                if (!ValidateHelper.isValidData(mContext, returnObj)) {
                    showLoadingFailureContainer(false, rlContent);
                    return;
                }

                ArrayList<PlayBean> playBeans = MixMediaJsonParse.parseProgramData(returnObj);
                if (ListUtils.isEmpty(playBeans)) {
                    showLoadingFailureContainer(false, rlContent);
                } else {
                    // The loop does not stop at the first live program. Each live program is
                    // played and passed on in turn, so when several are live, the last one in list
                    // order stays current. When none is live, nothing plays and the tabs get
                    // nothing.
                    for (PlayBean bean : playBeans) {
                        if (bean.isLive()) {
                            playProgram(bean);

                            // The anchor and topic tabs receive the program that is now current.
                            // The sticky event lets a topic subscriber that registers later still
                            // receive it.
                            passProgramInfoToZhubo(currentMixMediaChannelBean, currentPlayBean);
                            passPlayBeanToTopic(currentPlayBean);

                            EventUtil.getInstance().postSticky("action_refresh_topic", currentPlayBean);
                        }
                    }
                }
            }

        }, new HGLNet.ErrorResponseListener() {

            @Override
            public void errorResponse(String statusCode) {
                showLoadingFailureContainer(false, rlContent);
            }
        });
    }

    private void setSaveTimeToProgram(String saveTime) {
        if (TextUtils.isEmpty(saveTime)) {
            return;
        }

        // The cast is safe because only a ModMixMediaStyle19ProgramListFragment is stored under
        // the program key. With the default tags there is no program tab, so this is null.
        ModMixMediaStyle19ProgramListFragment fragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
        if (null == fragment) {
            return;
        }

        fragment.resetDateRecyclerView(saveTime);
    }

    private Fragment getProgramListFragment() {
        // Returns null before any tabs are built, when no tab was built, or when no program tab is
        // configured.
        if (tagsFragment == null || tagsFragment.size() <= 0) {
            return null;
        }

        return tagsFragment.get(ColumnTags.PROGRAM.getKey());
    }

    @Override
    public void onEventMainThread(EventBean eventBean) {
        super.onEventMainThread(eventBean);
        switch (eventBean.action) {
            case "action_play_program":
                PlayBean playBean = (PlayBean) eventBean.object;
                // Plays the requested program only when its id differs from the current one, or
                // when no program has been played yet, so tapping the playing item again does not
                // restart it.
                if (playBean == null || currentPlayBean == null || !playBean.getId().equals(currentPlayBean.getId())) {
                    this.currentPlayBean = playBean;
                    playProgram(playBean);
                }
                break;
            case "action_change_channel_video":
                MixMediaBean mixMediaBean = (MixMediaBean) eventBean.object;
                // Switching channels resets the tabs first and then reloads channel details, which
                // in turn fetches programs and plays the new live program.
                currentChannelId = mixMediaBean.getId();

                if (!ListUtils.isEmpty(fragments)) {
                    ModMixMediaStyle19ChatFragment chatFragment = (ModMixMediaStyle19ChatFragment) getChatFragment();
                    if (null != chatFragment) {
                        // The chat tab is cleared, given the new id and refreshed at once. The
                        // topic tab is only cleared and re-pointed, and it gets its new program
                        // later through passPlayBeanToTopic.
                        chatFragment.clearDatas();
                        chatFragment.setChannelId(currentChannelId);
                        chatFragment.refresh();
                    }

                    ModMixMediaStyle19TopicFragment topicFragment = (ModMixMediaStyle19TopicFragment) getTopicFragment();
                    if (null != topicFragment) {
                        topicFragment.clearDatas();
                        topicFragment.setChannelId(currentChannelId);
                    }

                    ModMixMediaStyle19ProgramListFragment programListFragment = (ModMixMediaStyle19ProgramListFragment) getProgramListFragment();
                    if (null != programListFragment) {
                        // The program list reloads from the event's MixMediaBean rather than
                        // waiting for the detail request.
                        programListFragment.refreshProgramList(mixMediaBean);
                    }
                }

                getCurrentMixMediaBeanById(currentChannelId);

                break;
        }
    }

    private void share() {
        // Both share text settings come from api_data and default to "". The prefix changes the
        // title text, and the suffix is sent as share_from only when it is set.
        String lives_share_copy_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String lives_shareCopy_subfix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String title = null != currentPlayBean ? currentPlayBean.getTitle() : "";
        String shareUrl = "";
        String imageUrl = "";
        // Without a loaded channel, the URL and image start out empty. The channel's wide logo is
        // preferred and the square logo is used when it is empty.
        if (null != currentMixMediaChannelBean) {
            shareUrl = currentMixMediaChannelBean.getContent_url();
            imageUrl = currentMixMediaChannelBean.getLogo();
            String imageUrlSquare = currentMixMediaChannelBean.getLogo_square();
            if (TextUtils.isEmpty(imageUrl)) {
                imageUrl = imageUrlSquare;
            }
        }
        // The default text wraps the program title; a configured prefix replaces it with "<prefix>
        // <title>".
        String content = "直播分享: " + title + " 正在热播";
        if (!TextUtils.isEmpty(lives_share_copy_prefix)) {
            content = lives_share_copy_prefix + " " + title;
        }

        Bundle bundle = new Bundle();
        // A configured default share link overrides the channel URL with a live page address for
        // this channel. Otherwise the out-link parameters are appended to the content URL with '&'
        // when it already has a query and '?' when it does not.
        if (!TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            shareUrl = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + currentChannelId;
        } else {
            if (shareUrl.contains("?")) {
                shareUrl += "&_hgOutLink=live/livedetail&channel_id=" + currentChannelId;
            } else {
                shareUrl += "?_hgOutLink=live/livedetail&channel_id=" + currentChannelId;
            }
        }
        bundle.putString("pic_url", imageUrl);
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(lives_shareCopy_subfix)) {
            bundle.putString("share_from", lives_shareCopy_subfix);
        }
        bundle.putString("title", content);
        bundle.putString("content_url", shareUrl);
        Go2Util.goShareActivity(mContext, sign, bundle, null);
    }

    private void registerEventBus() {
        // Paired with unregisterEventBus in onDestroy, so events reach this fragment for as long
        // as its instance lives.
        EventUtil.getInstance().register(this);
    }

    private void unregisterEventBus() {
        EventUtil.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onResume();
        // Switches the status bar to its dark-mode style each time the screen returns, because the
        // action bar is transparent over the video.
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void left2Right() {
    }

    //直播统计相关
    private CloudStatisticsShareBean statisticsShareBean;
    private ScheduledExecutorService mScheduledExecutorService;

    /**
     * The previous executor is released before a new one is stored, so a program switch does not
     * leave the old program's reporter running.
     */
    private void onStatisticsAction() {
        ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
        mScheduledExecutorService = ModMixMediaUtil.onLiveStatisticsAction(mContext, statisticsShareBean);
    }

    /**
     * Builds the statistics record from a program: the program id fills both id and content_id,
     * and the bundle and sign are fixed to "live". It returns null for a null program.
     */
    public static CloudStatisticsShareBean getLiveCloudBean(PlayBean videoBean) {
        CloudStatisticsShareBean statisticsShareBean = null;
        if (videoBean != null) {
            statisticsShareBean = new CloudStatisticsShareBean();
            statisticsShareBean.setId(videoBean.getId());
            statisticsShareBean.setBundle_id("live");
            statisticsShareBean.setContent_id(videoBean.getId());
            statisticsShareBean.setTitle(videoBean.getName());
            statisticsShareBean.setStsatis_sign("live");
            statisticsShareBean.setContent_type(String.valueOf(StatsContentType.live));
        }
        return statisticsShareBean;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops reporting when the screen leaves view. The field is cleared so that a later
        // onStatisticsAction starts from nothing.
        if (mScheduledExecutorService != null) {
            ThreadPoolUtil.releaseThreadPool(mScheduledExecutorService);
            mScheduledExecutorService = null;
        }

        // Reports the disconnect with the player's current position. statisticsShareBean is null
        // here if no program was ever played.
        ModMixMediaUtil.sendStatisticsLiveDisconnet(mContext, statisticsShareBean, videoPlayer.getCurrentPosition());
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pauses playback with the fragment; onResume resumes it.
        videoPlayer.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
        // Unregisters from the bus before releasing the player, so no event handler can reach a
        // destroyed player.
        videoPlayer.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tabs and pager to give the player the full screen and sets mCanL2R
        // to false. Portrait restores both. Any other orientation value changes nothing.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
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
        if (menuId == 3) {
            share();
        }
    }

    private void initTags() {
        // Reuses the list when it already exists, so running this again rebuilds the tabs instead
        // of appending to them.
        if (null == tagsMap) {
            tagsMap = new ArrayList<>();
        } else {
            tagsMap.clear();
        }

        if (!TextUtils.isEmpty(radioColunmStyle)) {
            // Parses entries such as "chat=Chat;program=Schedule;selectIdx=0". That example gives
            // two tabs and a selectIndex of 0. An entry without exactly one '=' is skipped.
            String[] items = radioColunmStyle.split(";");
            for (String str : items) {
                String[] str_list = str.split("=");
                if (str_list.length == 2) {
                    // The test looks at the whole entry, not only the key, so any entry containing
                    // "selectIdx" sets the start page and never becomes a tab.
                    if (str.contains("selectIdx")) {
                        selectIndex = ConvertUtils.toInt(str_list[1]);
                    } else {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("key", str_list[0]);
                        map.put("name", str_list[1]);
                        tagsMap.add(map);
                    }
                }
            }
        }

        // With no usable configured tags, four defaults are used: chat, topic, anchor and channel,
        // with no program list.
        if (tagsMap.size() == 0) {
            HashMap<String, String> chatMap = new HashMap<>();
            chatMap.put("key", ColumnTags.CHAT.getKey());
            chatMap.put("name", ColumnTags.CHAT.getName());
            tagsMap.add(chatMap);

            HashMap<String, String> topicMap = new HashMap<>();
            topicMap.put("key", ColumnTags.TOPIC.getKey());
            topicMap.put("name", ColumnTags.TOPIC.getName());
            tagsMap.add(topicMap);

            HashMap<String, String> zhuboMap = new HashMap<>();
            zhuboMap.put("key", ColumnTags.ANCHOR.getKey());
            zhuboMap.put("name", ColumnTags.ANCHOR.getName());
            tagsMap.add(zhuboMap);

            HashMap<String, String> channelMap = new HashMap<>();
            channelMap.put("key", ColumnTags.CHANNEL.getKey());
            channelMap.put("name", ColumnTags.CHANNEL.getName());
            tagsMap.add(channelMap);
        }
    }

    private Fragment getChatFragment() {
        // Like the other getters, returns null before the pager is built or when that tab is not
        // configured.
        if (tagsFragment == null || tagsFragment.size() <= 0) {
            return null;
        }
        return tagsFragment.get(ColumnTags.CHAT.getKey());
    }

    private Fragment getTopicFragment() {
        if (tagsFragment == null || tagsFragment.size() <= 0) {
            return null;
        }
        return tagsFragment.get(ColumnTags.TOPIC.getKey());
    }

    private Fragment getZhuboFragment() {
        if (tagsFragment == null || tagsFragment.size() <= 0) {
            return null;
        }
        return tagsFragment.get(ColumnTags.ANCHOR.getKey());
    }

    private Fragment getChannelFragment() {
        if (tagsFragment == null || tagsFragment.size() <= 0) {
            return null;
        }
        return tagsFragment.get(ColumnTags.CHANNEL.getKey());
    }

    private void passPlayBeanToTopic(PlayBean playBean) {
        // Skips the lookup before any tab fragments exist. A missing topic tab is also a silent
        // no-op.
        if (ListUtils.isEmpty(fragments)) {
            return;
        }

        ModMixMediaStyle19TopicFragment topicFragment = (ModMixMediaStyle19TopicFragment) tagsFragment.get(ColumnTags.TOPIC.getKey());
        if (null == topicFragment) {
            return;
        }
        topicFragment.setPlayBean(playBean);
    }

    private void passProgramInfoToZhubo(MixMediaChannelBean mixMediaChannelBean, PlayBean playBean) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }

        ModMixMediaStyle19ZhuboFragment zhuboFragment = (ModMixMediaStyle19ZhuboFragment) getZhuboFragment();
        if (null == zhuboFragment) {
            return;
        }
        // The anchor tab needs both the channel id and the playing program id before it refreshes.
        // Callers pass the current channel and program, so both are set at this point.
        zhuboFragment.setChannelId(mixMediaChannelBean.getId(), playBean.getId());
        zhuboFragment.refresh();
    }

    private void passChannelBeanToChat(MixMediaChannelBean mixMediaChannelBean) {
        if (ListUtils.isEmpty(fragments)) {
            return;
        }

        // Gives the chat tab the full channel bean each time channel details load, including after
        // a channel switch.
        ModMixMediaStyle19ChatFragment chatFragment = (ModMixMediaStyle19ChatFragment) getChatFragment();
        if (null == chatFragment) {
            return;
        }
        chatFragment.setChannelBean(mixMediaChannelBean);
    }

    /**
     * The tab kinds that the pager can build. The key is what radioColunmStyle entries must match,
     * and the name is the title used only for the default tabs.
     */
    private enum ColumnTags {
        PROGRAM("program", "节目单"),
        CHAT("chat", "聊天"),
        TOPIC("topic", "话题"),
        ANCHOR("anchor", "主播"),
        CHANNEL("channel", "频道");

        private String key, name;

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
