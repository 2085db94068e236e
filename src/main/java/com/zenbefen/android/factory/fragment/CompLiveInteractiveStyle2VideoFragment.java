/*
 * Builds a live-channel screen with a video player on top and a pager of tab pages below; the tabs
 * come from a configured list of "sign=title" pairs. getContentView does the one-time setup: it
 * inflates the layout, adds the player, parses the tabs, then starts two requests. The
 * channel-detail request runs getChannelData, then setData, then configures the player. The
 * notice-count request runs getNewNotice, then initView, which builds the pages and the tab
 * buttons. Tab buttons, pages and columns_list share one index order, and changeState keeps button
 * styling and notice state in step with the pager. A "video_change_list_action" event swaps the
 * channel id and reloads through getData, which pushes the new id into the existing child pages.
 */
package com.zenbefen.android.factory.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.app.zunyi.R;
import com.zenbefen.android.factory.adapter.LiveInteractiveProgramType2Adapter;
import com.zenbefen.android.factory.base.BaseSimpleFragment;
import com.zenbefen.android.factory.bean.ComLiveInteractiveChannelBean;
import com.zenbefen.android.factory.bean.LiveBaseBean;
import com.zenbefen.android.factory.bean.TagBean;
import com.zenbefen.android.factory.bean.VideoRateBean;
import com.zenbefen.android.factory.constants.ComLiveApi;
import com.zenbefen.android.factory.live.interfaces.ComLiveInteractiveListener;
import com.zenbefen.android.factory.parse.LiveInteractiveJsonParse;
import com.zenbefen.android.factory.player.VideoPlayListener;
import com.zenbefen.android.factory.player.VideoPlayer;
import com.zenbefen.android.factory.player.VideoPlayerBase;
import com.zenbefen.android.factory.player.bean.PlayBean;
import com.zenbefen.android.factory.player.util.ADJsonUtil;
import com.zenbefen.android.factory.ui.views.interfaces.OnPageSelectListener;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.Go2Util;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.ui.SystemBarTintUtil;
import com.zenbefen.android.factory.util.ui.ThemeUtil;
import com.zenbefen.android.factory.variable.Variable;
import com.zenbefen.android.factory.videocache.DownloadManager;
import com.zenbefen.android.factory.views.floatwindow.util.FloatViewUtil;
import com.zenbefen.android.factory.views.tab.FragmentPagerView;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.library.bean.EventBean;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.HGLNet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both the program page (through ComLiveInteractiveListener) and the
 * player (through VideoPlayListener), so their callbacks come back here to change playback,
 * titles, sharing and orientation.
 */
public class CompLiveInteractiveStyle2VideoFragment extends BaseSimpleFragment implements ComLiveInteractiveListener, VideoPlayListener {

    /**
     * Channel id. It is appended as channel_id to the channel-detail URL and as topic_id to the
     * notice URL, and it is passed to every child page. It can be replaced by the "id" argument
     * and by a list-change event.
     */
    private String id;

    private LinearLayout live_video_tag_layout;
    private LinearLayout live_video_video_layout;
    /**
     * The player is created in code, not inflated, and added into live_video_video_layout; every
     * lifecycle callback below forwards to it.
     */
    private VideoPlayerBase live_video_detail_video_layout;
    private RelativeLayout main_layout;

    private FragmentPagerView mPagerView;
    private FrameLayout pager_layout;
    private List<Fragment> fragments;
    /**
     * The 4:3 defaults last only until setData copies the channel's ratio, which happens before
     * the player layout is configured.
     */
    private int ratioWidth = 4;
    private int ratioHeight = 3;
    private Map<String, String> sharemap;
    private String checkedColor;
    /**
     * Tab definitions in configured order. Pages and buttons are both built by walking this list,
     * so a button index equals a page index only while every sign is one that initView handles.
     */
    private ArrayList<TagBean> columns_list = new ArrayList<>();
    /**
     * Buttons in the same order as columns_list; changeState restyles them by index.
     */
    private ArrayList<View> tabButtons = new ArrayList<>();
    private String logo;
    private String content_url;
    //直播列表用到
    private List<LiveBaseBean> channle_list = new ArrayList<>();

    private DownloadManager downloadmanager;
    /**
     * Set true in setData when this channel differs from the stored "live_play_id"; it is handed
     * to the program page.
     */
    private boolean isFirst;
    private int nowPosition = 0;//观看直播默认为当前
    /**
     * Passed to the program page together with nowPosition; setData resets it to 0 whenever a new
     * channel's playback is set up.
     */
    private int day = 0;

    /**
     * Starts as an empty string so that the "name + program" strings built for the player never
     * contain "null" before data arrives.
     */
    private String channel_name = "";
    private String program_name = "";
    private String brief;
    /**
     * When this config value equals "1", goShare leaves out the logo picture.
     */
    private String live_shareImage_isLogo;

    //各标签对应的fragment
    private ComLiveInteractiveStyle2ProgramFragment programFragment;
    /**
     * Created only when the "chat" sign is present; otherwise it stays null, which
     * setChildFragmentParams checks. The same holds for the other page fields.
     */
    private ComLiveInteractiveStyle2ChatFragment chatFragment;
    /**
     * The same class as chatFragment, built with the flag true for the "impresario" tab.
     */
    private ComLiveInteractiveStyle2ChatFragment chat2Fragment;
    private ComLiveInteractiveStyle2DetailFragment detailFragment;
    private CompLiveInteractiveStyle2NoticeFragment noticeFragment;

    /**
     * Stores the id passed in by the caller; a non-null "id" argument later overrides it.
     */
    public CompLiveInteractiveStyle2VideoFragment(String id) {
        this.id = id;
    }

    /**
     * With this constructor the id comes only from the "id" argument read in getContentView.
     */
    public CompLiveInteractiveStyle2VideoFragment() {
    }


    /**
     * The keep-screen-on flag is added on every call. The heavy setup runs only while mContentView
     * is null, so a recreated view hierarchy reuses the cached view and does not refetch data.
     */
    @Override
    protected View getContentView(LayoutInflater layoutInflater) {
        ((Activity) mContext).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (mContentView == null) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            // The layout is inflated without a parent; the base class attaches the returned view.
            mContentView = mLayoutInflater.inflate(R.layout.live_video_interactive2, null);
            assignViews(mContentView);
            live_video_detail_video_layout = VideoPlayer.createVideoPlayer(mContext);
            live_video_video_layout.addView(live_video_detail_video_layout);
            initBaseViews(mContentView);
            FloatViewUtil.closeFloatView(mContext);
            live_shareImage_isLogo = ConfigureUtils.getMultiValue(api_data, "live_shareImage_isLogo", "");
            // The selected-tab colour falls back in order: the module's button colour, then the
            // global colorScheme, then "#ff4c87".
            checkedColor = ConfigureUtils.getMultiValue(module_data, "attrs/button_backgroundcolor", ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/colorScheme", "#ff4c87"));
            // Tapping the failure layout retries only the channel request; the tabs were already
            // built by the notice request.
            mLoadingFailureLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    getChannelData();
                }
            });
            if (getArguments() != null) {
                // The constructor id is used as the default, so it survives when the arguments
                // lack an "id" key.
                id = getArguments().getString("id", id);
                channle_list = (List<LiveBaseBean>) getArguments().getSerializable("live_data_list");
            }
            // loadTab must run before getNewNotice, because the notice callback calls initView,
            // which walks columns_list.
            loadTab();
            getChannelData();
            //获取公告属性
            getNewNotice();
        }
        // A cached view may still belong to its previous container; detaching it prevents an error
        // when the fragment attaches it again.
        ViewGroup parent = (ViewGroup) mContentView.getParent();
        if (parent != null) {
            parent.removeView(mContentView);
        }
        // Registration happens on every view creation; onDestroy unregisters.
        EventUtil.getInstance().register(this);
        return mContentView;
    }

    private void assignViews(View mContentView) {
        main_layout = (RelativeLayout) mContentView.findViewById(R.id.main_layout);
        live_video_video_layout = (LinearLayout) mContentView.findViewById(R.id.live_video_detail_video_layout);
        live_video_tag_layout = (LinearLayout) mContentView.findViewById(R.id.live_video_tag_layout);
        pager_layout = (FrameLayout) mContentView.findViewById(R.id.pager_layout);
    }

    @Override
    public void onResume() {
        super.onResume();
        live_video_detail_video_layout.onResume();
        SystemBarTintUtil.StatusBarDarkMode(mActivity);
    }

    @Override
    public void onStop() {
        super.onStop();
        live_video_detail_video_layout.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        live_video_detail_video_layout.onPause();
    }

    /**
     * 获取公告属性
     */
    private void getNewNotice() {
        String url = ConfigureUtils.getUrl(api_data, "live_interactive_new_count") + "&topic_id=" + id;
        mDataRequestUtil.request(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                if (!Util.isEmpty(jsonString)) {
                    try {
                        // If parsing fails, LIVE_NOTICE_NUM keeps its previous value and the
                        // comparison below still runs.
                        ComLiveApi.LIVE_NOTICE_NUM = ConvertUtils.toInt(JsonUtil.parseJsonBykey(new JSONObject(jsonString), "total"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_NUM", 0) < ComLiveApi.LIVE_NOTICE_NUM) {
                        mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                        ComLiveApi.LIVE_NOTICE_SHOW = true;
                    } else {
                        ComLiveApi.LIVE_NOTICE_SHOW = !mSharedPreferenceService.get("LIVE_IINTERACTIVE_NOTICE_CLICK", false);
                    }
                }
                // initView runs here so the dot state decided above is in place when
                // setActionBarTab reads LIVE_NOTICE_SHOW.
                initView();
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {

                initView();
            }
        }

        );
    }


    @Override
    protected void initActionBar() {
        super.initActionBar();
        actionBar.setTitle("");
        actionBar.setBackView(R.drawable.nav_back_reversed_selector);
        actionBar.setBackgroundColor(Color.TRANSPARENT);
        // The action bar is hidden; its share menu entry is still added, and its back and share
        // actions are reached through onMenuClick and the player callbacks.
        actionBar.setHide_actionBar(true);
        actionBar.setVisibility(View.GONE);
        if (ConvertUtils.toBoolean(ConfigureUtils.getMultiValue(module_data, "attrs/isOpenShare", "0"), true)) {
            actionBar.addMenu(3, R.drawable.photo_share_selector);
        }
    }

    @Override
    public void onMenuClick(int which, View view) {
        switch (which) {
            case 3:
                goShare("");
                break;
            case -2:
                back();
                Util.hideSoftInput(view);
                break;
        }
    }

    /**
     * Makes one button per column and adds it to the tab row. There is always at least one column,
     * because split returns at least one piece and loadTab adds a tag for each piece.
     */
    private void setActionBarTab() {
        int cols = columns_list.size();
        // Leaves one 8dp gap plus an 8dp right margin per button. Example: width 1080px, 8dp =
        // 24px, 5 columns gives (1080 - (24 + 120)) / 5 = 187px per button.
        int buttonWidth = (Variable.WIDTH - (Util.toDip(8) + Util.toDip(8) * cols)) / cols;
        for (int i = 0; i < columns_list.size(); i++) {
            LayoutInflater inflater = LayoutInflater.from(mContext);

            View view_button = inflater.inflate(R.layout.live_video_interactive2_radiobtn2, null);
            ImageView imgview = (ImageView) view_button.findViewById(R.id.live_video_interactive3_rbt_img);

            TextView txtview = (TextView) view_button.findViewById(R.id.live_video_interactive3_rbt_txt);
            ImageView live_tab_lable = view_button.findViewById(R.id.live_tab_lable);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, Util.toDip(30));
            layoutParams.setMargins(0, 0, Util.toDip(8), 0);
            view_button.setLayoutParams(layoutParams);
            // The tag is the tab's index in columns_list. Clicking the button moves the pager to
            // that item, so button order must match the order of fragments built in initView.
            view_button.setTag(i);
            txtview.setText(columns_list.get(i).getTitle());
            String sign = columns_list.get(i).getSign();
            StateListDrawable drawable = null;
            // Signs other than the five listed leave drawable null, so the button image gets no
            // background.
            if ("program".equals(sign)) {
                drawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_program_active, R.drawable.live_video_interactive3_rbt_program);
            } else if ("chat".equals(sign)) {
                drawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_chat_active, R.drawable.live_video_interactive3_rbt_chat);
            } else if ("topic".equals(sign)) {
                drawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_theme_active, R.drawable.live_video_interactive3_rbt_theme);
            } else if ("impresario".equals(sign)) {
                drawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_manager_activce, R.drawable.live_video_interactive3_rbt_manager);
            } else if ("notice".equals(sign)) {
                drawable = getSelecorDrawableByRes(R.drawable.live_video_interactive3_rbt_notice_activce, R.drawable.live_video_interactive3_rbt_notice);
            }
            // Only the notice button can show the red dot, and only while LIVE_NOTICE_SHOW is
            // true.
            if (TextUtils.equals(sign, "notice") && ComLiveApi.LIVE_NOTICE_SHOW) {
                Util.setVisibility(live_tab_lable, View.VISIBLE);
            } else {
                Util.setVisibility(live_tab_lable, View.GONE);
            }
            imgview.setBackgroundDrawable(drawable);
            view_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mPagerView.getViewPager().setCurrentItem((Integer) view_button.getTag());
                }
            });

            live_video_tag_layout.addView(view_button, i);
            tabButtons.add(view_button);
        }
        // The first tab starts selected, matching the pager's first page.
        changeState(0);

    }


    /**
     * 单个的图标读取
     */
    public StateListDrawable getSelecorDrawableByRes(int res_selector, int res_normal) {
        return ThemeUtil.getButtonSelector(res_selector, res_normal, true);
    }

    /**
     * position must be a valid index into columns_list. When the selected column is the notice
     * tab, the notice is marked read: the dot is hidden, LIVE_NOTICE_SHOW is cleared, and the
     * current total is stored so that the next getNewNotice shows the dot only if the total grows.
     */
    private void changeState(int position) {
        for (int i = 0; i < tabButtons.size(); i++) {
            //选中公告标签时清除红点标示
            if (columns_list != null && columns_list.size() > 0) {
                if (columns_list.get(position).getSign().equals("notice")) {
                    mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
                    ((ImageView) tabButtons.get(i).findViewById(R.id.live_tab_lable)).setVisibility(View.GONE);
                    ComLiveApi.LIVE_NOTICE_SHOW = false;
                    mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_CLICK", true);
                    mSharedPreferenceService.put("LIVE_IINTERACTIVE_NOTICE_NUM", ComLiveApi.LIVE_NOTICE_NUM);
                }
            }
            // The selected button gets white text, a solid checkedColor background with 5dp
            // corners and a selected image. The others get grey text and a grey 5dp outline.
            if (i == position) {
                ((TextView) tabButtons.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#ffffff"));
                ThemeUtil.setSolideBg(tabButtons.get(i), Color.parseColor(checkedColor), Util.toDip(5));
                ((ImageView) tabButtons.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(true);
            } else {
                ((TextView) tabButtons.get(i).findViewById(R.id.live_video_interactive3_rbt_txt)).setTextColor(Color.parseColor("#999999"));
                ThemeUtil.setStrokeBg(tabButtons.get(i), Color.parseColor("#999999"), Util.toDip(5));
                ((ImageView) tabButtons.get(i).findViewById(R.id.live_video_interactive3_rbt_img)).setSelected(false);
            }
        }
    }

    /**
     * Parses the comma-separated "sign=title" config into columns_list, falling back to a built-in
     * five-tab list. A piece without "=" throws on bean[1]; the exception is swallowed, so that
     * tag is still added with no title. Example: "chat=Chat,topic" gives two tags, the second
     * untitled.
     */
    private void loadTab() {
        String tabUrl = ConfigureUtils.getMultiValue(module_data, "attrs/CompLiveInteractive/liveInteractiveColumnContent", "program=节目单,chat=聊天室,impresario=主持人,topic=直播主题,notice=公告");
        String[] tabs = tabUrl.split(",");
        for (String item : tabs) {
            String[] bean = item.split("=");
            TagBean tagbean = new TagBean();
            tagbean.setSign(bean[0]);
            try {
                String title = bean[1];
                // Only a title that exactly equals the "@" form of the host label loses its
                // leading "@".
                if (bean[1].equals("@主持人")) {
                    title = title.replace("@主持人", "主持人");
                }
                tagbean.setTitle(title);
            } catch (Exception e) {
            }
            columns_list.add(tagbean);
        }
    }


    /**
     * Rebuilds the pager from scratch: old views are removed, the pager's own tab bar is disabled
     * because the custom button row replaces it, and a page change hides the keyboard and restyles
     * the buttons. Pages are added in columns_list order; a sign it does not match adds no page.
     */
    private void initView() {
        pager_layout.removeAllViews();
        mPagerView = new FragmentPagerView(mContext, R.layout.default_tag_pager_layout, module_data, null);
        mPagerView.setEnablePager(true);
        mPagerView.enableTabBar(false);
        mPagerView.setPageSelectListener(new OnPageSelectListener() {
            @Override
            public void onPageSelect(int position) {
                Util.hideSoftInput(mPagerView);
                changeState(position);
            }
        });
        fragments = new ArrayList<>();
        int len = columns_list.size();
        for (int i = 0; i < len; i++) {
            String sign = columns_list.get(i).getSign();
            if (TextUtils.equals("program", sign)) {
                // The program page takes channel_name, nowPosition, isFirst and day as they stand
                // now. If the channel request is still pending, channel_name is still empty.
                programFragment = new ComLiveInteractiveStyle2ProgramFragment(module_data, channel_name, id, nowPosition, isFirst, false, day);
                programFragment.setLiveInteractiveListener(this);
                fragments.add(programFragment);
            } else if (TextUtils.equals("chat", sign)) {
                // The chat and host pages differ only in the boolean passed third. Both get the
                // player instance.
                chatFragment = new ComLiveInteractiveStyle2ChatFragment(module_data, id, false, live_video_detail_video_layout, null);
                fragments.add(chatFragment);
            } else if (TextUtils.equals("impresario", sign)) {
                chat2Fragment = new ComLiveInteractiveStyle2ChatFragment(module_data, id, true, live_video_detail_video_layout, null);
                fragments.add(chat2Fragment);
            } else if (TextUtils.equals("topic", sign)) {
                detailFragment = new ComLiveInteractiveStyle2DetailFragment(module_data, id);
                fragments.add(detailFragment);
            } else if (TextUtils.equals("notice", sign)) {
                noticeFragment = new CompLiveInteractiveStyle2NoticeFragment(module_data, id);
                fragments.add(noticeFragment);
            }
        }
        mPagerView.setViews(fragments, getChildFragmentManager());
        pager_layout.addView(mPagerView);
        setActionBarTab();
    }

    /**
     * 获取频道信息
     */
    private void getChannelData() {
        if (!Util.isConnected()) {
            showToast(R.string.no_connection, 100);
            return;
        }
        showProgressView(false, main_layout);
        String mUrl = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id + "&ad_group=mobile";
        mDataRequestUtil.request(mUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                if (!Util.isEmpty(jsonString)) {
                    try {
                        List<ComLiveInteractiveChannelBean> beans = LiveInteractiveJsonParse.getChannelData(jsonString);
                        if (beans == null || beans.size() == 0) {
                            showLoadingFailureContainer(false, main_layout);
                        } else {
                            ComLiveInteractiveChannelBean bean = beans.get(0);
                            // setData must come first, because the player chain below reads
                            // ratioWidth, ratioHeight, logo and channel_name, which setData
                            // refreshes.
                            setData(bean, jsonString);
                            live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).showWithActionBar(actionBar).setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this).setUploadData(true, id, channel_name, "", "").displayLogo(logo).setProgramName(channel_name + " " + bean.getCur_program_name()).setRelateChannleList(id, channle_list).onOrientationPortrait();
                            showContentView(false, main_layout);
                        }
                    } catch (Exception e) {
                        showLoadingFailureContainer(false, main_layout);
                    }

                } else {
                    showLoadingFailureContainer(false, main_layout);
                }
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // The connection toast appears only when the device is offline; the failure
                // container is shown either way.
                if (!Util.isConnected()) {
                    showToast(R.string.error_connection, 100);
                }
                showLoadingFailureContainer(false, main_layout);
            }
        });
    }

    /**
     * Copies the channel fields used for titles, sharing and layout. Only when the id differs from
     * the stored "live_play_id" does it build a live PlayBean from the stream URL and give the
     * player ad data parsed from the same JSON; for the same id the player's source is left alone
     * here.
     */
    private void setData(ComLiveInteractiveChannelBean bean, String jsonString) {
        channel_name = bean.getName();
        program_name = bean.getCur_program_name();
        sharemap = bean.getShareMap();
        logo = bean.getLogo_square();
        content_url = bean.getContent_url();
        actionBar.setTitle(channel_name);
        ratioWidth = bean.getRatioWidth();
        ratioHeight = bean.getRatioHeight();
        if (!id.equals(mSharedPreferenceService.get("live_play_id", ""))) {
            isFirst = true;
            PlayBean playBean = new PlayBean();
            playBean.setCanplay(true);
            playBean.setLive(true);
            playBean.setM3u8(bean.getM3u8());
            playBean.setId(bean.getId());
            live_video_detail_video_layout.initAdData(ADJsonUtil.parseAdData(jsonString), playBean);
            day = 0;
        }
    }

    /**
     * In landscape the pager is hidden and mCanL2R is turned off, leaving only the player; in
     * portrait both are restored.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mCanL2R = false;
            live_video_detail_video_layout.onOrientationLandscape();
            pager_layout.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            mCanL2R = true;
            live_video_detail_video_layout.onOrientationPortrait();
            pager_layout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only requests landscape; the layout change then happens in onConfigurationChanged.
     */
    @Override
    public void fullScreen() {
        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public void comment() {

    }

    @Override
    public void share() {
        // "1" is put under "from_full_video" so the share screen can tell the request came from
        // the player.
        goShare("1");
    }

    /**
     * Builds the share bundle. A configured prefix replaces the default title text. The link comes
     * from SHARE_Default_Link when that is set; otherwise from content_url with the out-link query
     * appended; otherwise from SHARE_URL_DEFAULT.
     */
    private void goShare(String string) {
        String share_prefix = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_prefix", "");
        String from = ConfigureUtils.getMultiValue(api_data, "live_shareCopy_suffix", "");
        String share_title = "直播分享: " + (Util.isEmpty(program_name) ? "" : program_name) + " 正在热播";
        String share_url_outLink = "";
        if (!TextUtils.isEmpty(share_prefix)) {
            share_title = share_prefix + " " + (Util.isEmpty(program_name) ? "" : program_name);
        }
        if (TextUtils.isEmpty(Variable.SHARE_Default_Link)) {
            if (!TextUtils.isEmpty(content_url)) {
                // The separator depends on whether content_url already has a query. Example:
                // "path?b=1" with id 7 gives "path?b=1&_hgOutLink=live/livedetail&channel_id=7",
                // while "path" gives "path?_hgOutLink=…".
                if (content_url.contains("?")) {
                    share_url_outLink = content_url + "&_hgOutLink=live/livedetail&channel_id=" + id;
                } else {
                    share_url_outLink = content_url + "?_hgOutLink=live/livedetail&channel_id=" + id;
                }
            } else {
                share_url_outLink = Variable.SHARE_URL_DEFAULT;
            }
        } else {
            share_url_outLink = Variable.SHARE_Default_Link + "pages/live/index.html?id=" + id;
        }

        Bundle bundle = new Bundle();
        bundle.putString("content", brief);
        if (!TextUtils.equals("1", live_shareImage_isLogo)) {
            bundle.putString("pic_url", logo);
        }
        bundle.putString("module", "common");
        if (!TextUtils.isEmpty(from)) {
            bundle.putString("share_from", from);
        }
        bundle.putString("title", share_title);
        bundle.putString("content_url", share_url_outLink);
        if (!TextUtils.isEmpty(string)) {
            bundle.putString("from_full_video", string);
        }
        Go2Util.goShareActivity(mContext, sign, bundle, sharemap);
    }

    @Override
    public void back() {
        // In landscape, back first returns to portrait; only in portrait does it leave the screen.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            goBack();
        }
    }

    @Override
    public void left2Right() {

    }

    @Override
    public void loadVideoHandler(String m3u8, String title, ArrayList<VideoRateBean> ratePlayModels) {
        // Keeps the player's current ad data and switches only the stream; the title and rate list
        // are not used.
        live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(), m3u8);
    }

    @Override
    public void loadVideoHandler(PlayBean playBean) {
        live_video_detail_video_layout.initAdData(live_video_detail_video_layout.getAdbasebean(), playBean);
    }

    /**
     * Updates the stored names so that later share titles and player captions use the program the
     * program page reports.
     */
    @Override
    public void setProgramText(String channel_name, String program_name) {
        this.channel_name = channel_name;
        this.program_name = program_name;
        actionBar.setTitle(channel_name);
        live_video_detail_video_layout.setProgramName(channel_name + " " + program_name);
    }

    @Override
    public void onDetach() {
        live_video_detail_video_layout.onDestroy();
        super.onDetach();
    }

    /**
     * Empty URLs are ignored, so the current stream keeps playing.
     */
    @Override
    public void loadVideoUrl(String url) {
        if (TextUtils.isEmpty(url)) return;
        live_video_detail_video_layout.setVideoUrl(url);
    }

    @Override
    protected boolean isBelowActionBar() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        live_video_detail_video_layout.onDestroy();
        EventUtil.getInstance().unregister(this);
    }

    /**
     * Handles only events that carry an object and whose sign matches this module. "refreshDrama"
     * hands the program adapter to the player. "video_change_list_action" switches the channel:
     * audio-only channels open a separate live screen through Go2Util, and the others reload in
     * place through getData.
     */
    @Override
    public void onEventMainThread(EventBean bean) {
        if (bean.object != null && sign.equals(bean.sign)) {
            super.onEventMainThread(bean);
            if (bean.action.equals("refreshDrama")) {
                LiveInteractiveProgramType2Adapter adapter = (LiveInteractiveProgramType2Adapter) bean.object;
                live_video_detail_video_layout.setDramaAdapter(adapter);
            }
            if (bean.action.equals("video_change_list_action")) {
                LiveBaseBean liveBaseBean = (LiveBaseBean) bean.object;
                if (liveBaseBean != null) {
                    // id is replaced before branching, so the reload path and any later request
                    // use the new channel.
                    id = liveBaseBean.getId();
                    if (TextUtils.equals("1", liveBaseBean.getAudio_only())) {
                        Map<String, String> extra = new HashMap<>();
                        extra.put("id", liveBaseBean.getId());
                        extra.put("isAudio", liveBaseBean.getAudio_only());
                        Go2Util.goLiveInteractive(mContext, sign, extra, null, liveBaseBean.getOutlink());
                    } else {
                        getData();
                    }
                }
            }
        }
    }


    /**
     * Keeps the screen-capture grant in the static Variable fields only the first time (while
     * CAPTUREINTENT is null) and records "screenpermission" in preferences.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Variable.REQUEST_MEDIA_PROJECTION) {
            if (resultCode == Activity.RESULT_OK && Variable.CAPTUREINTENT == null) {
                Variable.CAPTUREINTENT = data;
                Variable.CAPTURERESULT = resultCode;
                mSharedPreferenceService.put("screenpermission", true);
            }
        }
    }


    /**
     * Reloads the channel in place without progress or failure UI; errors are only printed or
     * ignored. Unlike getChannelData it ends the player chain with setVideoLayout and does not
     * pass the related channel list. It then updates the existing pages instead of rebuilding the
     * pager.
     */
    private void getData() {
        String mUrl = ConfigureUtils.getUrl(api_data, "channel_detail") + "&channel_id=" + id + "&ad_group=mobile";
        mDataRequestUtil.request(mUrl, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String jsonString) {
                if (!Util.isEmpty(jsonString)) {
                    try {
                        List<ComLiveInteractiveChannelBean> beans = LiveInteractiveJsonParse.getChannelData(jsonString);
                        if (beans != null && beans.size() > 0) {
                            ComLiveInteractiveChannelBean bean = beans.get(0);
                            setData(bean, jsonString);
                            live_video_detail_video_layout.setVideoLayoutBaseData(sign, module_data, ratioWidth, ratioHeight, Variable.WIDTH).showWithActionBar(actionBar).setOnVideoPlayListener(CompLiveInteractiveStyle2VideoFragment.this).displayLogo(logo).setProgramName(channel_name + " " + bean.getCur_program_name()).setVideoLayout();
                            setChildFragmentParams();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }, null);
    }

    /**
     * Pushes the new channel into each page that was created, using the same values their
     * constructors received in initView, so the pages follow the switched id.
     */
    private void setChildFragmentParams() {
        if (programFragment != null) {
            programFragment.setliveProgramParams(channel_name, id, nowPosition, isFirst, false, day);
        }
        if (chatFragment != null) {
            chatFragment.setLiveChatParams(id, false);
        }
        if (chat2Fragment != null) {
            chat2Fragment.setLiveChatParams(id, true);
        }
        if (detailFragment != null) {
            detailFragment.setDetailParams(id);
        }
        if (noticeFragment != null) {
            noticeFragment.setNoticeParams(id);
        }
    }


}
